package lib.okhttp.simple;

/**
 * Hears how much of a download has arrived. Overrides may call super.
 */
public class ProgressListener {

    /**
     * @param current bytes read so far
     * @param total   bytes in all, or -1 when unknown
     * @param done    true once the whole body is read
     */
    public void onProgress(long current, long total, boolean done) {
    }
}
