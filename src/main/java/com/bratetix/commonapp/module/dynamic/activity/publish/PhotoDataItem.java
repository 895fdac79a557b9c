package com.bratetix.commonapp.module.dynamic.activity.publish;

import java.io.Serializable;

/**
 * A picture chosen to be sent, by its local path.
 */
public class PhotoDataItem implements Serializable {
    public String path;

    public PhotoDataItem(String path) {
        this.path = path;
    }
}
