package com.bratetix.commonapp.dialog.pay.paytype;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;

/**
 * Offers the pay types a charge allows: the first option Alipay, the second WeChat Pay. Choosing
 * one tells the listener and closes the dialog.
 */
public class PayTypeChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Told the option chosen: true the first (Alipay), false the second (WeChat Pay).
     */
    public interface OnPayTypeChooseListener {
        void onPayTypeChosen(boolean firstOption);
    }

    private final TextView tv_first_option;
    private final TextView tv_second_option;
    private OnPayTypeChooseListener listener;

    public PayTypeChooseDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_pay_type_choose);
        tv_first_option = findViewById(R.id.tv_first_option);
        tv_second_option = findViewById(R.id.tv_second_option);
        tv_first_option.setOnClickListener(this);
        tv_second_option.setOnClickListener(this);
    }

    public void setListener(OnPayTypeChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only the options the charge allows.
     */
    public void setPayInfo(ChargePayInfo info) {
        tv_first_option.setVisibility(info.isAlipayOffered() ? View.VISIBLE : View.GONE);
        tv_second_option.setVisibility(info.isWxOffered() ? View.VISIBLE : View.GONE);
    }

    public void selectFirstOption() {
        tv_first_option.setSelected(true);
        tv_second_option.setSelected(false);
    }

    public void selectSecondOption() {
        tv_first_option.setSelected(false);
        tv_second_option.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        boolean first = v == tv_first_option;
        if (first) {
            selectFirstOption();
        } else {
            selectSecondOption();
        }
        if (listener != null) {
            listener.onPayTypeChosen(first);
        }
        dismiss();
    }
}
