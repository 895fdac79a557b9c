/*
 * Shows the user's owned items as summary rows for lianghao, zuojia, guizu and VIP, above a
 * swipeable pager with one fragment per top-list entry. Most data arrives through EventBus
 * subscribers rather than return values. The query helpers are started from afterOnCreate and
 * onResumed, and the matching event handlers fill the pager and the rows. The pager and the
 * DaojuTopView tab strip keep each other in step: a tab click moves the pager, and a page change
 * highlights the tab. Registration lasts from onCreate to onDestroy, so events are handled for as
 * long as the activity exists.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.GuiZuLevelText;
import com.bratetix.commonapp.api.VipLevelText;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.BuyZuojiaEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyGuiZuFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyLiangHaoFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyZuoJiaFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.MyLiangHaoListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.MyLiangHaoListHelper;
import com.bratetix.commonapp.module.personalfunc.mydaoju.topview.DaojuTopView;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaListHelper;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaToZuoJiaEvent;
import com.bratetix.commonapp.module.shop.topview.ItemSelectData;
import com.bratetix.commonapp.module.shop.topview.ShopTopData;
import com.bratetix.commonapp.module.shop.topview.TopListHelper;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonbase.adapter.base.BaseBannerFragmentAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的道具
 */
public class MyDaoJuActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {
    private ImageView iv_back;

    private TextView tv_lianghao;
    private TextView tv_zuojia;
    private TextView tv_guizu;
    private TextView tv_vip;
    private TextView tv_unit_lianghao;
    private TextView tv_day_lianghao;
    private TextView tv_day_zuojia;
    private TextView tv_day_guizu;
    private TextView tv_day_vip;
    private LinearLayout lianghaoLL;
    private LinearLayout zuojiaLL;
    private LinearLayout guizuLL;
    private LinearLayout vipLL;
    /**
     * Resource text shown in a day field when no countdown applies, with the day unit hidden.
     */
    private String yongjiu;
    private TextView tv_title;
    private ConvenientBanner cb_daoju;
    private DaojuTopView daojuTopView;
    private DaoJuBannerAdapter mAdapter;
    private TopListHelper homeTopListHelper;//获取页面顶部数据
    private RelativeLayout.LayoutParams rlParams;

    private String mTitle;//界面标题
    /**
     * Last non-empty lianghao list received; an empty or null event list leaves the previous
     * contents in place.
     */
    private ArrayList<MyLiangHaoItem> mLives;
    /**
     * Last non-empty zuojia list received, kept under the same rule as mLives.
     */
    private ArrayList<MyHorseItem> mHourses;
    private MyLiangHaoListHelper myLiangHaoListHelper;
    private MyZuoJiaListHelper myZuoJiaListHelper;

    private ArrayList<ShopTopItem> topItems;
    private ArrayList<BaseFragment> mFragments;
    private RelativeLayout rl_daoju_top;//道具banner上面的布局
    private int statusBarHeight;//顶部电池栏高度
    private int fgPaddingTop;//fragment的顶部内边距（状态栏高度+45dp）
    private View guizuline;
    private View vipline;
    /**
     * Index of the first top item flagged as selected; once set it is not recomputed when the top
     * list is delivered again.
     */
    private int mIndex = -1;

    /**
     * Passing the caller's intent keeps its extras, such as "TITLE", because only the target class
     * is replaced; a null intent gets a fresh one.
     */
    public static void startFrom(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MyDaoJuActivity.class);
        } else {
            intent.setClass(context, MyDaoJuActivity.class);
        }
        context.startActivity(intent);
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Lists start empty so getValidLianghao and getValidHorse can iterate before any data
        // event arrives.
        yongjiu = getResources().getString(R.string.MLiangHao_txt_4);
        mLives = new ArrayList<>();
        mHourses = new ArrayList<>();

        queryTopList();

    }


    /**
     * Finishing first and then starting the shop still works, because finish only schedules
     * teardown and this remains a usable context for startActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyZuojiaEvent(BuyZuojiaEvent event) {//购买“坐骑”时关闭当前Activity并打开商城
        finish();
        ActivityRegistry.getActivity("SHOPSINGLEACTIVITY").startActivity(this, null);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lianghaoLL:
                ActivityRegistry.getActivity("MYLIANGHAOACTIVITY").startActivity(this, null);
                break;
            case R.id.zuojiaLL:
                ActivityRegistry.getActivity("MYZUOJIAACTIVITY").startActivity(this, null);
                break;
            // The guizu and VIP rows take the same action: close this page and post
            // DaoJuToVipEvent with 0 for another subscriber to act on.
            case R.id.guizuLL:
                finish();
                EventBus.getDefault().post(new DaoJuToVipEvent(0));
                break;
            case R.id.vipLL:
                finish();
                EventBus.getDefault().post(new DaoJuToVipEvent(0));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes the subscriptions live before the base class's
        // creation work runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops any further events from reaching an activity
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);

        tv_lianghao = findViewById(R.id.tv_lianghao);
        tv_zuojia = findViewById(R.id.tv_zuojia);
        tv_guizu = findViewById(R.id.tv_guizu);
        tv_vip = findViewById(R.id.tv_vip);
        tv_unit_lianghao = findViewById(R.id.tv_unit_lianghao);
        tv_day_lianghao = findViewById(R.id.tv_day_lianghao);
        tv_day_zuojia = findViewById(R.id.tv_day_zuojia);
        tv_day_guizu = findViewById(R.id.tv_day_guizu);
        tv_day_vip = findViewById(R.id.tv_day_vip);

        lianghaoLL = findViewById(R.id.lianghaoLL);
        zuojiaLL = findViewById(R.id.zuojiaLL);
        guizuLL = findViewById(R.id.guizuLL);
        vipLL = findViewById(R.id.vipLL);
        guizuline = findViewById(R.id.guizuline);
        vipline = findViewById(R.id.vipline);

        tv_title = findViewById(R.id.tv_title);
        cb_daoju = findViewById(R.id.cb_daoju);
        daojuTopView = findViewById(R.id.daojuTopView);
        rl_daoju_top = findViewById(R.id.rl_daoju_top);
    }


    @Override
    protected void onGetIntent(Intent in) {
        super.onGetIntent(in);
        // Read here and applied in onInitViews only when non-empty; otherwise the layout's own
        // title stays.
        mTitle = in.getStringExtra("TITLE");
    }

    /**
     * 获取顶部title数据
     *
     * @param event 数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(ShopTopData event) {
        // The same list feeds both the tab strip and the pager, so tab positions match page
        // positions as long as every item produces a page.
        topItems = event.items;
        daojuTopView.setData(this, topItems);
        initHomeBanner(event.items);//初始化道具页面
    }

    /**
     * 初始化道具页面
     */
    private void initHomeBanner(ArrayList<ShopTopItem> list) {
        // Reusing the list on a repeated delivery avoids stacking duplicate pages; a new adapter
        // is still built each time.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }

        // Items whose type is not "zuojia", "lianghao" or "guizu" get no page. Each fragment
        // receives fgPaddingTop as it stands at this moment, which stays 0 until onInitViews sets
        // it.
        for (int i = 0; i < list.size(); i++) {
            ShopTopItem item = list.get(i);
            if (mIndex == -1) {
                if (item.selected) {
                    mIndex = i;
                }
            }
            if ("zuojia".equals(item.type)) {
                MyZuoJiaFragment hu = new MyZuoJiaFragment(fgPaddingTop);
                mFragments.add(hu);
                continue;
            }
            if ("lianghao".equals(item.type)) {
                MyLiangHaoFragment front = new MyLiangHaoFragment(fgPaddingTop);
                mFragments.add(front);
                continue;
            }
            if ("guizu".equals(item.type)) {
                MyGuiZuFragment zuojia = new MyGuiZuFragment(fgPaddingTop);
                mFragments.add(zuojia);
                continue;
            }
        }

        mAdapter = new DaoJuBannerAdapter(this, getSupportFragmentManager(), mFragments);
        cb_daoju.setPagerAdapter(mAdapter);
        // The limit equals the page count, so every fragment stays alive while swiping instead of
        // being rebuilt.
        cb_daoju.getViewPager().setOffscreenPageLimit(mFragments.size());


        cb_daoju.setCurrentItem(mIndex);
    }


    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

        if (cb_daoju != null) {
            // The custom top bar is positioned below the status bar at a height of 45dp. Fragments
            // are padded by both values so their content starts under the bar. For example, a 72px
            // status bar at density 3 gives 72 + 135 = 207px of padding.
            statusBarHeight = DisplayUtil.getStatusBarHeight(this);//顶部电池栏高度
            fgPaddingTop = statusBarHeight + DisplayUtil.dip2px(45, this);
            rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(45, this));
            rlParams.topMargin = statusBarHeight;
            rl_daoju_top.setLayoutParams(rlParams);
        }

        if (!StringUtil.isEmptyOrNull(mTitle) && null != tv_title) {
            tv_title.setText(mTitle);
        }

        // This screen always shows the guizu row and hides the VIP row together with its divider,
        // whatever the layout declares.
        if (guizuline != null) {
            guizuline.setVisibility(View.VISIBLE);
        }
        if (guizuLL != null) {
            guizuLL.setVisibility(View.VISIBLE);
        }
        if (vipline != null) {
            vipline.setVisibility(View.GONE);
        }
        if (vipLL != null) {
            vipLL.setVisibility(View.GONE);
        }
    }


    private void queryTopList() {
        // Requires daojuTopView to be found first. Without it nothing is queried, so neither the
        // tabs nor the pages are built.
        if (daojuTopView == null) {
            return;
        }
        if (homeTopListHelper == null) {
            homeTopListHelper = new TopListHelper(getApplication(), this);
        }
        homeTopListHelper.query();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyLiangHaoListData event) {
        // A non-empty list replaces mLives. An empty one keeps the old list, so the row still
        // shows the previous active item.
        if (!ListUtil.isEmptyOrNull(event.list)) {
            mLives = event.list;
        }
        // Only a number that satisfies isLiangHao and has an expiry gets a countdown with a
        // visible unit; every other active number shows the yongjiu text instead.
        MyLiangHaoItem validLianghao = getValidLianghao();
        if (validLianghao != null) {
            tv_lianghao.setText(validLianghao.haoma);
            if (validLianghao.haoma_info.isLiangHao()) {
                String expiration = validLianghao.expiration;
                if (TextUtils.isEmpty(expiration)) {
                    tv_day_lianghao.setText(yongjiu);
                    tv_unit_lianghao.setVisibility(View.GONE);
                } else {
                    long time = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss");//到期时间
                    long time1 = DateUtil.getCurrentMS();//当前时间
                    // Whole days left, truncated toward zero: 36 hours is 129600000 ms, which
                    // divides by 86400000 to give 1. A past expiry would go negative, so it is
                    // clamped to 0.
                    long day = (time - time1) / 86400000L;
                    day = day < 0 ? 0 : day;
                    tv_day_lianghao.setText(String.valueOf(day));
                    tv_unit_lianghao.setVisibility(View.VISIBLE);
                }

            } else {
                tv_day_lianghao.setText(yongjiu);
                tv_unit_lianghao.setVisibility(View.GONE);
            }
        } else {
            // No active item: a "--" placeholder and 0 days, with the unit left visible.
            tv_lianghao.setText("--");
            tv_day_lianghao.setText("0");
            tv_unit_lianghao.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyZuoJiaListData event) {
        if (!ListUtil.isEmptyOrNull(event.list)) {
            mHourses = event.list;
        }
        MyHorseItem validHorse = getValidHorse();
        if (validHorse != null) {
            // The horse name comes from the nested horse object on the active entry.
            tv_zuojia.setText(validHorse.horse.name);
            String expiration = validHorse.expiration;
            if (TextUtils.isEmpty(expiration)) {
                // An empty expiry is replaced by the formatted time 0L, and the countdown is
                // computed from that value; any negative result is clamped to 0 below.
                expiration = DateUtil.formatDate(0L, "yyyy-MM-dd HH:mm:ss");
            }

            long time = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss");//到期时间
            long time1 = DateUtil.getCurrentMS();//当前时间
            long day = (time - time1) / 86400000L;
            day = day < 0 ? 0 : day;
            tv_day_zuojia.setText(String.valueOf(day));
        } else {
            tv_zuojia.setText("--");
            tv_day_zuojia.setText("0");

        }
    }

    /**
     * Returns the first non-null entry whose active flag is 1, or null when none is active. List
     * order decides which entry wins if several are active.
     */
    private MyLiangHaoItem getValidLianghao() {
        for (MyLiangHaoItem item : mLives) {
            if (item == null) {
                continue;
            }
            if (item.active == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same rule as getValidLianghao, applied to the zuojia list.
     */
    private MyHorseItem getValidHorse() {
        for (MyHorseItem item : mHourses) {
            if (item == null) {
                continue;
            }
            if (item.active == 1) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        queryMyLiangHao();
        queryMyHorse();
        chekVip();
        chekGuiZu();
    }


    private void chekVip() {
        UserCache cache = UserCache.getInstance().getCache();
        long vipTimeUtilMS = cache.getVipTimeUtilMS();
        if (vipTimeUtilMS > 0) {
            // The VIP is treated as active only when an end time is set and still lies in the
            // future; every other case shows level 0 text and "0".
            long vipleftMs = vipTimeUtilMS - DateUtil.getCurrentMS();
            if (vipleftMs > 0) {
                try {
                    // A null or non-numeric viplevel throws during parsing and falls back to level
                    // 0 text, while the day count is still shown.
                    int viplevel = Integer.valueOf(cache.viplevel);
                    tv_vip.setText(VipLevelText.getText(getResources(), viplevel));
                } catch (Exception e) {
                    tv_vip.setText(VipLevelText.getText(getResources(), 0));
                }


                // Truncating division, so 2.5 days left shows 2 and anything under a day shows 0.
                int days = (int) (vipleftMs / 86400000L);
                tv_day_vip.setText(String.valueOf(days));
            } else {
                tv_vip.setText(VipLevelText.getText(getResources(), 0));
                tv_day_vip.setText("0");
            }
        } else {
            tv_vip.setText(VipLevelText.getText(getResources(), 0));
            tv_day_vip.setText("0");
        }
    }

    private void chekGuiZu() {
        UserCache cache = UserCache.getInstance().getCache();
        // Both branches set the level text in the same way; only the day field differs. A positive
        // level shows the cached time string exactly as stored.
        int guiZhuLevel = cache.getGuiZhuLevel();
        if (guiZhuLevel > 0) {
            tv_guizu.setText(GuiZuLevelText.getText(getResources(), guiZhuLevel));
            tv_day_guizu.setText(cache.getGuiZhuTime());
        } else {
            tv_guizu.setText(GuiZuLevelText.getText(getResources(), guiZhuLevel));
            tv_day_guizu.setText("0");
        }
    }


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mydaoju);
    }


    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        if (lianghaoLL != null) {
            lianghaoLL.setOnClickListener(this);
        }
        if (zuojiaLL != null) {
            zuojiaLL.setOnClickListener(this);
        }
        if (guizuLL != null) {
            guizuLL.setOnClickListener(this);
        }
        if (vipLL != null) {
            vipLL.setOnClickListener(this);
        }
        if (cb_daoju != null) {
            // Page changes are sent to onPageSelected, which updates the tab strip.
            cb_daoju.setOnPageChangeListener(this);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData event) {
        // Moving the pager here also fires onPageSelected, which highlights the same tab again.
        cb_daoju.setCurrentItem(event.position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        daojuTopView.setSelectedIndex(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyZuoJiaToZuoJia(MyZuoJiaToZuoJiaEvent event) {
        // Only tag 0 is handled. The re-posted tag 1 event also reaches this still-registered
        // subscriber, but the check ignores it, which prevents an endless loop.
        if (event.tag == 0) {
            finish();
            EventBus.getDefault().post(new MyZuoJiaToZuoJiaEvent(1));
        }

    }

    private void queryMyLiangHao() {
        // Helpers are created once and reused, so each resume only issues a new query.
        if (myLiangHaoListHelper == null) {
            myLiangHaoListHelper = new MyLiangHaoListHelper(getApplication());
        }
        myLiangHaoListHelper.query();
    }

    private void queryMyHorse() {
        if (myZuoJiaListHelper == null) {
            myZuoJiaListHelper = new MyZuoJiaListHelper(getApplication());
        }
        myZuoJiaListHelper.query();
    }

    /**
     * 道具页面的fragment适配器
     */
    private class DaoJuBannerAdapter extends BaseBannerFragmentAdapter<BaseFragment> {

        /**
         * Passes the fragment list straight to the base adapter, so the pages are exactly the
         * contents of mFragments when the adapter is built.
         */
        public DaoJuBannerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> mFragments) {
            super(context, fm, mFragments);
        }

    }

}
