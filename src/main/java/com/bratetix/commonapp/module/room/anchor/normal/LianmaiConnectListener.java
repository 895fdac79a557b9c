package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.LikeyyActionPanel;

/**
 * Forwards the panel's connect and disconnect actions to roomConnectHelper as requests. No
 * activity state changes here.
 */
class LianmaiConnectListener extends LikeyyActionPanel.LikeyyActionCallbackBase {

    final FullScreenPushActivity activity;

    LianmaiConnectListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onConnect() {
        super.onConnect();
        activity.roomConnectHelper.requestLianmaiConnect();
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        activity.roomConnectHelper.requestLianmaiDisconnect();
    }
}
