package com.bratetix.commonapp.application.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Base of the screens with their own title bar (a back button and a title in their layout).
 * onLayoutShowed runs once, when the content has been laid out for the first time.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    private boolean layoutShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutShowed && content.getHeight() > 0) {
                    layoutShowed = true;
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onLayoutShowed();
                }
            }
        });
    }

    protected void onLayoutShowed() {
    }

    /**
     * Fixes the view at the height it was first laid out with, so a soft keyboard covers it
     * instead of squeezing it.
     */
    protected void mesureScreenHeight(View view) {
        if (view == null || view.getHeight() <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = view.getHeight();
        view.setLayoutParams(params);
    }
}
