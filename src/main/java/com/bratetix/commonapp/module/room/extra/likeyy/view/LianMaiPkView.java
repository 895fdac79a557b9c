/*
 * Builds the team PK panel in code as a vertical stack of labels, two horizontal bars and text
 * buttons, and forwards button taps to a LianMaiPkListener. The panel stays hidden until
 * onPkAccepted shows it and startTimer starts the main countdown and the two page fades.
 * setChenFaResult starts the second countdown. switchPage and switchSecondPage relabel a page row
 * and restart its fade. hide cancels all of this and hides the panel again. The mute and joined
 * states live here and are reported to the listener when they change.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The team PK (co-host PK) panel: both teams' values, a countdown bar for the PK and one for the
 * punishment, two rows of pages that turn by themselves, the punishment result, and the buttons
 * the listener hears (start, join a team, up / down the mic, mute, end, query, finish, close).
 */
public class LianMaiPkView extends LinearLayout implements View.OnClickListener {
    /** Length of a countdown, in ms. */
    public static final int COUNTDOWN_TIME = 10000;
    /** How long a page shows before the next. */
    static final long PAGE_TIME = 3000;

    /**
     * Both bars have COUNTDOWN_TIME as their max, the same range the countdown animators run over,
     * so an animated value can be used as progress directly.
     */
    ProgressBar progressBar;
    ProgressBar secondProgressBar;
    /**
     * Page position and page total for the first row, 1-based; switchPage keeps them current.
     */
    int currentPage = 1;
    int pageCount = 2;
    int currentSecondPage = 1;
    int secondPageCount = 2;
    private TextView pageView;
    private TextView secondPageView;
    private TextView leftValueView;
    private TextView rightValueView;
    private TextView resultView;
    private TextView muteView;
    private TextView startView;
    private LianMaiPkListener listener;
    /**
     * Starts true, which matches the button's initial unmute label.
     */
    private boolean muted = true;
    private boolean joined;
    /**
     * Created by startTimer and setChenFaResult and null until then; switchPage and hide both
     * check for null.
     */
    private ValueAnimator timer;
    private ValueAnimator secondTimer;
    private ObjectAnimator pageAnimator;
    private ObjectAnimator secondPageAnimator;

    public LianMaiPkView(Context context) {
        super(context);
        initViews();
    }

    public LianMaiPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        leftValueView = text("0");
        rightValueView = text("0");
        // The horizontal style attribute makes this draw as a bar rather than a spinner.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(COUNTDOWN_TIME);
        addView(progressBar);
        secondProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        secondProgressBar.setMax(COUNTDOWN_TIME);
        addView(secondProgressBar);
        pageView = text("");
        secondPageView = text("");
        resultView = text("");
        startView = button(R.string.lianmaipk_start);
        button(R.string.lianmaipk_join_left);
        button(R.string.lianmaipk_join_right);
        button(R.string.lianmaipk_up_mic);
        button(R.string.lianmaipk_down_mic);
        muteView = button(R.string.lianmaipk_unmute);
        button(R.string.lianmaipk_end);
        button(R.string.lianmaipk_query);
        button(R.string.lianmaipk_finish);
        button(R.string.lianmaipk_close);
        // pageAnimator is still null here, so these calls only write the initial page 1 of 2
        // labels without animating.
        switchPage(1, pageCount, 0);
        switchSecondPage(1, secondPageCount, 0);
        // Hidden from the start; onPkAccepted is what shows it.
        setVisibility(GONE);
    }

    private TextView text(String s) {
        TextView v = new TextView(getContext());
        v.setText(s);
        addView(v);
        return v;
    }

    private TextView button(int res) {
        TextView v = new TextView(getContext());
        v.setText(res);
        // The string resource is also the tag that onClick dispatches on. The mute button keeps
        // lianmaipk_unmute as its tag even after its text changes, so its taps are still matched.
        v.setTag(res);
        v.setOnClickListener(this);
        addView(v);
        return v;
    }

    public void setListener(LianMaiPkListener listener) {
        this.listener = listener;
    }

    public boolean isMuted() {
        return muted;
    }

    /** The anchor accepted the team PK: the panel shows and the countdown runs. */
    public void onPkAccepted() {
        setVisibility(VISIBLE);
        // Shown first, because switchPage and switchSecondPage restart a fade only while the panel
        // is visible.
        startTimer();
    }

    /** Start was tapped: the start button waits for the server. */
    public void prepareStart() {
        // startTimer enables it again.
        startView.setEnabled(false);
    }

    public void setValues(String left, String right) {
        leftValueView.setText(left);
        rightValueView.setText(right);
    }

    /** The punishment wheel's result, shown under the bars with its own countdown. */
    public void setChenFaResult(String result) {
        resultView.setText(result);
        // Each call starts a new countdown of COUNTDOWN_TIME.
        secondTimer = countdown(new PkSecondProgressListener(this));
    }

    public void startTimer() {
        timer = countdown(new PkProgressListener(this));
        // Undoes the disable set by prepareStart.
        startView.setEnabled(true);
        pageAnimator = turnPage(pageView, new PkSwitchListener(this));
        secondPageAnimator = turnPage(secondPageView, new PkAutoSwitchListener(this));
    }

    private ValueAnimator countdown(ValueAnimator.AnimatorUpdateListener update) {
        // Runs from 0 to 10000 over 10000 ms, so the value tracks elapsed ms: about 2500 after 2.5
        // s, a quarter of a bar.
        ValueAnimator a = ValueAnimator.ofInt(0, COUNTDOWN_TIME);
        a.setDuration(COUNTDOWN_TIME);
        a.addUpdateListener(update);
        a.start();
        return a;
    }

    private ObjectAnimator turnPage(View page, android.animation.Animator.AnimatorListener end) {
        // Fades the label from full to half opacity over PAGE_TIME (3 s); the given listener hears
        // the end of each fade.
        ObjectAnimator a = ObjectAnimator.ofFloat(page, "alpha", 1f, 0.5f);
        a.setDuration(PAGE_TIME);
        a.addListener(end);
        a.start();
        return a;
    }

    /**
     * Shows page of count (1-based); delay is when the next turn starts, 0 for the usual wait.
     */
    void switchPage(int page, int count, long delay) {
        currentPage = page;
        pageCount = count;
        pageView.setText(getResources().getString(R.string.lianmaipk_page, page, count));
        // Before startTimer, or while the panel is hidden, only the label changes. Otherwise delay
        // becomes the start delay and the fade restarts.
        if (pageAnimator != null && getVisibility() == VISIBLE) {
            pageAnimator.setStartDelay(delay);
            pageAnimator.start();
        }
    }

    void switchSecondPage(int page, int count, long delay) {
        currentSecondPage = page;
        secondPageCount = count;
        secondPageView.setText(getResources().getString(R.string.lianmaipk_page, page, count));
        if (secondPageAnimator != null && getVisibility() == VISIBLE) {
            secondPageAnimator.setStartDelay(delay);
            secondPageAnimator.start();
        }
    }

    public void hideTeamPkIcon() {
        startView.setVisibility(GONE);
    }

    /** Stops the countdowns and page turns, and hides the panel. */
    public void hide() {
        // Listeners are removed before cancel because cancelling a running animator also reports
        // its end. That end would otherwise reach the end listeners and could start another fade.
        for (ValueAnimator a : new ValueAnimator[]{timer, secondTimer, pageAnimator, secondPageAnimator}) {
            if (a != null) {
                a.removeAllListeners();
                a.cancel();
            }
        }
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored entirely, including the mute toggle.
        if (listener == null) {
            return;
        }
        int res = (Integer) v.getTag();
        if (res == R.string.lianmaipk_start) {
            listener.onStartClick();
        } else if (res == R.string.lianmaipk_join_left) {
            // Exactly one flag is true: (true, false) for the left team, (false, true) for the
            // right.
            listener.onJoinTeamClick(true, false);
        } else if (res == R.string.lianmaipk_join_right) {
            listener.onJoinTeamClick(false, true);
        } else if (res == R.string.lianmaipk_up_mic) {
            listener.onUpMicClick();
        } else if (res == R.string.lianmaipk_down_mic) {
            listener.onDownMicClick();
        } else if (res == R.string.lianmaipk_unmute) {
            // The listener gets the new state. For example, the first tap sets muted to false and
            // relabels the button as mute.
            muted = !muted;
            muteView.setText(muted ? R.string.lianmaipk_unmute : R.string.lianmaipk_mute);
            listener.onMuteChanged(muted);
        } else if (res == R.string.lianmaipk_end) {
            listener.onEndClick();
        } else if (res == R.string.lianmaipk_query) {
            listener.onQueryClick();
        } else if (res == R.string.lianmaipk_finish) {
            listener.onFinishClick();
        } else if (res == R.string.lianmaipk_close) {
            listener.onCloseClick();
        }
    }

    /** The user went on (true) or off the PK's mic. */
    public void setJoined(boolean joined) {
        // Only a real change is reported, so a first setJoined(false) is silent because joined
        // starts false.
        if (this.joined != joined) {
            this.joined = joined;
            if (listener != null) {
                listener.onJoinChanged(joined);
            }
        }
    }

    /**
     * The panel's events; override the ones the room handles.
     */
    public static class LianMaiPkListener {
        public void onStartClick() {
        }

        public void onMicUserClick(String userId, boolean isLeft, boolean isMuted, int position) {
        }

        public void onMuteChanged(boolean muted) {
        }

        public void onJoinTeamClick(boolean joinLeft, boolean joinRight) {
        }

        public void onDownMicClick() {
        }

        public void onJoinChanged(boolean joined) {
        }

        public void onUpMicClick() {
        }

        public void onEndClick() {
        }

        public void onQueryClick() {
        }

        public void onFinishClick() {
        }

        public void onCloseClick() {
        }
    }
}
