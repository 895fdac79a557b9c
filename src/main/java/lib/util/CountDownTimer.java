package lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onStart at start, onTick every interval with the ms left, then
 * onFinish once the time is up. start may be called from any thread.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;

    private final long countDownInterval;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long stopTimeInFuture;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            handler.postDelayed(this, Math.min(left, countDownInterval));
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(tick);
                stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
                onStart();
                tick.run();
            }
        });
    }

    public abstract void onStart();

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
