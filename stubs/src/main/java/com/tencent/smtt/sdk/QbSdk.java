// Stand-in for the X5 web SDK's QbSdk: no X5 core is loaded here, the system web view is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /**
         * @param isX5Core false here: pages are shown by the system web view.
         */
        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Reports on the main thread that init is done, without an X5 core.
     */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
