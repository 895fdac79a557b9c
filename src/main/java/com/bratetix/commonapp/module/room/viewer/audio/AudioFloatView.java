/*
 * Shows a small draggable window above other apps that carries a room cover image, a name and a
 * close button. Each ACTION_MOVE shifts the shared WindowManager.LayoutParams by how far the
 * finger moved on screen and pushes it to the window. A quick tap with no movement asks
 * FloatViewManager to bring the room page back. The close button asks it to end the float and
 * finish that page. setParams must be given the window's LayoutParams before the first drag,
 * because drags write into that object.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class AudioFloatView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {
    private final WindowManager windowManager;
    /**
     * The same object FloatWindowHelper added the view with, so drag offsets written here are the
     * ones it later saves.
     */
    private WindowManager.LayoutParams layoutParams;// 布局参数
    private int rawX;// 当前触摸位置的x坐标
    private int rawY;// 当前触摸位置的y坐标
    private int lastRawX;// 上次触摸时x坐标
    private int lastRawY;// 上次触摸时y坐标

    private int downX;
    private int downY;
    private long downTime;
    private int upX;
    private int upY;
    private boolean moved;
    private ImageView closeView;
    private ImageView coverView;
    private TextView nameView;

    private Context context;

    private int pressCount = 0;

    public AudioFloatView(Context context) {
        super(context);
        this.context = context;
        // Kept so drags can re-lay out this view's own window with updateViewLayout.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with this view as the parent and attached, so the returned view is this frame
        // and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_audioroom_float, this, true);
        coverView = view.findViewById(R.id.iv_cover_floatv);
        closeView = view.findViewById(R.id.iv_float_close);
        nameView = view.findViewById(R.id.tv_name_float);
        setOnTouchListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_float_close) {
            // Ends the float and finishes the live room page; see
            // FloatViewManager.finishMainActivity.
            FloatViewManager.getInstance().finishMainActivity();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every new press, so a drag from an earlier gesture does not carry over.
                moved = false;
                downTime = DateUtil.getCurrentMS();
                // Raw coordinates are screen-based, which keeps drag deltas right while the window
                // itself is moving.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                // View-local coordinates, compared on ACTION_UP to tell a tap from a drag.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // 更新浮动窗口位置参数
                layoutParams.x += (rawX - lastRawX);
                // Adds only the step since the last event, e.g. last raw (100,200) and now
                // (110,195) moves the window by +10 and -5.
                layoutParams.y += (rawY - lastRawY);
                windowManager.updateViewLayout(this, layoutParams);// 刷新显示
                // Storing this event's position means the next move adds only its own increment.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                // Integer positions differing by less than 1 means down and up landed on the same
                // pixel.
                if (Math.abs(downX - upX) < 1 && Math.abs(downY - upY) < 1) {
                    long ms = DateUtil.getCurrentMS() - downTime;
                    // A tap counts only if it is shorter than 500 ms, e.g. down then up after 300
                    // ms reopens the room and after 600 ms does nothing.
                    if (ms < 500) {
                        FloatViewManager.getInstance().resumeActivity(getContext());
                    }
                } else {
                    moved = true;
                }
                break;
        }

        // True only once an ACTION_UP has seen movement, so a tap or a drag in progress is not
        // consumed here.
        return moved;
    }

    /**
     * 设置LayoutParams
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }


    /**
     * Null or empty values are ignored, so the current cover stays.
     */
    public void setPicUrl(String url) {
        if (!StringUtil.isEmptyOrNull(url)) {
            ImageLoader.loadImage(getContext(), coverView, url);
        }
    }

    /**
     * Null or empty names are ignored and the old text stays.
     */
    public void setTxtName(String name) {
        if (!StringUtil.isEmptyOrNull(name)) {
            nameView.setText(name);
        }
    }
}
