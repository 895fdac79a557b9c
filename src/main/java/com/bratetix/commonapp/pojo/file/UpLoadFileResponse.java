package com.bratetix.commonapp.pojo.file;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The answer to a file upload.
 */
public class UpLoadFileResponse extends ResponseResult {
    /** Where the uploaded file can be fetched. */
    public String url;
}
