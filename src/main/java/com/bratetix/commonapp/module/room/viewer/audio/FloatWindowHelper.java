/*
 * Holds the single floating room window as static state: its AudioFloatView, its LayoutParams, a
 * cached WindowManager and whether it is attached. createFloatView must run first; it builds the
 * view, restores the saved position and adds it. The other add, remove and setter calls then work
 * on that view. The drag code in AudioFloatView writes into the same LayoutParams, and
 * saveFloatPosition stores them in SharedPreferences for the next create.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class FloatWindowHelper {
    private static AudioFloatView floatView;
    private static LayoutParams layoutParams;
    private static WindowManager windowManager;
    /**
     * Tracks whether floatView is in the window, so add and remove are not repeated.
     */
    private static boolean added;

    /**
     * Each call makes a new view and new params, replacing any earlier ones in the static fields.
     */
    public static void createFloatView(Context context) {// 启动小窗口
        layoutParams = new LayoutParams();
        WindowManager wm = getWindowManager(context);// 获取windowManager

        floatView = new AudioFloatView(context);
        //设置LayoutParamsLayoutParams参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later need the overlay type for windows drawn over other apps; older
            // versions use TYPE_PHONE.
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window underneath.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain offsets from the top-left corner, matching the drag
        // math in AudioFloatView.
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        SharedPreferences sharedPreferences = context.getSharedPreferences("float_window_xy", Context.MODE_PRIVATE);
        // With nothing saved, the window starts at 0,0.
        int lastX = sharedPreferences.getInt("float_window_x", 0);
        int lastY = sharedPreferences.getInt("float_window_y", 0);
        layoutParams.x = lastX;// 设置layoutParams在左上角相对位置的横坐标
        layoutParams.y = lastY;// 设置layoutParams在左上角相对位置的纵坐标

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // Hands the same params object to the view, so its drags update the values
        // saveFloatPosition later reads.
        floatView.setParams(layoutParams);// 设置floatView的layoutParams
        wm.addView(floatView, layoutParams);// 将floatView添加到windowManager中
        added = true;
    }

    private static WindowManager getWindowManager(Context context) {
        // The first context's WindowManager is cached and reused by every later call.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    // 从窗口界面移除floatView
    public static void removeFloatViewImmediate() {
        if (added) {
            // removeViewImmediate removes the view right away instead of on a later pass.
            windowManager.removeViewImmediate(floatView);
        }
        added = false;
    }

    public static void saveFloatPosition(Context context) {
        // Does nothing until createFloatView has built params.
        if (layoutParams != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("float_window_xy", Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putInt("float_window_x", layoutParams.x);
            editor.putInt("float_window_y", layoutParams.y);
            // commit writes synchronously, so the position is stored before the call returns.
            editor.commit();
        }
    }

    public static void removeFloatView() {// 可能存在界面没有显示，此时关闭界面，就会报错，所以需要捕获，或者判断
        boolean b = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, a view not attached to a window is not removed; older versions
            // rely on added alone.
            b = floatView.isAttachedToWindow();
        }
        if (added && b && windowManager != null) {
            windowManager.removeView(floatView);
        }
        added = false;
    }

    public static void addFloatView() {
        // Reuses the view and params from createFloatView, so that must have run first.
        if (!added) {
            windowManager.addView(floatView, layoutParams);
        }
        added = true;
    }

    public static void setPicUrl(String path) {
        // Before createFloatView there is no view and the value is dropped.
        if (floatView != null) {
            floatView.setPicUrl(path);
        }
    }


    public static void setName(String name) {
        if (floatView != null) {
            floatView.setTxtName(name);
        }
    }
}
