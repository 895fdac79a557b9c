package com.bratetix.commonapp.module.personal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bratetix.commonapp.R;

/**
 * Asks where the video to upload comes from: the device's videos, or cancel.
 */
public class VideoUploadDialog extends Dialog implements View.OnClickListener {

    /**
     * Told the user chose to pick a video of the device.
     */
    public interface OnVideoSourceListener {
        void onChooseVideo();
    }

    private OnVideoSourceListener listener;

    public VideoUploadDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_video_upload);
        findViewById(R.id.tv_choose_video).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setVideoSourceListener(OnVideoSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_choose_video && listener != null) {
            listener.onChooseVideo();
        }
    }
}
