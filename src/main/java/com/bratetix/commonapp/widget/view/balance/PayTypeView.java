package com.bratetix.commonapp.widget.view.balance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;

/**
 * A row showing the pay type chosen, of those the charge allows: the first option Alipay, the
 * second WeChat Pay. Tapping it is the page's to handle (it offers the choice).
 */
public class PayTypeView extends LinearLayout {

    private final TextView tv_type;
    private boolean first;
    private boolean second;

    public PayTypeView(Context context) {
        this(context, null);
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.personal_pad);
        setPadding(pad, 0, pad, 0);
        TextView label = new TextView(context);
        label.setText(R.string.pay_type_choose);
        label.setPadding(0, 0, pad, 0);
        addView(label);
        tv_type = new TextView(context);
        tv_type.setTextColor(getResources().getColor(R.color.personal_accent));
        addView(tv_type);
    }

    /**
     * Chooses the first type the charge allows; with none allowed nothing is chosen.
     */
    public void setPayType(ChargePayInfo info) {
        if (info.isAlipayOffered()) {
            selectFirstOption();
        } else if (info.isWxOffered()) {
            selectSecondOption();
        } else {
            first = false;
            second = false;
            tv_type.setText("");
        }
    }

    public void selectFirstOption() {
        first = true;
        second = false;
        tv_type.setText(R.string.pay_type_alipay);
    }

    public void selectSecondOption() {
        first = false;
        second = true;
        tv_type.setText(R.string.pay_type_wx);
    }

    public boolean isFirstOptionSelected() {
        return first;
    }

    public boolean isSecondOptionSelected() {
        return second;
    }
}
