package com.bratetix.commonapp.widget.view.roomuser.onlineuser;

/**
 * The room user lists' events; override the ones the room handles.
 */
public class OnlineUserListener {
    /** A user of a list was tapped. */
    public void onUserClick(String userid) {
    }

    /** A list was shown over the room. */
    public void onTabShown() {
    }

    /** The lists were hidden. */
    public void onHidden() {
    }

    /** Open (or renew) a guard. */
    public void onOpenShouHu() {
    }

    /** Open (or renew) nobility. */
    public void onOpenGuiZu() {
    }
}
