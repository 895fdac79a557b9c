/*
 * Fragment card that shows the game-point total and three detail values, with buttons to withdraw,
 * exchange and open the game earnings record. afterOnCreate asks ShouYiInfoHelper for the detail.
 * A PointDetailResponse event on the main thread stores the detail and fills the texts through
 * showPoint. The card is sized from the screen height and takes its background from a BitmapData,
 * either given to the constructor or posted later on EventBus. Every helper call casts the host
 * activity to BaseActivity, so the host must be one.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.pojo.shouyi.PointDetailResponse;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression covers the constructor that takes BitmapData. A fragment recreated by the
 * system goes through the empty constructor, so mBitmapData starts null and the background waits
 * for a BitmapData event.
 */
@SuppressLint("ValidFragment")
public class GamePointFragment extends BaseFragment {

    private TextView tv_lqhb;
    private TextView tv_point;
    private TextView tv_taifei;
    private TextView tv_choushui;
    private TextView tv_gailv;
    private ImageView iv_pointrecord;
    private TextView tv_dhhb;
    private ImageView iv_bg;
    private LinearLayout parentLL;
    private PointDetailResponse gamePointDetail;
    /**
     * Stores the constructor's bitmap holder until onInitViews can apply it to iv_bg.
     */
    private BitmapData mBitmapData;


    public GamePointFragment() {
    }

    public GamePointFragment(BitmapData bitmapData) {
        mBitmapData = bitmapData;
    }

    private void exchange() {
        // The helper is created lazily from the Application and then shared by the withdraw,
        // exchange and query requests.
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getActivity().getApplication());
        }
        shouYiInfoHelper.exchangeGamePoint((BaseActivity) getActivity());
    }

    private void refreshInfo() {
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getActivity().getApplication());
        }
        shouYiInfoHelper.queryGamePointDetail((BaseActivity) getActivity());
    }

    private void showPoint() {
        try {

            // A null or empty total is shown as "0"; the other three values are set exactly as
            // received.
            String total = gamePointDetail.total;
            if (TextUtils.isEmpty(total)) {
                total = "0";
            }


            tv_point.setText(total);
            // A null gamePointDetail throws inside the try and is dropped, which leaves the
            // previous texts in place.
            tv_choushui.setText(gamePointDetail.choushui);
            tv_gailv.setText(gamePointDetail.gailv);
            tv_taifei.setText(gamePointDetail.taifei);


        } catch (Exception e) {

        }
    }

    /**
     * Created on the first request and reused after that.
     */
    private ShouYiInfoHelper shouYiInfoHelper;


    private void withdraw() {
        if (shouYiInfoHelper == null) {
            shouYiInfoHelper = new ShouYiInfoHelper(getActivity().getApplication());
        }
        shouYiInfoHelper.withdrawGamePoint((BaseActivity)getActivity());
    }

    @Override
    protected void afterOnCreate(Bundle bundle) {
        // The detail is queried once per creation, not on every resume.
        refreshInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBitmapData(BitmapData data) {
        // A null event is ignored and the earlier bitmap is kept. A recycled bitmap is skipped
        // because it can no longer be drawn.
        if (data == null) {
            return;
        }
        mBitmapData = data;
        Bitmap bitmap = data.bitmap1;
        if (bitmap != null && !bitmap.isRecycled()) {
            iv_bg.setImageBitmap(bitmap);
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
                // Opens the game earnings record through ActivityRegistry with no extras.
                ActivityRegistry.getActivity("ROOMGAMESHOUYIRECORDACTIVITY").startActivity(getActivity(), null);
                break;
            case R.id.tv_dhhb:
                exchange();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here registration comes after super.onCreate, and unregistration after super.onDestroy.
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
        tv_taifei = findViewById(R.id.tv_taifei);
        tv_choushui = findViewById(R.id.tv_choushui);
        tv_gailv = findViewById(R.id.tv_gailv);
        tv_dhhb = findViewById(R.id.tv_dhhb);
        tv_lqhb = findViewById(R.id.tv_lqhb);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // size the card to 90% of the screen height below the title bar, keeping its aspect ratio
        parentLL.getLayoutParams().height = (int) ((DisplayUtil.getScreenHeight(getActivity()) - DisplayUtil.dip2px(45, getActivity())) * 0.9f);
        // Example: with a screen height of 1920 and dip2px(45) returning 135, the height is (1920
        // − 135) × 0.9 = 1606 after truncation, and the width is 1606 × 0.658 ≈ 1056.
        parentLL.getLayoutParams().width = (int) (parentLL.getLayoutParams().height * 0.658f);

        // The background image takes exactly the card's size.
        iv_bg.getLayoutParams().height = parentLL.getLayoutParams().height;
        iv_bg.getLayoutParams().width = parentLL.getLayoutParams().width;

        TxtCache cache = TxtCache.getCache(getActivity().getApplication());


        String str = String.format(getResources().getString(R.string.shouyi_duihuan_format), cache.balance_name);
        tv_dhhb.setText(str);
        // Applies the constructor's bitmap now that iv_bg has been found; a null holder returns
        // early.
        onBitmapData(mBitmapData);

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_gamepoint);
    }

    @Override
    protected void onSetListener(Bundle bundle) {
        super.onSetListener(bundle);
        tv_lqhb.setOnClickListener(this);
        tv_dhhb.setOnClickListener(this);
        iv_pointrecord.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidthDrawChanged(PointDetailResponse info) {
        // Each response replaces the previous one and triggers a redraw.
        gamePointDetail = info;
        showPoint();
    }


}
