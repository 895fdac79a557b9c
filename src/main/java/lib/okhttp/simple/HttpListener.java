package lib.okhttp.simple;

/**
 * A callback for API requests: the subclass must handle both the answer and the failure.
 */
public abstract class HttpListener extends HttpCallback {

    @Override
    public void onSuccess(String filePath) {
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
    }
}
