package lib.okhttp.simple;

/**
 * A callback that does nothing unless overridden, for requests whose answer needs little or no
 * handling. Overrides may call super.
 */
public class SimpleCallback extends HttpCallback {

    @Override
    public void onSuccess(CallMessage call, String result) {
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
    }

    @Override
    public void onSuccess(String filePath) {
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
    }
}
