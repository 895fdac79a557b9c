package lib.okhttp.simple;

/**
 * What HttpManager tells about a request: its text answer or the saved file on success, the
 * error on failure, and the transfer's progress. The subclasses fill in the parts a caller
 * leaves out: SimpleCallback all of them, HttpListener the file and progress parts,
 * DownloadCallback the text and progress parts.
 */
public abstract class HttpCallback {

    /**
     * The response body of a request as text.
     */
    public abstract void onSuccess(CallMessage call, String result);

    /**
     * The request failed: no answer, or the answer could not be read.
     */
    public abstract void onFailure(CallMessage call, Throwable e);

    /**
     * A download finished and was saved at filePath.
     */
    public abstract void onSuccess(String filePath);

    /**
     * @param current bytes moved so far
     * @param total   bytes in all, or -1 when unknown
     * @param done    true once all bytes are moved
     */
    public abstract void onProgress(long current, long total, boolean done);
}
