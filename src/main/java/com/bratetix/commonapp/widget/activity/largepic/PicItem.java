package com.bratetix.commonapp.widget.activity.largepic;

import java.io.Serializable;

/**
 * A picture to show large: its full-size path or url, and its thumbnail's.
 */
public class PicItem implements Serializable {
    public String large;
    public String thum;
}
