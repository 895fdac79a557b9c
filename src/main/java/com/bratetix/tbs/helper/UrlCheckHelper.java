package com.bratetix.tbs.helper;

/**
 * Looks at each link the page opens before the web view loads it.
 */
public interface UrlCheckHelper {
    /**
     * @return true when the link was handled here, so the web view does not load it
     */
    boolean checkUrl(String url);
}
