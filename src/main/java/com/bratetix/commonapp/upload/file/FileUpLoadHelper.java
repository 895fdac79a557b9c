package com.bratetix.commonapp.upload.file;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.OssUploader;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import lib.okhttp.simple.ProgressListener;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * Uploads a file: to OSS when that works, else to the server's upload address (the config's
 * upload_file_api_address, path "v4/file/upload", multipart part "file", saved under "filename").
 */
public class FileUpLoadHelper {
    private final Application application;

    public FileUpLoadHelper(Application application) {
        this.application = application;
    }

    /**
     * Uploads path to OSS as the config's file dir + rename; false when it was not uploaded.
     */
    public boolean uploadToOss(Activity activity, String path, OssCache ossCache, String rename) {
        if (ossCache == null || StringUtil.isEmptyOrNull(path)) {
            return false;
        }
        OssUploader uploader = new OssUploader(application, ossCache.upload_file_aliyun_access_id,
                ossCache.upload_file_aliyun_access_key, ossCache.upload_file_aliyun_oss_domain,
                ossCache.upload_file_aliyun_oss_name);
        String dir = ossCache.upload_file_aliyun_filedir == null ? "" : ossCache.upload_file_aliyun_filedir;
        return uploader.upload(dir + rename, path);
    }

    /**
     * Uploads path to the server, blocking; null when that failed.
     */
    public UpLoadFileResponse upload(String path) {
        return upload(path, null);
    }

    private UpLoadFileResponse upload(String path, String rename) {
        if (StringUtil.isEmptyOrNull(path) || !new File(path).isFile()) {
            return null;
        }
        OssCache ossCache = OssCache.getCache(application);
        if (ossCache == null || StringUtil.isEmptyOrNull(ossCache.upload_file_api_address)) {
            return null;
        }
        RequestParam param = new HttpManager.ActionParam();
        param.put("file", new File(path));
        if (rename != null) {
            param.add("filename", rename);
        }
        ExecuteResponse res = HttpManager.getInstance(application).post(ossCache.upload_file_api_address + "v4/file/upload?", param, new SimpleCallback());
        if (res == null || res.getResponse() == null) {
            return null;
        }
        try {
            UpLoadFileResponse response = new Gson().fromJson(res.getResponse().body().string(), UpLoadFileResponse.class);
            if (response == null || !"200".equals(response.getApi_code()) || StringUtil.isEmptyOrNull(response.url)) {
                return null;
            }
            return response;
        } catch (Exception e) {
            return null;
        } finally {
            res.getResponse().close();
        }
    }

    /**
     * Uploads path as rename off the calling thread (OSS first, then the server) while the screen
     * shows the tip, and posts UpLoadFileOssData_lib with rename once it is uploaded; when both
     * failed the tip closes and the network error shows.
     */
    public void upload(final BaseActivity activity, final String path, ProgressListener listener, final OssCache ossCache, final String rename, String tip) {
        activity.showProgress(tip);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (uploadToOss(activity, path, ossCache, rename) || upload(path, rename) != null) {
                    UpLoadFileOssData_lib data = new UpLoadFileOssData_lib();
                    data.tempname = rename;
                    EventBus.getDefault().post(data);
                } else {
                    activity.dismissProgressAll();
                    activity.showNetException();
                }
            }
        }).start();
    }
}
