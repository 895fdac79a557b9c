package com.bratetix.commonapp.widget.view.roomlux.path;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

import lib.util.DisplayUtil;

/**
 * Draws a doodle (tuya) gift on the screen: each point of the finger's path, at least
 * POINT_SPACING dp from the one before, is one of the gift. The points are kept as fractions of
 * the view's width and height. Send tells the listener (the receiver, the gift, how many points,
 * the combo 1 and the points) and hides the view; clear starts again; close hides it.
 */
public class PathImageTouchView extends FrameLayout implements View.OnClickListener {
    static final int POINT_SPACING = 16;

    private final ArrayList<ArrayList<Float>> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView tv_count;
    private PathTouchListener listener;
    private Gift gift;
    private String toUserId;
    private String toNickname;
    private float lastX;
    private float lastY;
    private int spacing;

    public PathImageTouchView(Context context) {
        super(context);
        initViews();
    }

    public PathImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_path_touch, this, true);
        tv_count = findViewById(R.id.tv_path_count);
        findViewById(R.id.tv_path_send).setOnClickListener(this);
        findViewById(R.id.tv_path_clear).setOnClickListener(this);
        findViewById(R.id.tv_path_close).setOnClickListener(this);
        paint.setColor(getResources().getColor(R.color.game_path_point));
        spacing = DisplayUtil.dip2px(POINT_SPACING, getContext());
        setWillNotDraw(false);
        setVisibility(GONE);
    }

    public void setListener(PathTouchListener listener) {
        this.listener = listener;
    }

    /** Starts a drawing of the gift for the receiver. */
    public void show(Gift gift, String toUserId, String toNickname) {
        this.gift = gift;
        this.toUserId = toUserId;
        this.toNickname = toNickname;
        points.clear();
        showCount();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        if (points.isEmpty() || Math.hypot(x - lastX, y - lastY) >= spacing) {
            ArrayList<Float> p = new ArrayList<>();
            p.add(x / getWidth());
            p.add(y / getHeight());
            points.add(p);
            lastX = x;
            lastY = y;
            showCount();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ArrayList<Float> p : points) {
            canvas.drawCircle(p.get(0) * getWidth(), p.get(1) * getHeight(), spacing / 2f, paint);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_path_send) {
            if (points.isEmpty()) {
                Toast.makeText(getContext(), R.string.game_path_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.onPathDrawn(toUserId, toNickname, gift.id, points.size(), 1, new ArrayList<>(points));
            }
            hide();
        } else if (id == R.id.tv_path_clear) {
            points.clear();
            showCount();
            invalidate();
            if (listener != null) {
                listener.onPathCleared();
            }
        } else {
            hide();
        }
    }

    private void showCount() {
        tv_count.setText(getResources().getString(R.string.game_path_count, points.size(), gift == null ? "" : gift.name));
    }

    /**
     * Told what was drawn: pathid and pathNickName are the receiver, pathType the gift, pathWeight
     * how many points, pathColor the combo.
     */
    public static class PathTouchListener {
        public void onPathDrawn(String pathid, String pathNickName, String pathType, int pathWeight, int pathColor, ArrayList<ArrayList<Float>> points) {
        }

        public void onPathCleared() {
        }
    }
}
