/*
 * OkHttp callback for enqueued downloads, run on OkHttp's thread. onResponse checks the status,
 * copies the body into filePath and calls onSuccess with the path only after everything is closed.
 * An IOException from the status check or the copy is routed through onFailure. That method logs
 * under HttpManager.RESPONSE_TAG and then tells the callback, which may be null.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Writes an enqueued download to its file (creating missing folders), then hands the path to
 * onSuccess(String); a failed call or a non-2xx answer goes to onFailure.
 */
class AsyncDownloadCallback implements Callback {
    final HttpManager manager;
    final HttpCallback callback;
    final String filePath;

    AsyncDownloadCallback(HttpManager manager, HttpCallback callback, String filePath) {
        this.manager = manager;
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(HttpManager.RESPONSE_TAG, "" + e, e);
        if (callback != null) {
            callback.onFailure(new CallMessage(call), e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A non-2xx status is thrown so that it takes the same catch and onFailure path as a
            // write error, for example an IOException "HTTP 404".
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File file = new File(filePath);
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            // The body is streamed in 1 KB chunks, so large files are never held whole in memory.
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] bytes = new byte[1024];
                int len;
                while ((len = in.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // The return skips onSuccess, so the callback hears exactly one outcome; the outer
            // finally still closes the response.
            onFailure(call, e);
            return;
        } finally {
            response.close();
        }
        // Reached only when the copy completed and the response is closed, so the file at filePath
        // is complete when the callback sees it.
        if (callback != null) {
            callback.onSuccess(filePath);
        }
    }
}
