/*
 * Runnable that startMarqueeDelayed posts to call startMarquee on its view after the delay.
 */
package lib.textview;

class MarqueeRestartTask implements Runnable {

    final AlwaysMarqueeTextView target;

    MarqueeRestartTask(AlwaysMarqueeTextView marqueeTextView) {
        target = marqueeTextView;
    }

    @Override
    public void run() {
        target.startMarquee();
    }
}
