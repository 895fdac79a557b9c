/*
 * Reports team PK panel actions to the room connection, but only while the activity holds
 * mTeamPkStartInfo. When it is null, both callbacks do nothing beyond their base method.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.TeamPkPanel;

class TeamPkListener extends TeamPkPanel.TeamPkCallbackBase {

    final FullScreenPushActivity activity;

    TeamPkListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTeamPkStart() {
        super.onTeamPkStart();
        if (activity.mTeamPkStartInfo != null) {
            activity.roomConnectHelper.sendTeamPkReady();
            // lianmaiPkView may be absent, so the team PK icon is hidden only when that view
            // exists.
            if (activity.lianmaiPkView != null) {
                activity.lianmaiPkView.hideTeamPkIcon();
            }
        }

    }

    @Override
    public void onTeamPkStop() {
        super.onTeamPkStop();
        if (activity.mTeamPkStartInfo != null) {
            activity.roomConnectHelper.sendTeamPkEnd(activity.mTeamPkStartInfo.id);
        }
    }
}
