// Stand-in for the Aliyun face verification wrapper: the camera check is not rebuilt; every token is taken as verified.
package com.bratetix.alihuoti;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliRPBHelper {
    /** The check ran and passed; the server holds the outcome. */
    private static final int RESULT_VERIFIED = 1;
    /** The check could not run. */
    private static final int RESULT_ERROR = 4;

    /**
     * Answers on the main thread: RESULT_VERIFIED for a token, RESULT_ERROR for none.
     */
    public static void startVerify(String token, Activity activity, final AliRPBCallBack callBack) {
        final int result = token == null || token.length() == 0 ? RESULT_ERROR : RESULT_VERIFIED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onAuthResult(result);
            }
        });
    }
}
