package com.bratetix.commonapp.route.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A route wrapper: opens the screen its key stands for.
 */
public abstract class BaseActivity2 {

    /**
     * The screen this route opens.
     */
    protected abstract Class<? extends Activity> target();

    /**
     * Opens the screen with the caller's extras (a null intent opens it with none). A caller that
     * is not an Activity starts it in a new task.
     */
    public void startActivity(Context from, Intent data) {
        if (data == null) {
            data = new Intent();
        }
        data.setClass(from, target());
        if (!(from instanceof Activity)) {
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(data);
    }
}
