package com.bratetix.commonapp.widget.view.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Watches the screen's visible height: when it shrinks the soft keyboard is showing, and the
 * listener hears its height; when it comes back, that the keyboard hid.
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private final EditListener listener;
    private int keyboardHeight;

    public KeyboardHeightObserver(Activity activity, EditListener listener) {
        this.root = activity.getWindow().getDecorView();
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Puts the focus in the field and asks for the keyboard. */
    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void release() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int height = root.getRootView().getHeight() - r.bottom;
        // less than a sixth of the screen is taken as no keyboard (system bars)
        if (height < root.getRootView().getHeight() / 6) {
            height = 0;
        }
        if (height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        if (height > 0) {
            listener.onInputShow(height);
        } else {
            listener.onInputHide();
        }
    }
}
