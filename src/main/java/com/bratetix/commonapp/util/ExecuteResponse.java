package com.bratetix.commonapp.util;

import lib.okhttp.simple.CallMessage;
import okhttp3.Response;

/**
 * The outcome of a blocking request: the unread Response (the caller reads and closes its body)
 * and, where kept, the call.
 */
public class ExecuteResponse {
    private Response response;
    private CallMessage call;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public CallMessage getCall() {
        return call;
    }

    public void setCall(CallMessage call) {
        this.call = call;
    }
}
