/*
 * Sends the earnings requests to the V4 API through HttpManager's async post and reports each
 * answer on the screen passed in. Queries go through get, which parses the body as the given
 * ResponseResult subclass and posts it on the EventBus. Actions go through send, which parses a
 * plain ResponseResult, shows the server's message and then runs a follow-up. Each follow-up calls
 * PushRegistrar.refresh and then asks again for the figures the action changed. Apart from the
 * Application it holds, the helper keeps no state between calls.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.shouyi.PointDetailResponse;
import com.bratetix.commonapp.pojo.shouyi.WithDrawInfoResponse;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;

/**
 * The earnings requests. The withdraw info (WithDrawInfoResponse) and the game points
 * (PointDetailResponse) are posted; a withdrawal or exchange shows the server's message and, done,
 * reads the user and the figures again. Refusals and failures are shown on the given screen.
 */
public class ShouYiInfoHelper {

    /**
     * Used only to reach the HttpManager instance; the screen that shows errors is passed to each
     * call instead.
     */
    private final Application application;

    public ShouYiInfoHelper(Application application) {
        this.application = application;
    }

    /**
     * No parameters are sent; a "200" answer arrives as a WithDrawInfoResponse event.
     */
    public void queryWithDrawInfo(BaseActivity activity) {
        get(ApiUrls.API_WITHDRAW_TIME, null, activity, WithDrawInfoResponse.class);
    }

    public void queryGamePointDetail(BaseActivity activity) {
        get(ApiUrls.GAME_INCOME, null, activity, PointDetailResponse.class);
    }

    /**
     * Withdraws amount (RMB) from the points.
     */
    public void withdrawPoint(final BaseActivity activity, String amount) {
        withdraw(activity, "point", amount);
    }

    /**
     * Withdraws amount (RMB) from the K-points.
     */
    public void withdrawChatPoint(final BaseActivity activity, String amount) {
        withdraw(activity, "chatpoint", amount);
    }

    /**
     * Withdraws all the game points.
     */
    public void withdrawGamePoint(final BaseActivity activity) {
        RequestParam params = new RequestParam();
        params.add("type", "game");
        // Same endpoint as the amount withdrawals: only type "game" and the missing amount tell
        // the server this case apart, and afterwards the game point detail is reloaded instead of
        // the withdraw info.
        send(ApiUrls.API_WITHDRAW, params, activity, new Runnable() {
            @Override
            public void run() {
                PushRegistrar.refresh();
                queryGamePointDetail(activity);
            }
        });
    }

    /**
     * Exchanges all the game points for coins.
     */
    public void exchangeGamePoint(final BaseActivity activity) {
        RequestParam params = new RequestParam();
        params.add("type", "game");
        // Differs from withdrawGamePoint only in the endpoint (EXCHANGE); the follow-up is the
        // same.
        send(ApiUrls.EXCHANGE, params, activity, new Runnable() {
            @Override
            public void run() {
                PushRegistrar.refresh();
                queryGamePointDetail(activity);
            }
        });
    }

    /**
     * Both point withdrawals share this path. amount is sent exactly as given, with no check here,
     * and type picks the balance. A "200" answer reloads the withdraw info so the shown balances
     * follow the withdrawal.
     */
    private void withdraw(final BaseActivity activity, String type, String amount) {
        RequestParam params = new RequestParam();
        params.add("amount", amount);
        params.add("type", type);
        send(ApiUrls.API_WITHDRAW, params, activity, new Runnable() {
            @Override
            public void run() {
                PushRegistrar.refresh();
                queryWithDrawInfo(activity);
            }
        });
    }

    /**
     * Posts the answer parsed as type when it is "200", else shows the server's message.
     */
    private void get(String path, RequestParam params, final BaseActivity activity, final Class<? extends ResponseResult> type) {
        // The URL is BASE_URL + V4 + path, and params may be null, as both queries pass. EventBus
        // hands the posted event to subscribers by its runtime class, so type decides who receives
        // the answer.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    // A body that is not JSON throws here. One that parses to null, such as an
                    // empty body, throws on the next line. Both cases land in the catch, which
                    // logs the call with the raw body before showing the JSON error.
                    ResponseResult result = new Gson().fromJson(response, type);
                    // Only the string "200" counts as success; any other code, including a missing
                    // one, shows api_msg.
                    if ("200".equals(result.getApi_code())) {
                        EventBus.getDefault().post(result);
                    } else {
                        activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(application).logWithMessage(call, response);
                    activity.showJsonError();
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                // Nothing is posted on a network failure, so listeners keep whatever figures they
                // already had.
                activity.showNetException();
            }
        });
    }

    private void send(String path, RequestParam params, final BaseActivity activity, final Runnable onDone) {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    // An action's answer only needs its code and message, so the base
                    // ResponseResult is enough.
                    ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
                    if ("200".equals(result.getApi_code())) {
                        activity.showApiSuccess(result.getApi_msg());
                        // The follow-up runs only on "200"; a refusal or a bad body leaves the
                        // shown figures untouched.
                        onDone.run();
                    } else {
                        activity.showApiError(result.getApi_msg());
                    }
                } catch (Exception e) {
                    activity.showJsonError();
                }
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                activity.showNetException();
            }
        });
    }
}
