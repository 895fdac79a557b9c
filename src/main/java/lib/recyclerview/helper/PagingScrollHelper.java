package lib.recyclerview.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally scrolling RecyclerView turn whole pages, one page being the view's width.
 * A swipe of more than a quarter page, or a fling, turns to the next or previous page; a shorter
 * one springs back. The listener hears the page index after each turn.
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;

    private onPageChangeListener pageChangeListener;

    /**
     * Page shown before the current drag began.
     */
    private int startPageIndex;

    /**
     * Page shown now.
     */
    private int pageIndex;

    /**
     * Direction of the last fling: 1 forward, -1 back, 0 none.
     */
    private int flingDirection;

    /**
     * True from the finger's drag until the helper snaps, so only a user's scroll is snapped.
     */
    private boolean dragging;

    public void setUpRecycleView(RecyclerView view) {
        recyclerView = view;
        view.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (!dragging) {
                    return false;
                }
                flingDirection = velocityX > 0 ? 1 : (velocityX < 0 ? -1 : 0);
                snapToPage();
                return true;
            }
        });
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPageIndex = pageIndex;
                    flingDirection = 0;
                    dragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
                    snapToPage();
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setStartPageIndex(int index) {
        startPageIndex = index;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    private void snapToPage() {
        dragging = false;
        int width = recyclerView.getWidth();
        if (width <= 0) {
            return;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        int moved = offset - startPageIndex * width;
        int target = startPageIndex;
        if (flingDirection > 0 || moved > width / 4) {
            target = startPageIndex + 1;
        } else if (flingDirection < 0 || moved < -width / 4) {
            target = startPageIndex - 1;
        }
        int maxPage = (recyclerView.computeHorizontalScrollRange() - 1) / width;
        if (target > maxPage) {
            target = maxPage;
        }
        if (target < 0) {
            target = 0;
        }
        flingDirection = 0;
        startPageIndex = target;
        recyclerView.smoothScrollBy(target * width - offset, 0);
        if (target != pageIndex) {
            pageIndex = target;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChange(target);
            }
        }
    }

    /**
     * Hears which page is shown after a turn.
     */
    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
