package com.bratetix.commonapp.widget.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.billing.BillingClient;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.view.balance.PaySelectView;

import lib.okhttp.simple.RequestParam;

/**
 * The pay screen (PAY_CHOOSE) of a charge (PAYTYPE 2, CHARGEPAYINFO) or an LQ advert (PAYTYPE 4,
 * LQADVPAYINFO): it offers the pay types the charge allows, the one chosen before (CHOOSEPAYTYPE 1
 * the first, Alipay; 0 the second, WeChat Pay) selected. Paying asks the API for an order (an
 * advert's names the advert and its anchor) and hands it to the billing service; with
 * ISCANPAYNOW the type was chosen already and paying starts at once. A paid order's coins are
 * credited by the server, so a paid answer reads the user again and closes the screen.
 */
public class PayChooseActivity extends BaseTitleActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_price;
    private PaySelectView paySelectView;
    private TextView tv_pay;
    private ChargePayInfo payInfo;
    private boolean isCanPayNow;
    private int choosePayType;
    private boolean paying;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        int payType = intent.getIntExtra("PAYTYPE", 0);
        if (payType == 2) {
            payInfo = (ChargePayInfo) intent.getSerializableExtra("CHARGEPAYINFO");
        } else if (payType == 4) {
            payInfo = (LQAdvPayInfo) intent.getSerializableExtra("LQADVPAYINFO");
        }
        isCanPayNow = intent.getBooleanExtra("ISCANPAYNOW", false);
        choosePayType = intent.getIntExtra("CHOOSEPAYTYPE", 1);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_choose);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_price = findViewById(R.id.tv_price);
        paySelectView = findViewById(R.id.paySelectView);
        tv_pay = findViewById(R.id.tv_pay);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        tv_title.setText(R.string.pay_choose_title);
        if (payInfo == null) {
            return;
        }
        tv_price.setText(getString(R.string.pay_choose_price, payInfo.price));
        paySelectView.setPayType(payInfo);
        if (choosePayType == 1) {
            paySelectView.selectFirstOption();
        } else {
            paySelectView.selectSecondOption();
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        iv_back.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (payInfo == null) {
            finish();
            return;
        }
        if (isCanPayNow) {
            pay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay:
                pay();
                break;
        }
    }

    private void pay() {
        if (paying) {
            return;
        }
        boolean alipay = paySelectView.isFirstOptionSelected();
        if (!alipay && !paySelectView.isSecondOptionSelected()) {
            showToastShort(getString(R.string.pay_choose_none));
            return;
        }
        paying = true;
        showProgress();
        RequestParam params = new RequestParam();
        params.add("price", payInfo.price);
        if (payInfo instanceof LQAdvPayInfo) {
            params.add("lqadvid", ((LQAdvPayInfo) payInfo).lqadvid);
            params.add("zhuboid", ((LQAdvPayInfo) payInfo).zhuboid);
        }
        String url = ApiUrls.BASE_URL + ApiUrls.V4 + (alipay ? ApiUrls.API_CHARGE_ALIPAY : ApiUrls.API_CHARGE_WX);
        HttpManager.getInstance(getApplication()).postAsync(url, params, new PayOrderCallback(this, alipay ? "alipay" : "wx"));
    }

    /**
     * The API made the order (null when it refused, with its message shown): hand it to billing.
     */
    final void onOrder(String payType, String orderInfo) {
        dismissProgressAll();
        if (orderInfo == null) {
            paying = false;
            return;
        }
        BillingClient.pay(this, payType, orderInfo, new BillingClient.PayCallback() {
            @Override
            public void onPayResult(boolean paid, String message) {
                paying = false;
                if (paid) {
                    showToastShort(getString(R.string.pay_choose_paid));
                    PushRegistrar.refresh();
                    finish();
                } else {
                    showToastLong(getString(R.string.pay_choose_unpaid, message));
                }
            }
        });
    }
}
