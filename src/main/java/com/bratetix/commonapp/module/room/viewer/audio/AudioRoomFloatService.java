/*
 * Service that owns the audio room's floating window: on creation it registers itself with
 * FloatViewManager and has FloatWindowHelper create the view, each start hands the picture path
 * and name to the helper, and destruction removes the view and clears the registration. show and
 * hide, called through FloatViewCallback, add the view and remove it immediately.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioRoomFloatService extends Service implements FloatViewCallback {

    private String picPath;
    private String name;

    private void initFloatView() {
        FloatWindowHelper.createFloatView(this);
    }

    @Override
    public void hide() {
        FloatWindowHelper.removeFloatViewImmediate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FloatViewManager.getInstance().setFloatView(this);
        initFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindowHelper.removeFloatView();
        FloatViewManager.getInstance().setFloatView(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent keeps the previous picPath and name, which are then sent to the helper
        // again.
        if (intent != null) {
            picPath = intent.getStringExtra("PICPATH");
            name = intent.getStringExtra("NAME");

        }
        FloatWindowHelper.setPicUrl(picPath);
        FloatWindowHelper.setName(name);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void show() {
        FloatWindowHelper.addFloatView();
    }
}
