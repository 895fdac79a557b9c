package com.bratetix.commonapp.upload.file;

import android.app.Application;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.OssUploader;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.google.gson.Gson;

import java.io.File;

import lib.okhttp.simple.ProgressListener;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads a file under a name: to OSS first (whose uploader tells the name itself), else to the
 * API's upload address (OssCache.upload_file_api_address, the multipart "file" with its "name"),
 * after which UpLoadFileOssData_lib is posted with the name. While it runs the screen shows the
 * tip; a failed upload closes it and shows the network error.
 */
public class FileUpLoadHelper {

    private final Application application;

    public FileUpLoadHelper(Application application) {
        this.application = application;
    }

    public void upload(final BaseActivity activity, final String path, final ProgressListener progressListener,
                       final OssCache ossCache, final String name, String tip) {
        activity.showProgress(tip);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OssUploader oss = new OssUploader(application, ossCache.upload_file_aliyun_access_id,
                        ossCache.upload_file_aliyun_access_key, ossCache.upload_file_aliyun_oss_domain,
                        ossCache.upload_file_aliyun_oss_name);
                if (oss.upload(name, path)) {
                    return;
                }
                if (uploadToApi(ossCache.upload_file_api_address, path, name, progressListener)) {
                    UpLoadFileOssData_lib data = new UpLoadFileOssData_lib();
                    data.tempname = name;
                    EventBus.getDefault().post(data);
                } else {
                    activity.dismissProgressAll();
                    activity.showNetException();
                }
            }
        }, "file-upload").start();
    }

    private boolean uploadToApi(String address, String path, String name, final ProgressListener progressListener) {
        if (address == null || path == null || !new File(path).isFile()) {
            return false;
        }
        RequestParam params = new RequestParam();
        params.add("name", name);
        params.put("file", new File(path));
        ExecuteResponse response = HttpManager.getInstance(application).post(address, params, new SimpleCallback() {
            @Override
            public void onProgress(long current, long total, boolean done) {
                if (progressListener != null) {
                    progressListener.onProgress(current, total, done);
                }
            }
        });
        if (response == null || response.getResponse() == null) {
            return false;
        }
        try {
            String body = response.getResponse().body().string();
            ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
            return "200".equals(result.getApi_code());
        } catch (Exception e) {
            return false;
        } finally {
            response.getResponse().close();
        }
    }
}
