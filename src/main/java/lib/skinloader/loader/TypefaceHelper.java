/*
 * Static registry of TextViews that follow the app font. registerTextView applies
 * FontLoader.defaultTypeface at once, and applyTypeface later sets a new typeface on every
 * registered view. The list keeps strong references until the views are unregistered or cleared.
 */
package lib.skinloader.loader;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lib.skinloader.font.FontLoader;

public class TypefaceHelper {

    private static List<TextView> textViews;

    static {
        textViews = new ArrayList<>();
    }

    /**
     * No duplicate check: registering twice adds two entries, and unregisterTextView removes only
     * the first.
     */
    public static void registerTextView(TextView textView) {
        textViews.add(textView);
        textView.setTypeface(FontLoader.defaultTypeface);
    }

    public static void unregisterTextView(TextView textView) {
        textViews.remove(textView);
    }

    public static void clearTextViews() {
        textViews.clear();
    }

    /**
     * Not synchronized and touches views, so it belongs on the UI thread.
     */
    public static void applyTypeface(Typeface typeface) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

}
