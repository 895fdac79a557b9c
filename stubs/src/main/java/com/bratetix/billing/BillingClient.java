// Stand-in for the Alipay and WeChat Pay billing services: nothing is charged, every order answers unpaid.
package com.bratetix.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands an order to the billing service and tells its answer on the main thread. No billing
 * service is reached: the answer is "unpaid" unless a Biller was put in, which only tests do.
 */
public final class BillingClient {

    /**
     * Told whether the order was paid, and the service's message.
     */
    public interface PayCallback {
        void onPayResult(boolean paid, String message);
    }

    /**
     * Answers an order in the service's place: true when it was paid.
     */
    public interface Biller {
        boolean pay(String payType, String orderInfo);
    }

    private static volatile Biller biller;

    private BillingClient() {
    }

    public static void setBiller(Biller b) {
        biller = b;
    }

    /**
     * @param payType   "alipay" or "wx"
     * @param orderInfo the order as the API made it
     */
    public static void pay(Activity activity, final String payType, final String orderInfo, final PayCallback callback) {
        final Biller b = biller;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (b != null && b.pay(payType, orderInfo)) {
                    callback.onPayResult(true, "paid");
                } else {
                    callback.onPayResult(false, "the billing service is not available");
                }
            }
        });
    }
}
