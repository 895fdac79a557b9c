/*
 * Adds token and from=android query parameters to a URL, each only when the URL does not already
 * contain that word.
 */
package com.bratetix.commonbase.config;

import lib.util.StringUtil;

public class UrlBuilder {

    public static String appendToken(String url, String token) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String splitStr = "?";
        if (url.contains("?")) {//已经有参数了
            if (url.endsWith("?")) {
                splitStr = "";
            } else {
                splitStr = "&";
            }
        }

        String tokenStr = "token=" + token;
        if (url.contains("token")) {//已经有token参数了
            tokenStr = "";
            splitStr = "";
        }

        url = url + splitStr + tokenStr;
        return appendFrom(url);
    }


    private static String appendFrom(String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return url;
        }
        String splitStr = "?";
        if (url.contains("?")) {//已经有参数了
            splitStr = "&";
        }

        String fromStr = "from=android";
        if (url.contains("from")) {//已经有from参数了
            splitStr = "";
            fromStr = "";
        }

        url = url + splitStr + fromStr;
        return url;
    }

}
