/*
 * URL check for the order-list web view that lets the base bridge decide first and only then looks
 * at the URL itself. Links it does not otherwise handle that contain order_detail.html open in
 * H5SingleActivity, carrying the URL, the room flag and the next step index.
 */
package com.bratetix.commonapp.module.room.extra.audio.activity;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.module.js.BaseJsInterface;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonbase.web.WebGameEventListener;

class OrderUrlInterceptor extends BaseJsInterface {

    final OrderListH5Activity activity;

    OrderUrlInterceptor(OrderListH5Activity activity, Activity hostActivity, WebGameEventListener listener) {
        super(hostActivity, listener);
        this.activity = activity;
    }

    @Override
    public boolean checkUrl(String url) {

        // A URL the base class handles is reported as handled without the order-detail check.
        boolean handled = super.checkUrl(url);
        if (!handled) {
            if (url.contains("order_detail.html")) {
                Intent intent = new Intent();
                intent.putExtra("URL", url);
                if (activity.isFromRoom) {
                    intent.putExtra("ISFROMROOM", true);
                    // The step index moves one deeper: a list at step 0 opens the detail at step
                    // 1.
                    intent.putExtra("STEPINDEX", activity.stepIndex + 1);
                }

                H5SingleActivity.startFrom(activity, intent);
                // Returning true reports the link as handled here.
                return true;
            }
        }
        return handled;
    }
}
