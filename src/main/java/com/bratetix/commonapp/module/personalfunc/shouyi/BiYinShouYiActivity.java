/*
 * Activity screen that shows the user's point balance, its converted amount and the withdrawal
 * limits, with buttons to withdraw, open the withdrawal record, exchange, or go back. On every
 * resume it asks ShouYiInfoHelper for withdrawal info. A WithDrawInfoResponse event on the main
 * thread stores the rate, limits and count, and a NotifyUserData event replaces the user snapshot;
 * both redraw through showPoint. showPoint also sets the withdraw field, which the withdraw button
 * sends as a string, so a withdrawal uses the amount from the last redraw, or 0 before any. The
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.shouyi.WithDrawInfoResponse;
import com.bratetix.commonapp.route.ActivityRegistry;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiYinShouYiActivity extends BaseTitleActivity {
    /**
     * Holds the last withdrawal-info response received; its limits are also copied into the float
     * fields below.
     */
    private WithDrawInfoResponse gamePointDetail;
    private TextView tv_lqhb;
    private TextView tv_point;
    private TextView tv_pointname;
    private TextView tv_rmb;
    private ImageView iv_back;
    private TextView tv_withdrawrecord;
    private UserCache mUserInfo;
    /**
     * The whole amount the withdraw button sends. Only showPoint recomputes it, and it stays 0
     * until then or after a parse failure.
     */
    private long withdraw = 0;
    private float JF_XNB;
    /**
     * The rate that divides points into the withdrawal unit, followed by the point limits; all
     * three stay 0 until onWidthDrawChanged copies them from a response.
     */
    private float JF_TIXIAN;
    private float XNB_TI_MAX;
    private float XNB_TI_MIN;
    private TextView tv_tx_tip;
    private TextView tv_dhhb;
    /**
     * The count shown in the tip: count plus remain from the response, or 1 by default and when
     * either fails to parse.
     */
    private int txMaxCount = 1;
    private ShouYiInfoHelper shouYiInfoHelper;

    private void refreshInfo() {
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getApplication());
        }
        shouYiInfoHelper.queryWithDrawInfo(this);
    }

    /**
     * Shows the limits tip and the balance, and recomputes the withdraw amount. A null or
     * non-numeric point string throws and is swallowed, and withdraw is reset to 0.
     */
    private void showPoint() {
        try {
            // The tip gives the limits in the withdrawal unit, with the minimum and maximum each
            // divided by JF_TIXIAN.
            String tip = String.format(getResources().getString(R.string.tixian_extra_tip), String.valueOf(txMaxCount), String.valueOf(XNB_TI_MIN / JF_TIXIAN), String.valueOf(XNB_TI_MAX / JF_TIXIAN));
            tv_tx_tip.setText(tip);
            String point = mUserInfo.point;
            tv_point.setText(point);
            float allPoint = Float.parseFloat(point);
            // This displayed amount converts the full balance without the limits, so it can be
            // larger than what withdraw holds.
            tv_rmb.setText(StringUtil.formatDecimal(allPoint / JF_TIXIAN, "0"));

            // clamp the withdrawable amount to the allowed range
            if (allPoint > XNB_TI_MAX) {
                withdraw = (long) (XNB_TI_MAX / JF_TIXIAN);
            } else if (allPoint < XNB_TI_MIN) {
                withdraw = 0;
            } else {
                withdraw = (long) (allPoint / JF_TIXIAN);
            }


        } catch (Exception e) {
            withdraw = 0;
        }
    }

    /**
     * Retargets the caller's intent so its extras are kept; a null intent is replaced by a new
     * one.
     */
    public static void startFrom(Context context, Intent starter) {
        if (starter == null) {
            starter = new Intent(context, BiYinShouYiActivity.class);
        } else {
            starter.setClass(context, BiYinShouYiActivity.class);
        }
        context.startActivity(starter);
    }

    private void withdraw() {
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getApplication());
        }
        // Sends the amount from the latest showPoint without recomputing it.
        shouYiInfoHelper.withdrawPoint(this, String.valueOf(withdraw));
    }

    @Override
    protected void afterOnCreate(Bundle bundle) {
        // A snapshot of the cached user, which later NotifyUserData events replace.
        mUserInfo = UserCache.getInstance().getCache();
        PriceCache cache = PriceCache.getCache(getApplication());
        JF_XNB = cache.duihuan_bili;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The record and exchange screens are opened through ActivityRegistry by string key, with
        // no extras.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_lqhb:
                withdraw();
                break;
            case R.id.tv_withdrawrecord:
                ActivityRegistry.getActivity("TIXIANRECORDACTIVITY").startActivity(this, null);
                break;
            case R.id.tv_dhhb:
                ActivityRegistry.getActivity("EXCHANGEACTIVITY").startActivity(this, null);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means events posted while the base create steps run
        // already reach this activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle bundle) {
        iv_back = findViewById(R.id.iv_back);
        tv_withdrawrecord = findViewById(R.id.tv_withdrawrecord);
        tv_point = findViewById(R.id.tv_point);
        tv_rmb = findViewById(R.id.tv_rmb);
        tv_pointname = findViewById(R.id.tv_pointname);
        tv_lqhb = findViewById(R.id.tv_lqhb);
        tv_dhhb = findViewById(R.id.tv_dhhb);
        tv_tx_tip = findViewById(R.id.tv_tx_tip);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        String str = String.format(getResources().getString(R.string.livepoint_litle_format), cache.point_name);
        tv_pointname.setText(str);

        // tv_dhhb is treated as optional: its label here and its listener in onSetListener are
        // both skipped when findViewById returned null.
        if (tv_dhhb != null) {
            String dhstr = String.format(getResources().getString(R.string.shouyi_duihuan_format), cache.balance_name);
            tv_dhhb.setText(dhstr);
        }
    }

    /**
     * Replaces the user snapshot and shows its balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserInfo(NotifyUserData data) {
        mUserInfo = data.userCache;
        showPoint();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // This runs on every resume, so the limits are queried again after returning from the
        // record or exchange screens.
        PushRegistrar.refresh();
        refreshInfo();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_biyinshouyi);
    }

    @Override
    protected void onSetListener(Bundle bundle) {
        super.onSetListener(bundle);
        iv_back.setOnClickListener(this);
        tv_withdrawrecord.setOnClickListener(this);
        tv_lqhb.setOnClickListener(this);
        if (tv_dhhb != null) {
            tv_dhhb.setOnClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidthDrawChanged(WithDrawInfoResponse info) {
        gamePointDetail = info;
        JF_TIXIAN = info.JF_TIXIAN;
        XNB_TI_MAX = info.XNB_TI_MAX;
        XNB_TI_MIN = info.XNB_TI_MIN;
        try {
            // Integer.valueOf throws on a null or non-numeric count or remain, and either case
            // falls back to 1.
            txMaxCount = Integer.valueOf(info.count) + Integer.valueOf(info.remain);
        } catch (Exception e) {
            txMaxCount = 1;
        }
        // Redraws with the new limits and the current user snapshot.
        showPoint();
    }
}
