// Stand-in for an outside vendor SDK's init: there is no vendor service here, so init does nothing.
package sdk.common.config;

import android.app.Application;

public class SdkConfig {

    public static void init(Application application, String appKey, String appSecret, int mode, Object options) {
    }
}
