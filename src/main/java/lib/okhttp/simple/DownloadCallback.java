package lib.okhttp.simple;

import android.util.Log;

/**
 * A callback for downloads: the subclass overrides onSuccess(String) to use the saved file, and
 * onFailure or onProgress where it needs them.
 */
public class DownloadCallback extends HttpCallback {

    private static final String TAG = "DownloadCallback";

    @Override
    public void onSuccess(CallMessage call, String result) {
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        Log.e(TAG, "download failed: " + (call == null ? "" : call.requestUrl), e);
    }

    @Override
    public void onSuccess(String filePath) {
        Log.d(TAG, "saved " + filePath);
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
    }
}
