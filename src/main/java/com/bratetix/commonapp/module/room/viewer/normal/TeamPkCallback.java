/*
 * Maps team PK panel start and stop onto connection messages, acting only while a team PK start
 * info is held.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.panel.TeamPkPanel;

class TeamPkCallback extends TeamPkPanel.TeamPkCallbackBase {

    final FullScreenPullActivity activity;

    TeamPkCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTeamPkStart() {
        super.onTeamPkStart();
        // Without mTeamPkStartInfo nothing is sent and the PK view is not notified.
        if (activity.mTeamPkStartInfo != null) {
            activity.roomConnectHelper.sendTeamPkReady();
            if (activity.lianmaiPkView != null) {
                // The PK view is told of acceptance only if it exists; the ready message is sent
                // either way.
                activity.lianmaiPkView.onPkAccepted();
            }
        }
    }

    @Override
    public void onTeamPkStop() {
        super.onTeamPkStop();
        if (activity.mTeamPkStartInfo != null) {
            // The end message carries the id of the stored start info.
            activity.roomConnectHelper.sendTeamPkEnd(activity.mTeamPkStartInfo.id);
        }
    }
}
