/*
 * Calls FloatWindowHelper's create, remove and add on the application context, then searches the
 * WindowManager shadow for the attached AudioFloatView that create added. The same view instance
 * must be detached after removeFloatView and attached again after addFloatView, so add reuses the
 * view from create.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.bratetix.commonapp.testing.AppHarness;
import com.bratetix.commonapp.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float window's rule: once the window was taken away it can be shown again.
 */
@RunWith(AppRunner.class)
public class VoiceFloatWindowTest {

    @Test
    public void aRemovedFloatWindowCanBeShownAgain() {
        Context context = RuntimeEnvironment.getApplication();
        FloatWindowHelper.createFloatView(context);
        // idle runs posted work so the view is attached before the search.
        AppHarness.idle();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        AudioFloatView window = null;
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // A view counts only while attached.
            if (v instanceof AudioFloatView && v.isAttachedToWindow()) {
                window = (AudioFloatView) v;
            }
        }
        assertNotNull(window);
        FloatWindowHelper.removeFloatView();
        AppHarness.idle();
        assertFalse(window.isAttachedToWindow());
        FloatWindowHelper.addFloatView();
        AppHarness.idle();
        assertTrue(window.isAttachedToWindow());
        // Removing the window again at the end leaves none attached after the test.
        FloatWindowHelper.removeFloatView();
    }
}
