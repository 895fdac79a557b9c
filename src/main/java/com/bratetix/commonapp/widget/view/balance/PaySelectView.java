/*
 * Builds two stacked option rows in code, Alipay first and WeChat Pay second, and keeps the choice
 * in each row's selected state rather than in a field. setPayType hides the types a ChargePayInfo
 * does not offer and preselects one. Taps and the select methods switch only between visible rows,
 * and PayChooseActivity reads the result through the is-selected methods.
 */
package com.bratetix.commonapp.widget.view.balance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;

/**
 * The pay types a charge allows, side by side; a tap chooses one: the first option Alipay, the
 * second WeChat Pay.
 */
public class PaySelectView extends LinearLayout implements View.OnClickListener {

    private final TextView tv_first;
    private final TextView tv_second;

    public PaySelectView(Context context) {
        this(context, null);
    }

    public PaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of these calls fixes the order on screen: Alipay above WeChat Pay.
        tv_first = option(context, R.string.pay_type_alipay);
        tv_second = option(context, R.string.pay_type_wx);
    }

    private TextView option(Context context, int text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.personal_pad);
        tv.setPadding(pad, 0, pad, 0);
        tv.setBackgroundResource(R.drawable.bg_option_personal);
        tv.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.personal_row_height));
        // The gap above each row is a third of the side padding; for example, a 30 px pad gives a
        // 10 px margin.
        lp.topMargin = pad / 3;
        addView(tv, lp);
        return tv;
    }

    /**
     * Shows only the types the charge allows and chooses the first of them.
     */
    public void setPayType(ChargePayInfo info) {
        tv_first.setVisibility(info.isAlipayOffered() ? VISIBLE : GONE);
        tv_second.setVisibility(info.isWxOffered() ? VISIBLE : GONE);
        tv_first.setSelected(info.isAlipayOffered());
        // WeChat Pay is preselected only when Alipay is not offered. With neither type offered,
        // both rows are hidden and unselected, so both is-selected methods return false.
        tv_second.setSelected(!info.isAlipayOffered() && info.isWxOffered());
    }

    public void selectFirstOption() {
        // A hidden row cannot be chosen, so this call leaves the current selection unchanged.
        if (tv_first.getVisibility() == VISIBLE) {
            tv_first.setSelected(true);
            tv_second.setSelected(false);
        }
    }

    public void selectSecondOption() {
        if (tv_second.getVisibility() == VISIBLE) {
            tv_first.setSelected(false);
            tv_second.setSelected(true);
        }
    }

    public boolean isFirstOptionSelected() {
        return tv_first.isSelected();
    }

    public boolean isSecondOptionSelected() {
        return tv_second.isSelected();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_first) {
            selectFirstOption();
        } else {
            selectSecondOption();
        }
    }
}
