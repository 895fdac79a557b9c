package lib.viewpager.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A ViewPager with an optional row of page indicator dots over it. With loop on, swiping past
 * the last page shows the first again, and past the first the last.
 */
public class ConvenientBanner extends RelativeLayout {

    /**
     * Where the indicator row sits in the banner.
     */
    public enum PageIndicatorAlign {
        BOTTOM, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;

    private final LinearLayout indicatorLayout;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * {unselected, selected} drawables of the dots.
     */
    private int[] indicatorIds;

    private boolean canLoop;

    /**
     * True while a drag has not moved the pages, i.e. it pushes against the first or last page.
     */
    private boolean pushingEdge;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setVisibility(GONE);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new BannerPageListener());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        updateIndicators(item);
    }

    /**
     * The caller's listener hears every page change; the banner keeps its dots in step itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Builds count dots from the {unselected, selected} drawables.
     */
    public void setPageIndicator(int[] ids, int count) {
        indicatorIds = ids;
        indicatorLayout.removeAllViews();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            indicatorLayout.addView(dot, lp);
        }
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setPageIndicatorAlign(PageIndicatorAlign... aligns) {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        for (PageIndicatorAlign align : aligns) {
            if (align == PageIndicatorAlign.BOTTOM) {
                lp.addRule(ALIGN_PARENT_BOTTOM);
            } else if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
                lp.addRule(CENTER_HORIZONTAL);
            }
        }
        indicatorLayout.setLayoutParams(lp);
    }

    public void setPageIndicatorBackground(int resId) {
        indicatorLayout.setBackgroundResource(resId);
    }

    private void updateIndicators(int selected) {
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            dot.setImageResource(indicatorIds[i == selected ? 1 : 0]);
        }
    }

    private class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffsetPixels != 0 || position != viewPager.getCurrentItem()) {
                pushingEdge = false;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateIndicators(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                pushingEdge = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE && pushingEdge) {
                pushingEdge = false;
                wrapAround();
            } else {
                pushingEdge = false;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * A drag that ended without moving the pages pushed against an end: with loop on, the
     * first page goes to the last and the last to the first.
     */
    private void wrapAround() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (!canLoop || adapter == null || adapter.getCount() < 2) {
            return;
        }
        int last = adapter.getCount() - 1;
        int current = viewPager.getCurrentItem();
        if (current == last) {
            setCurrentItem(0);
        } else if (current == 0) {
            setCurrentItem(last);
        }
    }
}
