package lib.skinloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers the path of the skin package in use. "skin_default" (also what is read when nothing
 * was saved) means the app's own look.
 */
public class SkinPreferences {

    private static final String PREFS = "skin_preferences";

    private static final String KEY_SKIN_PATH = "skin_path";

    private static final String DEFAULT_SKIN = "skin_default";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSkinPath(Context context, String path) {
        prefs(context).edit().putString(KEY_SKIN_PATH, path).apply();
    }

    public static String getSkinPath(Context context) {
        return prefs(context).getString(KEY_SKIN_PATH, DEFAULT_SKIN);
    }

    /**
     * True when no skin package is chosen: nothing saved, or the default look.
     */
    public static boolean isSkinPathEmpty(Context context) {
        String path = getSkinPath(context);
        return TextUtils.isEmpty(path) || DEFAULT_SKIN.equals(path);
    }
}
