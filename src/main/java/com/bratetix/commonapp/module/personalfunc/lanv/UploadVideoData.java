package com.bratetix.commonapp.module.personalfunc.lanv;

/**
 * A video was saved; path is the name it was saved under.
 */
public class UploadVideoData {
    public String path;
}
