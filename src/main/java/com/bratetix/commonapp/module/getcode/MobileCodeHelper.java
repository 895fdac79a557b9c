/*
 * Requests an SMS code for a mobile number, then runs a 60-second countdown before another may be
 * requested. Each step is posted on the default EventBus as a CodeStatusData. The counting flag
 * guards the whole cycle: it is set before the request and cleared only by a failure, a refusal,
 * an unreadable answer, the countdown's end or release(). While it is set, sendCode does nothing.
 * init() resets the flag, and release() also cancels a running timer.
 */
package com.bratetix.commonapp.module.getcode;

import android.app.Application;
import android.os.CountDownTimer;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends an SMS code to a mobile number (users/code) and counts down before another may be sent;
 * every step is posted as CodeStatusData. An empty number is refused without asking the server.
 */
public class MobileCodeHelper {

    /** Seconds before another code may be sent. */
    static final int WAIT_SECONDS = 60;

    private final Application application;
    private CountDownTimer timer;
    /**
     * True from the moment a request is made until the cycle ends; while true, sendCode returns at
     * once.
     */
    private boolean counting;

    public MobileCodeHelper(Application application) {
        this.application = application;
    }

    public void init() {
        counting = false;
    }

    public void sendCode(String mobile) {
        // A repeated request during a cycle is dropped silently, with no status posted.
        if (counting) {
            return;
        }
        // A whitespace-only number counts as empty: status 0 is posted and no request is made.
        // Otherwise the trimmed number is sent.
        if (StringUtil.isEmptyOrNull(mobile) || mobile.trim().isEmpty()) {
            post(new CodeStatusData(0));
            return;
        }
        // Set before the asynchronous call, so a second tap while the request is still in flight
        // is ignored.
        counting = true;
        RequestParam params = new RequestParam();
        params.add("mobile", mobile.trim());
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_CODE, params, new HttpListener() {
            @Override
            public void onSuccess(CallMessage call, String response) {
                try {
                    ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
                    // On success the method returns before counting is cleared, so the flag stays
                    // true through the countdown.
                    if ("200".equals(result.getApi_code())) {
                        post(new CodeStatusData(1));
                        startCountDown();
                        return;
                    }
                    CodeStatusData data = new CodeStatusData(5);
                    data.msg = result.getApi_msg();
                    post(data);
                } catch (Exception e) {
                    post(new CodeStatusData(6));
                }
                // Reached only after a refusal (5) or an unreadable answer (6), so a new code may
                // be requested straight away.
                counting = false;
            }

            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                counting = false;
                post(new CodeStatusData(4));
            }
        });
    }

    /**
     * timer is null until a countdown has been created, hence the check.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        counting = false;
    }

    private void startCountDown() {
        // CountDownTimer needs a looper on the thread that creates it, so it is built and started
        // on the main thread instead of the callback's thread.
        new android.os.Handler(application.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 60 × 1000L gives 60000 ms in all, with a tick every 1000 ms; the L keeps the
                // product a long.
                timer = new CountDownTimer(WAIT_SECONDS * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        CodeStatusData data = new CodeStatusData(2);
                        // Rounds up to whole seconds. For example, 59950 ms gives (59950+999)/1000
                        // = 60, shown as "60s". A tick 1 ms before the end shows "1s", never "0s".
                        data.time = (millisUntilFinished + 999) / 1000 + "s";
                        post(data);
                    }

                    @Override
                    public void onFinish() {
                        // Only here does a completed countdown allow the next sendCode.
                        counting = false;
                        post(new CodeStatusData(3));
                    }
                };
                timer.start();
            }
        });
    }

    private static void post(CodeStatusData data) {
        EventBus.getDefault().post(data);
    }
}
