/*
 * Gives dialogs a title-less window and a fixed order of setup hooks run from onCreate, plus
 * helpers to size the window against the screen, find the host activity and show a short toast.
 */
package com.bratetix.commonbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of the project's dialogs, with the same hooks as AbsActivity, run in onCreate:
 * onSetContentView, onFindView, onInitViews, onSetListener, afterOnCreate.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onSetContentView, since a window feature can't be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected void onSetContentView(Bundle savedInstanceState) {
    }

    protected void onFindView(Bundle savedInstanceState) {
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sizes the window: a width or height above 0 is that share of the screen, 0 wraps the
     * content.
     */
    protected void initWindow(float width, float height, int gravity) {
        Window window = getWindow();
        // No window means nothing to size, so the call does nothing.
        if (window == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A share of the screen's pixels, truncated: width 0.8 on a 1080-pixel-wide screen gives
        // 864; a negative share also wraps the content.
        lp.width = width > 0 ? (int) (dm.widthPixels * width) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = height > 0 ? (int) (dm.heightPixels * height) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        // Setting the attributes back is what applies them to the window.
        window.setAttributes(lp);
    }

    /**
     * The activity the dialog was opened from, or null when its context holds none.
     */
    public Activity getActivity() {
        Context context = getContext();
        // Unwraps nested wrappers such as a themed context around the activity; the loop stops at
        // the first context that is no wrapper and then gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void showToastShort(String msg) {
        // Uses the dialog's own context directly, so unlike BaseFragment's version it must be
        // called on a thread that can show a toast.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
