// Stand-in for the Umeng sign-in and share service's ShareAction: nothing is sent; the answer follows the system property share.result.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener hears onStart and then onResult, or onCancel / onError when share.result is
     * "cancel" / "error", on the main thread.
     */
    public void share() {
        UMShareAPI.get(activity).share(platform, listener);
    }
}
