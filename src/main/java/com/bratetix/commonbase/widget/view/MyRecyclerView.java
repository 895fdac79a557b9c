package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that reports the last visible item.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter position of the last visible item, or NO_POSITION without a linear layout
     * manager.
     */
    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }

    /**
     * Scrolls so the item at position sits offset pixels from the top; needs a linear layout
     * manager.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Scrolls smoothly so position shows, in at most duration ms.
     */
    public void smoothScrollToPosition(int position, final int duration) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        android.support.v7.widget.LinearSmoothScroller scroller = new android.support.v7.widget.LinearSmoothScroller(getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(duration, super.calculateTimeForScrolling(dx));
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }
}
