package com.bratetix.commonapp.module.search;

/**
 * The filter was applied or cleared: the params the lists now use.
 */
public class SearchSubmitData {
    public SearchParams searchParams;
}
