/*
 * Runnable that setText posts to call startMarquee on its view after layout has had time to run.
 */
package lib.textview;

class MarqueeStartTask implements Runnable {

    final AlwaysMarqueeTextView target;

    MarqueeStartTask(AlwaysMarqueeTextView marqueeTextView) {
        target = marqueeTextView;
    }

    @Override
    public void run() {
        target.startMarquee();
    }
}
