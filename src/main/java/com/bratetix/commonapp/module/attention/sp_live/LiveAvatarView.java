/*
 * Builds an avatar frame in code: a center-cropped image that fills the frame, with two small text
 * badges over its top-end and bottom-end corners. Callers set the image URL, the box size and the
 * two levels. Each level setter turns its string into a number through NumberUtil, so server
 * values can be passed as received.
 */
package com.bratetix.commonapp.module.attention.sp_live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.NumberUtil;

import lib.util.DateUtil;

/**
 * An anchor's avatar with their noble (guizhu) and VIP marks: the noble level shows while above 0,
 * the VIP level while the VIP time has not run out.
 */
public class LiveAvatarView extends FrameLayout {
    private final ImageView iv_avatar;
    private final TextView tv_guizu;
    private final TextView tv_vip;

    public LiveAvatarView(Context context) {
        this(context, null);
    }

    public LiveAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iv_avatar = new ImageView(context);
        iv_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_avatar.setBackgroundResource(R.drawable.social_avatar_bg);
        // Added first, so the badges added after it draw on top.
        addView(iv_avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv_guizu = mark(context, Gravity.TOP | Gravity.END);
        tv_vip = mark(context, Gravity.BOTTOM | Gravity.END);
    }

    private TextView mark(Context context, int gravity) {
        TextView mark = new TextView(context);
        mark.setTextSize(9);
        mark.setTextColor(0xFFFFFFFF);
        mark.setBackgroundColor(getResources().getColor(R.color.social_accent));
        // Badges start hidden until a level setter shows them.
        mark.setVisibility(GONE);
        addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return mark;
    }

    public void setSize(int width, int height) {
        // Only the image's size changes; the badges keep wrapping their text.
        LayoutParams lp = (LayoutParams) iv_avatar.getLayoutParams();
        lp.width = width;
        lp.height = height;
        iv_avatar.setLayoutParams(lp);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.loadImage(getContext(), iv_avatar, url);
    }

    public void setGuiZuLevel(String level) {
        int lv = number(level);
        tv_guizu.setText(getResources().getString(R.string.avatar_guizu, lv));
        tv_guizu.setVisibility(lv > 0 ? VISIBLE : GONE);
    }

    /**
     * @param vipUntil the VIP end time in ms
     */
    public void setVip(String vipUntil, String vipLevel) {
        int lv = number(vipLevel);
        // Both must hold: level 2 with an end time already past stays hidden, and so does level 0
        // with a future end time.
        boolean valid = lv > 0 && NumberUtil.toLong(vipUntil) > DateUtil.getCurrentMS();
        tv_vip.setText(getResources().getString(R.string.avatar_vip, lv));
        tv_vip.setVisibility(valid ? VISIBLE : GONE);
    }

    private static int number(String s) {
        // Clamps before the int cast, so a huge value like 3000000000 becomes 2147483647 rather
        // than wrapping to a negative level.
        return (int) Math.min(Integer.MAX_VALUE, NumberUtil.toLong(s));
    }
}
