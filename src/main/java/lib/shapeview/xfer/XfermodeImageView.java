/*
 * When needXfer is on, onDraw paints the image into an offscreen layer and then draws a cached
 * alpha-only circle bitmap over it with DST_IN. Only the pixels inside the circle keep their
 * alpha. The mask is built lazily on the first such draw and dropped on any size change, so it is
 * rebuilt at the new size.
 */
package lib.shapeview.xfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that, while xfer is on, shows its image cut to a circle (the largest one that fits
 * the view) with a PorterDuff DST_IN mask. With xfer off it draws as a plain ImageView.
 */
public class XfermodeImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean needXfer;

    private Bitmap mask;

    public XfermodeImageView(Context context) {
        this(context, null);
    }

    public XfermodeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps the destination, the image, scaled by the mask's alpha, so pixels outside
        // the circle become transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setNeedXfer(boolean needXfer) {
        // Redraws only on an actual change.
        if (this.needXfer != needXfer) {
            this.needXfer = needXfer;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the mask makes the next masked onDraw rebuild it at the new width and height.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A zero-size view skips masking, since a bitmap cannot be created with zero width or
        // height.
        if (!needXfer || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // The layer isolates the image, so DST_IN clears only inside it and not whatever lies
        // beneath the view; restoreToCount composites it back.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (mask == null) {
            // ALPHA_8 holds only alpha, which is all the mask needs. For example, a 200x100 view
            // gets a circle centred at (100, 50) with radius 50.
            mask = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            new Canvas(mask).drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        }
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
