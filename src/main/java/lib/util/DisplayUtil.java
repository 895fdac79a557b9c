package lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes, unit conversion and view positions.
 */
public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to px, rounded: 45 dp at density 2 gives 90 px.
     */
    public static int dip2px(float dp, Context context) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Height of the system status bar, or 0 when the system names none.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Y of the view's top edge in its window.
     */
    public static float getViewTopY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Y of the view's bottom edge in its window.
     */
    public static float getViewBottomY(View view) {
        return getViewTopY(view) + view.getHeight();
    }
}
