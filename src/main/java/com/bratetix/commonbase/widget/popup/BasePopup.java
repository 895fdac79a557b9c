package com.bratetix.commonbase.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup whose subclass names its layout in bindLayout (through setLayout) and looks up its views
 * in findViews. showProfile is where a subclass shows its content; restoreProfile reapplies state
 * kept before the views existed.
 */
public abstract class BasePopup extends PopupWindow {

    protected Context context;
    private int pageId;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        bindLayout();
    }

    protected abstract void bindLayout();

    protected abstract void findViews(View parentView);

    protected void restoreProfile() {
    }

    /**
     * Inflates the layout as the popup's content, then finds its views and restores their state.
     */
    public void setLayout(int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        findViews(view);
        restoreProfile();
    }

    public void showProfile() {
        restoreProfile();
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
