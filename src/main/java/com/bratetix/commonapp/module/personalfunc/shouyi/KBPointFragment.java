/*
 * Fragment card for the chat-point balance. It shows the balance, its converted amount and a
 * limits tip, and can withdraw or open the balance record. afterOnCreate snapshots the cached user
 * and asks ShouYiInfoHelper for withdrawal info. A WithDrawInfoResponse event copies the XNB3 rate
 * and limits and redraws through showPoint, which also sets the withdraw amount the button sends.
 * NotifyUserData arrives on a background thread and only swaps the snapshot, so a new balance
 * appears at the next withdrawal-info event. The card sizing and the BitmapData background work as
 * in the game-point card, with null checks on the optional views.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.shouyi.WithDrawInfoResponse;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class KBPointFragment extends BaseFragment {

    private TextView tv_lqhb;
    private TextView tv_point;
    private TextView tv_pointname;
    private ImageView iv_pointrecord;
    private TextView tv_rmb;
    private LinearLayout parentLL;
    private ImageView iv_bg;
    private WithDrawInfoResponse gamePointDetail;
    /**
     * Declared volatile because onNotifyUserInfo writes it on an EventBus background thread while
     * showPoint reads it on the main thread.
     */
    private volatile UserCache mUserInfo;
    /**
     * The amount withdrawChatPoint sends. It stays 0 until showPoint computes it and goes back to
     * 0 after a parse failure.
     */
    private long withdraw = 0;
    /**
     * Copied from the response's XNB3 fields, and 0 until the first response arrives.
     */
    private float JF_TIXIAN;
    private float XNB_TI_MAX;
    private float XNB_TI_MIN;
    /**
     * Count plus remain from the response; 1 by default and when parsing fails.
     */
    private int txMaxCount = 1;

    private TextView tv_tx_tip;
    private BitmapData mBitmapData;


    public KBPointFragment() {
    }

    public KBPointFragment(BitmapData mBitmapData) {
        this.mBitmapData = mBitmapData;
    }

    private void refreshInfo() {
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getActivity().getApplication());
        }
        shouYiInfoHelper.queryWithDrawInfo((BaseActivity) getActivity());
    }

    /**
     * A null or non-numeric chatpoint throws and is swallowed, and withdraw is reset to 0.
     * Example: XNB3_TIXIAN 10 and a balance of 250 within the limits give 25.
     */
    private void showPoint() {
        try {
            // The tip shows both limits divided by the rate, so they read in the withdrawal unit.
            String tip = String.format(getResources().getString(R.string.tixian_extra_tip), String.valueOf(txMaxCount), String.valueOf(XNB_TI_MIN / JF_TIXIAN), String.valueOf(XNB_TI_MAX / JF_TIXIAN));
            tv_tx_tip.setText(tip);

            String chatpoint = mUserInfo.chatpoint;
            tv_point.setText(chatpoint);
            float allPoint = Float.parseFloat(chatpoint);
            // This displayed amount converts the full balance without clamping, unlike withdraw.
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

    private ShouYiInfoHelper shouYiInfoHelper;


    private void withdraw() {
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getActivity().getApplication());
        }
        // Sends the amount from the last showPoint, as a string.
        shouYiInfoHelper.withdrawChatPoint((BaseActivity) getActivity(), String.valueOf(withdraw));
    }

    @Override
    protected void afterOnCreate(Bundle bundle) {
        // A snapshot that only onNotifyUserInfo replaces later.
        mUserInfo = UserCache.getInstance().getCache();
        PushRegistrar.refresh();
        // Withdrawal info is queried once per creation, not on every resume.
        refreshInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBitmapData(BitmapData data) {
        if (data == null) {
            return;
        }
        mBitmapData = data;
        Bitmap bitmap = data.bitmap1;
        if (bitmap != null && !bitmap.isRecycled()) {
            // iv_bg is null before onFindView, so an early event only stores the bitmap, and
            // onInitViews applies it later.
            if (iv_bg != null) {
                iv_bg.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_lqhb:
                withdraw();
                break;
            case R.id.iv_pointrecord:
                Intent in = new Intent();
                // The balance record screen is opened with RECORDRECEIVEINDEX set to 2.
                in.putExtra("RECORDRECEIVEINDEX", 2);
                ActivityRegistry.getActivity("BALANCERECORDACTIVITY").startActivity(getActivity(), in);
                break;
            case R.id.tv_dhhb:
                ActivityRegistry.getActivity("EXCHANGEACTIVITY").startActivity(getActivity(), null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFindView(Bundle bundle) {
        iv_bg = findViewById(R.id.iv_bg);
        parentLL = findViewById(R.id.parentLL);
        iv_pointrecord = findViewById(R.id.iv_pointrecord);
        tv_point = findViewById(R.id.tv_point);
        tv_rmb = findViewById(R.id.tv_rmb);
        tv_pointname = findViewById(R.id.tv_pointname);
        tv_lqhb = findViewById(R.id.tv_lqhb);
        tv_tx_tip = findViewById(R.id.tv_tx_tip);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

        // parentLL and iv_bg are optional; the sizing step is skipped for whichever one is
        // missing.
        if (parentLL != null) {
            // size the card to 90% of the screen height below the title bar, keeping its aspect ratio
            parentLL.getLayoutParams().height = (int) ((DisplayUtil.getScreenHeight(getActivity()) - DisplayUtil.dip2px(45, getActivity())) * 0.9f);
            parentLL.getLayoutParams().width = (int) (parentLL.getLayoutParams().height * 0.658f);
            if(iv_bg!=null) {
                iv_bg.getLayoutParams().height = parentLL.getLayoutParams().height;
                iv_bg.getLayoutParams().width = parentLL.getLayoutParams().width;
            }
        }
        // The tip is made visible here, and showPoint fills its text once limits arrive.
        tv_tx_tip.setVisibility(View.VISIBLE);
        TxtCache cache = TxtCache.getCache(getActivity().getApplication());
        String str = String.format(getResources().getString(R.string.livepoint_litle_format), cache.k_point_name);
        tv_pointname.setText(str);
        // Applies a bitmap stored by the constructor or by an earlier event; null returns early.
        onBitmapData(mBitmapData);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNotifyUserInfo(NotifyUserData data) {
        // Does not redraw, so the new balance appears only when the next WithDrawInfoResponse runs
        // showPoint.
        mUserInfo = data.userCache;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_kbpoint);
    }

    @Override
    protected void onSetListener(Bundle bundle) {
        super.onSetListener(bundle);
        tv_lqhb.setOnClickListener(this);
        // The record button is optional, and its listener is skipped when the button is absent.
        if (iv_pointrecord != null) {
            iv_pointrecord.setOnClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidthDrawChanged(WithDrawInfoResponse info) {
        gamePointDetail = info;
        // This card reads the XNB3 rate and the temporary XNB3 limits, not the fields the activity
        // uses.
        JF_TIXIAN = info.XNB3_TIXIAN;
        XNB_TI_MAX = info.XNB3_TI_MAX_TEMP;
        XNB_TI_MIN = info.XNB3_TI_MIN_TEMP;
        try {
            // A null or non-numeric count or remain makes txMaxCount fall back to 1.
            txMaxCount = Integer.valueOf(info.count) + Integer.valueOf(info.remain);
        } catch (Exception e) {
            txMaxCount = 1;
        }

        showPoint();
    }

}
