package com.bratetix.commonapp.module.search;

import java.io.Serializable;

/**
 * What the make-friends lists are filtered by while the filter is on: gender "1" men, "0" women,
 * null everyone.
 */
public class SearchParams implements Serializable {
    public boolean isFilterOn;
    public String gender;
}
