/*
 * Sends Wan apply choices from the anchor panel through sendWanFromShow, then shows a new-apply
 * tip. An existing item is sent with its own id.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyPanel;
import com.bratetix.live.entity.WanApplyInfo;

class WanApplyListener extends WanApplyPanel.WanApplyCallbackBase {

    final FullScreenPushActivity activity;

    WanApplyListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onApplyItem(WanApplyInfo info) {
        // The id, user id, title and money are read from the chosen item and passed in that order.
        activity.roomConnectHelper.sendWanFromShow(info.getId(), info.getUserid(), info.getTitle(), info.getMoney());
        activity.newWanApplyTip();
    }

    @Override
    public void onApplyNew(WanApplyInfo info) {
        // a new apply has no id yet, "0" is sent instead
        activity.roomConnectHelper.sendWanFromShow("0", info.getUserid(), info.getTitle(), info.getMoney());
        activity.newWanApplyTip();
    }
}
