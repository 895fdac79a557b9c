package lib.okhttp;

/**
 * Hears how much of a request body has been sent.
 */
public interface RequestListener {

    /**
     * @param bytesWritten  bytes of the body sent so far
     * @param contentLength the body's length, or -1 when unknown
     * @param done          true once the whole body is sent
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
