package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The service (platform) red packets waiting to be opened, shown like the room's; a tap opens the
 * oldest (ServiceRedPackViewCallback) and the next one shows.
 */
public class ServiceRedPackFramLayout extends RedPackFramLayout {
    private ServiceRedPackViewCallback serviceCallback;

    public ServiceRedPackFramLayout(Context context) {
        super(context);
    }

    public ServiceRedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(ServiceRedPackViewCallback callback) {
        this.serviceCallback = callback;
    }

    @Override
    protected void open(String envelopeid) {
        if (serviceCallback != null) {
            serviceCallback.onServiceRedPackOpen(envelopeid);
        }
    }

    public static class ServiceRedPackViewCallback {
        /** The user opens the service packet of this id. */
        public void onServiceRedPackOpen(String envelopeid) {
        }
    }
}
