/*
 * Plays queued fly messages one at a time in arrival order. addItem starts playback only when no
 * message is current. showNext shows the oldest message and schedules the next runnable after
 * SHOW_MS; that runnable clears current and calls showNext again, so the chain runs until the
 * queue is empty and the view hides.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the room's fly messages one after another, each for SHOW_MS; a tap on the shown one
 * tells the listener (which may jump to the message's room).
 */
public class NormalFlyMsgView extends TextView implements View.OnClickListener {
    static final long SHOW_MS = 6000;
    private final ArrayList<FlyMsgItem> queue = new ArrayList<>();
    private FlyMsgItem current;
    private FlyMsgListener listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Clearing current before showNext means that, once the queue runs dry, the next
            // addItem sees null and restarts playback.
            current = null;
            showNext();
        }
    };

    public NormalFlyMsgView(Context context) {
        super(context);
        init();
    }

    public NormalFlyMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setListener(FlyMsgListener listener) {
        this.listener = listener;
    }

    /** Queues the message; call on the main thread. */
    public void addItem(FlyMsgItem item) {
        queue.add(item);
        // While a message is on screen, new items just wait; the pending runnable picks them up in
        // turn.
        if (current == null) {
            showNext();
        }
    }

    public FlyMsgItem getCurrent() {
        return current;
    }

    private void showNext() {
        if (queue.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        current = queue.remove(0);
        setText(current.msg);
        setVisibility(VISIBLE);
        // Each show posts one runnable, so only one timer is pending at a time.
        postDelayed(next, SHOW_MS);
    }

    /**
     * Cancels the pending timer and empties the queue but leaves the view's visibility as it is.
     */
    public void release() {
        removeCallbacks(next);
        queue.clear();
        current = null;
    }

    @Override
    public void onClick(View v) {
        // A tap after release, or once the queue has emptied, reports nothing because current is
        // null.
        if (listener != null && current != null) {
            listener.onFlyMsgClick(current);
        }
    }

    public static class FlyMsgListener {
        public void onFlyMsgClick(FlyMsgItem item) {
        }
    }
}
