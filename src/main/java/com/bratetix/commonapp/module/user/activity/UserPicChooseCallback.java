/*
 * Routes the picture dialog's choices to UserInfoActivity: taking a photo first goes through its
 * permission request, while picking one calls choosePic directly.
 */
package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.dialog.pic.PicChooseDialog;

class UserPicChooseCallback extends PicChooseDialog.ChooseListener {
    final UserInfoActivity activity;

    UserPicChooseCallback(UserInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTakePhotoSelected() {
        activity.requestPermission();
    }

    @Override
    public void onPickPhotoSelected() {
        activity.choosePic();
    }
}
