package lib.pulllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view (the pullable view) so that pulling it down past its top asks the
 * listener to refresh, and pulling it up past its bottom asks it to load more. A pull longer than
 * the delay distance, on release, holds the content at that distance with a spinner (when the
 * header or footer is needed) until finishRefresh; a shorter pull springs back.
 */
public class PullLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_HEAD = 1;
    private static final int STATE_PULL_FOOT = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private View pullableView;

    private boolean canPullHead = true;

    private boolean canPullFoot = true;

    private boolean needHeader = true;

    private boolean needFooter = true;

    /**
     * Pull distance in px that a release must pass to refresh or load.
     */
    private int delayDist;

    private OnPullListener pullListener;

    private final ProgressBar headerView;

    private final ProgressBar footerView;

    private final int touchSlop;

    private float downY;

    private float lastY;

    /**
     * Content offset in px: above 0 while the head is pulled down, below 0 while the foot is
     * pulled up.
     */
    private float offset;

    private int state = STATE_IDLE;

    private ValueAnimator backAnimator;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        delayDist = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = addIndicator(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footerView = addIndicator(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addIndicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        bar.setVisibility(GONE);
        addView(bar, lp);
        return bar;
    }

    public void setPullableView(View view) {
        pullableView = view;
    }

    public void setCanPullHead(boolean canPullHead) {
        this.canPullHead = canPullHead;
    }

    public void setCanPullFoot(boolean canPullFoot) {
        this.canPullFoot = canPullFoot;
    }

    /**
     * false pulls without the spinner above the content.
     */
    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }

    /**
     * false pulls without the spinner below the content.
     */
    public void setNeedFooter(boolean needFooter) {
        this.needFooter = needFooter;
    }

    public void setDelayDist(int delayDist) {
        this.delayDist = delayDist;
    }

    public void setPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    /**
     * Ends a refresh or a load: the content springs back and the next pull may start.
     */
    public void finishRefresh() {
        state = STATE_IDLE;
        animateOffsetTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_PULL_HEAD && state != STATE_PULL_FOOT) {
                    return startPull(ev.getY());
                }
                float y = ev.getY();
                // Half the finger's travel, so the pull feels resisted.
                offset += (y - lastY) / 2;
                lastY = y;
                if (state == STATE_PULL_HEAD && offset < 0) {
                    offset = 0;
                } else if (state == STATE_PULL_FOOT && offset > 0) {
                    offset = 0;
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /**
     * A pull starts once the finger has moved past the touch slop toward an edge the pullable
     * view cannot scroll past. A refresh or load in progress blocks new pulls.
     */
    private boolean startPull(float y) {
        if (state != STATE_IDLE) {
            return state == STATE_PULL_HEAD || state == STATE_PULL_FOOT;
        }
        float dy = y - downY;
        if (dy > touchSlop && canPullHead && !canScroll(-1)) {
            state = STATE_PULL_HEAD;
        } else if (dy < -touchSlop && canPullFoot && !canScroll(1)) {
            state = STATE_PULL_FOOT;
        } else {
            return false;
        }
        cancelAnimator();
        lastY = y;
        return true;
    }

    private boolean canScroll(int direction) {
        return pullableView != null && pullableView.canScrollVertically(direction);
    }

    private void release() {
        if (state == STATE_PULL_HEAD && offset >= delayDist) {
            state = STATE_REFRESHING;
            animateOffsetTo(delayDist);
            if (pullListener != null) {
                pullListener.onRefresh(this);
            }
        } else if (state == STATE_PULL_FOOT && -offset >= delayDist) {
            state = STATE_LOADING;
            animateOffsetTo(-delayDist);
            if (pullListener != null) {
                pullListener.onLoadMore(this);
            }
        } else if (state == STATE_PULL_HEAD || state == STATE_PULL_FOOT) {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                child.setTranslationY(offset);
            }
        }
        headerView.setVisibility(needHeader && offset > 0 ? VISIBLE : GONE);
        footerView.setVisibility(needFooter && offset < 0 ? VISIBLE : GONE);
    }

    private void animateOffsetTo(float target) {
        cancelAnimator();
        if (offset == target) {
            applyOffset();
            return;
        }
        backAnimator = ValueAnimator.ofFloat(offset, target);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        backAnimator.start();
    }

    private void cancelAnimator() {
        if (backAnimator != null) {
            backAnimator.cancel();
            backAnimator = null;
        }
    }

    /**
     * Hears the pulls. Override the ones needed: onRefresh for a pull down at the top, onLoadMore
     * for a pull up at the bottom. Each must end with finishRefresh on the layout.
     */
    public static class OnPullListener {

        public void onLoadMore(PullLayout layout) {
        }

        public void onRefresh(PullLayout layout) {
        }
    }
}
