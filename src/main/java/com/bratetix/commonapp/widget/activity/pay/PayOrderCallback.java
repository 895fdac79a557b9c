/*
 * Reads the order response with Gson. A "200" code with a data block gives the orderinfo; any
 * other answer shows the server's message or a JSON error, and a network failure shows a network
 * error. Every path ends in done. A null order there makes PayChooseActivity clear its paying
 * flag, so Pay can be tapped again.
 */
package com.bratetix.commonapp.widget.activity.pay;

import com.bratetix.commonapp.pojo.balance.ChargeOrderResponse;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * The API's answer to an order request: the order goes on to billing; a refusal shows the
 * server's message.
 */
class PayOrderCallback extends HttpListener {

    private final PayChooseActivity activity;
    private final String payType;

    PayOrderCallback(PayChooseActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(CallMessage call, String response) {
        String orderInfo = null;
        try {
            ChargeOrderResponse result = new Gson().fromJson(response, ChargeOrderResponse.class);
            // A 200 code without data counts as a refusal too, and its api_msg is shown.
            if ("200".equals(result.getApi_code()) && result.data != null) {
                orderInfo = result.data.orderinfo;
            } else {
                activity.showApiError(result.getApi_msg());
            }
        } catch (Exception e) {
            // A parse failure, including a null result, logs the call with the raw response.
            HttpManager.getInstance(activity.getApplication()).logWithMessage(call, response);
            activity.showJsonError();
        }
        done(orderInfo);
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        activity.showNetException();
        done(null);
    }

    private void done(final String orderInfo) {
        // onOrder is reached only through the activity's runAbsHandler, with the pay type fixed
        // when this callback was made.
        activity.runAbsHandler(new Runnable() {
            @Override
            public void run() {
                activity.onOrder(payType, orderInfo);
            }
        });
    }
}
