/*
 * Popup that shows a room's profile text using the layout_room_profile_pop layout. setProfile
 * stores the text and writes it to the view only once the TextView has been found. restoreProfile
 * reapplies the stored text, and showProfile calls setPageId with the constructor's id after the
 * parent's showProfile.
 */
package com.bratetix.commonapp.module.room.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.popup.BasePopup;

import lib.util.StringUtil;

/**
 * 直播间简介弹窗
 */
public class RoomProfilePopup extends BasePopup {


    private int pageId;
    private TextView profileText;
    private String profile;

    public RoomProfilePopup(Context context, int pageId) {
        super(context);
        this.pageId = pageId;
    }

    @Override
    protected void findViews(View parentView) {
        profileText = parentView.findViewById(R.id.tv_room_pofile);

    }


    @Override
    protected void bindLayout() {
        setLayout(R.layout.layout_room_profile_pop);
    }

    public void setProfile(String profile) {
        this.profile = profile;
        if (profileText != null) {
            // Null or empty text leaves whatever the view already shows, though the stored field
            // is still overwritten.
            if (!StringUtil.isEmptyOrNull(this.profile)) {
                profileText.setText(this.profile);
            }
        }
    }

    @Override
    protected void restoreProfile() {
        setProfile(profile);
    }

    @Override
    public void showProfile() {
        super.showProfile();
        setPageId(pageId);
    }

}
