package com.bratetix.commonapp.module.personalfunc.lanv;

import com.bratetix.commonapp.module.personal.dialog.VideoUploadDialog;

/**
 * Opens the video picker when the user chose the device's videos.
 */
class VideoSourceListener implements VideoUploadDialog.OnVideoSourceListener {

    private final LanVAuthActivity activity;

    VideoSourceListener(LanVAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChooseVideo() {
        activity.chooseVideo();
    }
}
