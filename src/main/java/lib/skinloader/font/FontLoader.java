package lib.skinloader.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the typefaces that TypefaceHelper applies.
 */
public class FontLoader {

    /**
     * Given to text views as they register; set by SkinManager.init.
     */
    public static Typeface defaultTypeface;

    /**
     * The system's default typeface.
     */
    public static Typeface loadTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * A font file from the app's assets, e.g. "fonts/title.ttf". A missing or unreadable file
     * gives the default typeface.
     */
    public static Typeface loadTypeface(Context context, String fontFullName) {
        try {
            return Typeface.createFromAsset(context.getAssets(), fontFullName);
        } catch (RuntimeException e) {
            return loadTypeface(context);
        }
    }
}
