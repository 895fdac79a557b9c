package lib.okhttp.simple;

import okhttp3.Call;

/**
 * What a callback is told about the call it answers.
 */
public class CallMessage {

    /**
     * The url the call requested; null when there was no call (it failed before it was made).
     */
    public String requestUrl;

    public CallMessage(Call call) {
        if (call != null) {
            requestUrl = call.request().url().toString();
        }
    }
}
