package lib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources into bitmaps.
 */
public class BitmapUtil {

    /**
     * Decoded at the screen's density, as the system would show the drawable.
     */
    public static Bitmap resToBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Decoded at the file's own pixel size, with no density scaling, for large backgrounds that
     * must not lose detail on a lower-density screen.
     */
    public static Bitmap resToBitmapHD(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
