// Stand-in for the Aliyun OSS upload wrapper: no OSS service is reached, every upload reports "not uploaded".
package com.bratetix.oss;

import android.content.Context;

/**
 * Built from the OssCache settings. Callers fall back to their own upload when upload returns
 * false.
 */
public class OssUploader {

    public OssUploader(Context context, String accessId, String accessKey, String domain, String bucketName) {
    }

    /**
     * Always false: nothing was uploaded and no UpLoadFileOssData_lib is posted.
     */
    public boolean upload(String objectName, String localPath) {
        return false;
    }
}
