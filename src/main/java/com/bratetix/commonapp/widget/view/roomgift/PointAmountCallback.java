/*
 * Handles the point-balance reply for a RoomGiftRL: the amount field is stored on
 * roomGift.wanNengHuiPoint, created on first use, and that object is posted on the default
 * EventBus. A failure triggers one new request through requestWanNengHuiPoint.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class PointAmountCallback extends SimpleCallback {
    final RoomGiftRL roomGift;
    /**
     * Static, so the single-retry flag is shared by all instances; a success clears it.
     */
    private static volatile boolean retried;

    PointAmountCallback(RoomGiftRL roomGiftRL) {
        this.roomGift = roomGiftRL;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // A failed request is retried once; a failed retry is not repeated.
        if (retried) {
            retried = false;
            return;
        }
        retried = true;
        roomGift.requestWanNengHuiPoint();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String s) {
        retried = false;
        // Missing, empty or unparsable JSON leaves "0", since optString yields an empty string for
        // an absent key.
        String amount = "0";
        try {
            JSONObject jsonObject = new JSONObject(s);
            String points = jsonObject.optString("amount");
            if (!StringUtil.isEmptyOrNull(points)) {
                amount = points;
            }
        } catch (JSONException e) {
        }

        if (roomGift.wanNengHuiPoint == null) {
            roomGift.wanNengHuiPoint = new WanNengHuiPointData();
        }
        roomGift.wanNengHuiPoint.amount = amount;

        EventBus.getDefault().post(roomGift.wanNengHuiPoint);
    }
}
