/*
 * Shows a picture-source chooser and passes the choice to a ChooseListener. onSetContentView
 * inflates the layout and places the window at the bottom with initWindow. onSetListener sends the
 * camera, gallery and cancel taps to onClick, which closes the dialog and then calls the listener.
 */
package com.bratetix.commonapp.dialog.pic;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Where a picture comes from: the camera or the gallery.
 */
public class PicChooseDialog extends BaseDialog {

    /**
     * An abstract class, so a listener must handle both the camera and the gallery choice.
     */
    public abstract static class ChooseListener {
        public abstract void onTakePhotoSelected();

        public abstract void onPickPhotoSelected();
    }

    private ChooseListener listener;

    public PicChooseDialog(Context context) {
        super(context);
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pic_choose);
        initWindow(1f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes first on every tap, so the dialog goes away even with no listener set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Cancel matches neither id, so it only closes the dialog and calls no listener method.
        if (v.getId() == R.id.tv_camera) {
            listener.onTakePhotoSelected();
        } else if (v.getId() == R.id.tv_gallery) {
            listener.onPickPhotoSelected();
        }
    }
}
