/*
 * Holds the upload settings as string fields, saved to and loaded from one CacheStore entry under
 * the key OssCache.
 */
package com.bratetix.commonbase.cache;

import android.app.Application;

/**
 * File upload settings from the server config.
 */
public class OssCache {
    public String upload_file_type;
    public String upload_file_api_address;
    public String upload_file_aliyun_access_id;
    public String upload_file_aliyun_access_key;
    public String upload_file_aliyun_oss_domain;
    public String upload_file_aliyun_oss_name;
    public String upload_file_aliyun_filedir;

    public static OssCache getCache(Application application) {
        // With nothing saved this is a new instance whose fields are all null, never null itself.
        return CacheStore.readOrNew(application, "OssCache", OssCache.class);
    }

    public static void saveCache(Application application, OssCache cache) {
        CacheStore.write(application, "OssCache", cache);
    }
}
