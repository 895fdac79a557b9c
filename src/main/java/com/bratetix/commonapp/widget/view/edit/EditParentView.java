package com.bratetix.commonapp.widget.view.edit;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A screen's root that tells its listener when the soft keyboard shows (by how many px it covers)
 * and hides, from the window's visible frame.
 */
public class EditParentView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private EditListener listener;
    private EditText editView;
    private int keyboard;

    public EditParentView(Context context) {
        super(context);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public EditParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
    }

    /** The input whose keyboard is watched. */
    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    public void release() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        if (listener == null) {
            return;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int covered = getRootView().getHeight() - visible.bottom;
        // less than a quarter of the screen is a system bar, not a keyboard
        int h = covered > getRootView().getHeight() / 4 ? covered : 0;
        if (h == keyboard) {
            return;
        }
        keyboard = h;
        if (h > 0) {
            listener.onInputShow(h);
        } else {
            listener.onInputHide();
        }
    }
}
