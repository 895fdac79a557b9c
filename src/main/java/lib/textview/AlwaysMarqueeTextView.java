/*
 * Scrolling text built from a HorizontalScrollView holding a LinearLayout with the text, a
 * fixed-width gap view and a second copy of the text. Movement comes from a TranslateAnimation
 * applied to the text views, not from scrolling the view. setText fills both copies and posts a
 * MarqueeStartTask one second later, so startMarquee can read laid-out widths and choose between a
 * one-shot slide-in (mode 1) and a looping scroll. Drag scrolling is disabled by the touch
 * listener.
 */
package lib.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p/>
 * <b>A customized text view which keeps marqueeing its text.</b>
 * <p/>
 * <p/>
 */
public class AlwaysMarqueeTextView extends HorizontalScrollView implements View.OnTouchListener {

    private LinearLayout container;

    private TranslateAnimation scrollAnimation;

    /**
     * Gap width in pixels between the two copies. The layout uses it only when initViews creates
     * the gap view, but startMarquee reads it on every start.
     */
    private int gap = 100;

    private TextView primaryText;

    private TextView secondaryText;

    private EmptyAnimationListener animListener;

    /**
     * Mode 1 slides the text in once from the right edge; any other value loops.
     */
    private int mode = 0;

    /**
     * Pixels per millisecond: duration = (view width + text width) / speed, e.g. (400 + 600) /
     * 0.15 ≈ 6666 ms.
     */
    private float speed = 0.15f;

    private View.OnClickListener clickListener;

    /**
     * Filled by initAttributes; the one-argument constructor skips it, so both stay 0 until
     * setTextColor or setTextSizeFor is called.
     */
    private int textColor;
    private int textSize;
    public AlwaysMarqueeTextView(Context context) {
        super(context);
        initViews();
    }

    public AlwaysMarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
        initViews();
    }

    public AlwaysMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AlwaysMarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    /**
     * Only stops the animation; nothing restarts it until startMarquee runs again.
     */
    public void resetMarquee() {
        stopMarquee();
    }
    /**
     * The mode is stored before setText posts the start task, so that task uses the new mode.
     */
    public void setTextAndMode(CharSequence text, int mode) {
        this.mode = mode;
        setText(text);
    }

    /**
     * Both copies get the same size so their widths match, which the looping scroll needs to line
     * up.
     */
    public void setTextSizeFor(int unit,float size) {
        primaryText.setTextSize(unit, size);
        secondaryText.setTextSize(unit, size);
    }

    /**
     * Defaults come from a throwaway TextView, so unset attributes match the platform's own text
     * size and color; the TypedArray must be recycled after reading.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                                                       R.styleable.AlwaysMarqueeTextView,
                                                       defStyleAttr,
                                                       defStyleRes);
        TextView defaults = new TextView(context);
        textSize = ta.getDimensionPixelSize(R.styleable.AlwaysMarqueeTextView_amt_textsize,
                                            (int) defaults.getTextSize());
        textColor = ta.getColor(R.styleable.AlwaysMarqueeTextView_amt_textcolor,
                                defaults.getCurrentTextColor());
        ta.recycle();
    }

    /**
     * Builds the children only once, in the order container, primaryText, gap, secondaryText, so
     * the second copy sits gap pixels after the first. It reads textColor and textSize, which is
     * why the constructors call initAttributes first.
     */
    private void initViews() {
        this.setHorizontalScrollBarEnabled(false);
        // The listener always consumes the event, so this view's own onTouchEvent never runs and
        // the text cannot be dragged.
        this.setOnTouchListener(this);
        if (container == null) {
            container = new LinearLayout(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                               ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(lp);
            addView(container);
        }
        if (primaryText == null) {
            primaryText = new TextView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                   ViewGroup.LayoutParams.MATCH_PARENT);
            primaryText.setLayoutParams(params);
            container.addView(primaryText);
            primaryText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            primaryText.setTextColor(textColor);
            primaryText.setSingleLine();
            primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (clickListener != null) {
                primaryText.setOnClickListener(clickListener);
            }
        }
        if (secondaryText == null) {
            View gapView = new View(getContext());
            ViewGroup.LayoutParams gapParams = new ViewGroup.LayoutParams(gap, ViewGroup.LayoutParams.MATCH_PARENT);
            gapView.setLayoutParams(gapParams);
            container.addView(gapView);

            secondaryText = new TextView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                   ViewGroup.LayoutParams.MATCH_PARENT);
            secondaryText.setLayoutParams(params);
            container.addView(secondaryText);
            // The second copy stays hidden unless startMarquee chooses the looping scroll for long
            // text.
            secondaryText.setVisibility(INVISIBLE);
            secondaryText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            secondaryText.setTextColor(textColor);
            secondaryText.setSingleLine();
            secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (clickListener != null) {
                secondaryText.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Widths are read from the laid-out views, so before layout both are 0. Short text with any
     * mode but 1 animates only when an animListener is set. Mode 1 slides in once from the right
     * edge. Long text in other modes loops both copies.
     */
    final void startMarquee() {
        // Clears any running animation first so a restart never leaves two animations on the
        // views.
        stopMarquee();
        int textWidth = primaryText.getWidth();
        int containerWidth = getWidth();
        if (textWidth <= containerWidth) {
            if (mode != 1) {
                if (animListener != null) {
                    scrollAnimation = new TranslateAnimation(0, -textWidth, 0, 0);
                    // -1 is Animation.INFINITE: the scroll repeats until stopMarquee.
                    scrollAnimation.setRepeatCount(-1);
                    scrollAnimation.setInterpolator(new LinearInterpolator());
                    scrollAnimation.setDuration((long) ((getWidth() + textWidth) / speed));
                    // fillAfter keeps the text at its final offset instead of jumping back.
                    scrollAnimation.setFillAfter(true);
                    scrollAnimation.setAnimationListener(animListener);
                    primaryText.startAnimation(scrollAnimation);
                }
                secondaryText.setVisibility(INVISIBLE);
            } else {
                scrollAnimation = new TranslateAnimation(containerWidth, 0, 0, 0);
                scrollAnimation.setRepeatCount(0);
                scrollAnimation.setInterpolator(new LinearInterpolator());
                scrollAnimation.setDuration((long) ((getWidth() + textWidth) / speed));
                scrollAnimation.setFillAfter(true);
                if (animListener != null) {
                    scrollAnimation.setAnimationListener(animListener);
                }
                primaryText.startAnimation(scrollAnimation);
                secondaryText.setVisibility(INVISIBLE);
            }
        }
        else if (mode == 1) {
            // Long text stops with its right end at the view's right edge; e.g. width 400 and text
            // 600 goes from x = 400 to x = -200.
            scrollAnimation = new TranslateAnimation(containerWidth, containerWidth - textWidth, 0, 0);
            scrollAnimation.setRepeatCount(0);
            scrollAnimation.setInterpolator(new LinearInterpolator());
            scrollAnimation.setDuration((long) ((getWidth() + textWidth) / speed));
            scrollAnimation.setFillAfter(true);
            if (animListener != null) {
                scrollAnimation.setAnimationListener(animListener);
            }
            primaryText.startAnimation(scrollAnimation);
            secondaryText.setVisibility(INVISIBLE);
        }
        else {
            // Both copies move left by textWidth + gap, e.g. 600 + 100 = 700 px, so the second
            // copy ends where the first started and each repeat lines up with the last.
            scrollAnimation = new TranslateAnimation(0, -textWidth - gap, 0, 0);
            scrollAnimation.setRepeatCount(-1);
            scrollAnimation.setInterpolator(new LinearInterpolator());
            scrollAnimation.setDuration((long) ((getWidth() + textWidth) / speed));
            if (animListener != null) {
                scrollAnimation.setAnimationListener(animListener);
            }
            primaryText.startAnimation(scrollAnimation);
            secondaryText.setVisibility(VISIBLE);
            // The same animation instance is started on both copies, so they move together.
            secondaryText.startAnimation(scrollAnimation);
        }
    }

    /**
     * Skips empty text; otherwise restarts the marquee after 1000 ms.
     */
    public void startMarqueeDelayed() {
        if (primaryText == null || TextUtils.isEmpty(primaryText.getText().toString())) {
            return;
        }
        postDelayed(new MarqueeRestartTask(this), 1000);
    }

    /**
     * Works only once an animation has been created; scrollAnimation is not reset, so later calls
     * clear the views again with no effect.
     */
    public void stopMarquee() {
        if (scrollAnimation != null) {
            primaryText.clearAnimation();
            secondaryText.clearAnimation();
            scrollAnimation.cancel();
        }
    }

    public void setAnimListener(EmptyAnimationListener listener) {
        animListener = listener;
    }

    public void setGravity(int gravity) {
        primaryText.setGravity(gravity);
        secondaryText.setGravity(gravity);
    }

    public void setMaxLines(int maxLines) {
        primaryText.setMaxLines(maxLines);
        secondaryText.setMaxLines(maxLines);
    }

    /**
     * The listener goes only to the two text views, not to this view or the gap. It is also stored
     * so that text views created later by initViews get it, and the null checks cover calls made
     * before they exist.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        if (primaryText != null) {
            primaryText.setOnClickListener(clickListener);
        }
        if (secondaryText != null) {
            secondaryText.setOnClickListener(clickListener);
        }
    }

    public void setSingleLine(boolean singleLine) {
        primaryText.setSingleLine(singleLine);
        secondaryText.setSingleLine(singleLine);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Every call posts another start task; startMarquee stops the previous animation, so rapid
     * calls restart the scroll each time.
     */
    public void setText(CharSequence text) {
        primaryText.setText(text);
        secondaryText.setText(text);
        postDelayed(new MarqueeStartTask(this), 1000);
    }

    public void setTextColor(int color) {
        primaryText.setTextColor(color);
        secondaryText.setTextColor(color);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * No-op base listener so callers override only the callbacks they need; setting one, even
     * unchanged, enables the short-text loop in startMarquee.
     */
    public static class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {}

        @Override
        public void onAnimationRepeat(Animation arg0) {}

        @Override
        public void onAnimationStart(Animation arg0) {}
    }
}
