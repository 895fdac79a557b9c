/*
 * Shows the figures of a show that just ended, read from string extras when the intent arrives,
 * and closes on its close button. Callers go through startFrom, which reuses their intent so the
 * extras they put on it arrive unchanged.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;

/**
 * The end-of-show summary: the anchor's points and fans as the show started, the viewers and how
 * long the show ran (extras POINT, FANSCOUNT, VIEWERCOUNT, KAIBO_TIMELONG).
 */
public class FinishShowActivity extends BaseRouterActivity {
    private TextView tv_point;
    private TextView tv_fans;
    private TextView tv_viewers;
    private TextView tv_timelong;
    private String point;
    private String fans;
    private String viewers;
    private String timelong;

    /**
     * The caller's intent is reused with only its target class replaced, so every extra already on
     * it reaches onGetIntent. A null intent opens the screen with no extras, and then every count
     * shows "0".
     */
    public static void startFrom(Context from, Intent data) {
        Intent intent = data == null ? new Intent() : data;
        intent.setClass(from, FinishShowActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        point = intent.getStringExtra("POINT");
        fans = intent.getStringExtra("FANSCOUNT");
        viewers = intent.getStringExtra("VIEWERCOUNT");
        timelong = intent.getStringExtra("KAIBO_TIMELONG");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_finish_show);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_point = findViewById(R.id.tv_finish_point);
        tv_fans = findViewById(R.id.tv_finish_fans);
        tv_viewers = findViewById(R.id.tv_finish_viewers);
        tv_timelong = findViewById(R.id.tv_finish_timelong);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // A missing or empty count shows as "0" through orZero, e.g. no POINT extra gives "0" in
        // the point line.
        tv_point.setText(getString(R.string.finishshow_point, orZero(point)));
        tv_fans.setText(getString(R.string.finishshow_fans, orZero(fans)));
        tv_viewers.setText(getString(R.string.finishshow_viewers, orZero(viewers)));
        // The duration is not defaulted to "0": a missing KAIBO_TIMELONG leaves the duration line
        // with an empty value.
        tv_timelong.setText(getString(R.string.finishshow_timelong, timelong == null ? "" : timelong));
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_finish_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_finish_close) {
            finish();
        }
    }

    /**
     * Both null and "" become "0"; any other string, even a non-number, is shown as given.
     */
    private static String orZero(String s) {
        return s == null || s.isEmpty() ? "0" : s;
    }
}
