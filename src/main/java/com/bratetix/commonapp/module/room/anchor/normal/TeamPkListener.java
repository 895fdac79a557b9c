package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.TeamPkPanel;

class TeamPkListener extends TeamPkPanel.TeamPkCallbackBase {

    final FullScreenPushActivity activity;

    TeamPkListener(FullScreenPushActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTeamPkConfirm() {
        super.onTeamPkConfirm();
        // With no mTeamPkStartInfo, confirm and cancel send nothing, because its id is required.
        if (activity.mTeamPkStartInfo != null) {
            activity.roomConnectHelper.sendTeamPkConfirm(activity.mTeamPkStartInfo.id);
            // Only confirm hides the team PK icon; cancel leaves it as it is.
            if (activity.lianmaiPkView != null) {
                activity.lianmaiPkView.hideTeamPkIcon();
            }
        }

    }

    @Override
    public void onTeamPkCancel() {
        super.onTeamPkCancel();
        if (activity.mTeamPkStartInfo != null) {
            activity.roomConnectHelper.sendTeamPkCancel(activity.mTeamPkStartInfo.id);
        }
    }
}
