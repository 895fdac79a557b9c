/*
 * Runs the recharge screen in one of two layouts, chosen by whether the layout contains cb_charge.
 * Without cb_charge it shows the user's balances and fills a RecyclerView from a BalanceListHelper
 * request, whose result returns as a BalanceListData event in onBalanceResult. On confirm,
 * checkPay hands the selected package to the pay-choose activity. With cb_charge, the screen is a
 * pager of charge fragments, and the index_ fields tie its title tabs to page positions. EventBus
 * registration runs from onCreate to onDestroy, and a launch from a room is tracked in
 * FloatViewManager.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.dialog.pay.paytype.PayTypeChooseDialog;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.common.adapter.EmptyDataAdapter;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceAdapter;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceItemClickListener;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.BalanceNFragment;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.GameChargeFragment;
import com.bratetix.commonapp.module.personalfunc.balance.fragment.KBChargeFragment;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import com.bratetix.commonapp.widget.view.balance.PaySelectView;
import com.bratetix.commonapp.widget.view.balance.PayTypeView;
import com.bratetix.commonbase.adapter.base.BaseBannerFragmentAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBalanceActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {

    private ImageView iv_back;
    private TextView tv_bill;
    private ImageView iv_bill;
    MyRecyclerView rv_list;
    TextView tv_confirm;
    private TextView tv_kefu;
    private TextView tv_balance;
    private TextView tv_title;
    private PaySelectView paySelectView;
    PayTypeView payTypeView;
    private TextView tv_hongbaobi;

    /**
     * Holds the last list result; it stays null until onBalanceResult runs, and showPayTypeChoose
     * and genPayInfo depend on it.
     */
    private BalanceListData mBalanceInfo;

    private UserCache mUserInfo;
    BalanceAdapter mAdapter;
    /**
     * This is the same list instance the BalanceAdapter was built over, so it is changed in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    ArrayList<BalanceItem> mBalances;
    private PayTypeChooseDialog payTypeChooseDialog;
    private BalanceListHelper balanceListHelper;
    private TextView tv_balancename;

    private boolean isFromRoom = false;
    /**
     * Stays -1 when the intent has no STEPINDEX; finish acts only on 0 and onDestroy only above 0,
     * so neither float-view branch runs for -1.
     */
    private int stepIndex = -1;


    private TextView tv_listtitle;
    private TextView tv_clause;
    private ImageView iv_clause_status;
    private TextView tv_title_balance;
    private TextView tv_title_gameb;
    private TextView tv_title_kb;
    private ConvenientBanner cb_charge;

    private boolean isFromGame;
    private String mTitle;
    private ArrayList<EmptyData> mEmptyData;
    private EmptyDataAdapter emptyDataAdapter;

    /**
     * These are the page positions of the three title tabs; afterOnCreate overwrites the defaults
     * to match the fragments actually added.
     */
    private int index_balance = 0;
    private int index_game = 1;
    private int index_kb = 2;


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mybalance);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        tv_bill = findViewById(R.id.tv_bill);
        iv_bill = findViewById(R.id.iv_bill);
        rv_list = findViewById(R.id.rv_list);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_balance = findViewById(R.id.tv_balance);
        tv_title = findViewById(R.id.tv_title);
        paySelectView = findViewById(R.id.paySelectView);
        payTypeView = findViewById(R.id.payTypeView);
        tv_hongbaobi = findViewById(R.id.tv_hongbaobi);


        tv_balancename = findViewById(R.id.tv_balancename);
        tv_listtitle = findViewById(R.id.tv_listtitle);
        tv_clause = findViewById(R.id.tv_clause);
        iv_clause_status = findViewById(R.id.iv_clause_status);
        tv_title_balance = findViewById(R.id.tv_title_balance);
        tv_title_gameb = findViewById(R.id.tv_title_gameb);
        tv_title_kb = findViewById(R.id.tv_title_kb);
        cb_charge = findViewById(R.id.cb_charge);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // isFromRoom and stepIndex are assigned only here, and onCreate, finish and onDestroy read
        // them later.
        mTitle = intent.getStringExtra("TITLE");
        isFromGame = intent.getBooleanExtra("PAY_FROM_GAME", false);
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);

        TxtCache txtCache = TxtCache.getCache(getApplication());
        if (tv_title != null) {
            if (!StringUtil.isEmptyOrNull(mTitle)) {
                tv_title.setText(mTitle);
            }
            // A non-empty format resource replaces any TITLE from the intent, so the intent title
            // shows only when this resource is empty.
            String format = getResources().getString(R.string.balance_activity_my_title);
            if (!StringUtil.isEmptyOrNull(format)) {
                String title = String.format(format, txtCache.balance_name);
                tv_title.setText(title);
            }
        }


        if (tv_balancename != null) {
            tv_balancename.setText(txtCache.balance_name);
        }

        if (tv_listtitle != null) {
            tv_listtitle.setText(String.format(getResources().getString(R.string.balance_recharge_listtitle_fromat), txtCache.balance_name));
        }

        if (tv_title_balance != null) {
            tv_title_balance.setText(txtCache.balance_name);
        }


        if (tv_title_kb != null) {
            tv_title_kb.setText(txtCache.k_balance_name);
        }


        if (tv_clause != null) {
            // Paint.setFlags replaces the whole flag set, so underline becomes the only paint
            // flag.
            tv_clause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        if (iv_clause_status != null) {
            // The clause box starts ticked, so checkClauseStatus passes unless the user unticks
            // it.
            iv_clause_status.setSelected(true);
        }


    }

    /**
     * Enlarges and bolds the tab whose index equals currIndex and sets the other two to the normal
     * size. The index fields hold distinct values, so at most one branch runs, and an index
     * matching none leaves the tabs as they were. Example: coming from a game, index_game is 0, so
     * page 0 highlights the game tab.
     */
    private void changeTitleStatus(int currIndex) {
        if (currIndex == index_balance) {
            if (tv_title_balance != null) {
                tv_title_balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tv_title_balance.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (tv_title_gameb != null) {
                tv_title_gameb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tv_title_gameb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tv_title_kb != null) {
                tv_title_kb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tv_title_kb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else if (currIndex == index_game) {
            if (tv_title_balance != null) {
                tv_title_balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tv_title_balance.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tv_title_gameb != null) {
                tv_title_gameb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tv_title_gameb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (tv_title_kb != null) {
                tv_title_kb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tv_title_kb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else if (currIndex == index_kb) {
            if (tv_title_balance != null) {
                tv_title_balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tv_title_balance.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tv_title_gameb != null) {
                tv_title_gameb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_no));
                tv_title_gameb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (tv_title_kb != null) {
                tv_title_kb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_balance_title_on));
                tv_title_kb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
        // The ViewPager position is passed straight through; this works because the index fields
        // hold the positions at which the fragments were added.
        changeTitleStatus(i);
    }

    /**
     * Adds nothing to its base class beyond fixing the fragment type.
     */
    private class ChargePagerAdapter extends BaseBannerFragmentAdapter<BaseFragment> {


        public ChargePagerAdapter(Context context, FragmentManager manager, ArrayList<BaseFragment> data) {
            super(context, manager, data);
        }
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Single-page mode. The order matters: initList creates mBalances and mEmptyData, which
        // onBalanceResult later fills, and queryBalances starts the request whose result arrives
        // there.
        if (cb_charge == null) {
            // 没有cb_charge时直接显示单页充值列表
            mUserInfo = UserCache.getInstance().getCache();
            showBalance();
            initList();
            queryBalances();
        } else {

            ChargePagerAdapter adapter;
            ArrayList<BaseFragment> fragments = new ArrayList<>();
            // From a game, only the game fragment is added, so the pager has a single page at
            // position 0 and the balance tab is hidden.
            if (isFromGame && tv_title_gameb != null) {
                index_game = 0;
                index_balance = 1;
                index_kb = 2;

                if (tv_title_gameb != null) {
                    tv_title_balance.setVisibility(View.GONE);
                }
                fragments.add(new GameChargeFragment());
            } else {
                // Otherwise balance is page 0 and KB is page 1, with the KB fragment added only
                // when its tab exists. index_game gets 2, which no added page uses, and its tab is
                // hidden.
                index_balance = 0;
                index_kb = 1;

                index_game = 2;
                if (tv_title_gameb != null) {
                    tv_title_gameb.setVisibility(View.GONE);
                }
                fragments.add(new BalanceNFragment());

                if (tv_title_kb != null) {
                    fragments.add(new KBChargeFragment());
                }
            }


            adapter = new ChargePagerAdapter(this, getSupportFragmentManager(), fragments);
            cb_charge.setPagerAdapter(adapter);
            // Keeps every page alive, so swiping between tabs does not recreate the fragments.
            cb_charge.getViewPager().setOffscreenPageLimit(fragments.size());
            cb_charge.setCurrentItem(0);
            // Styles the tabs directly, because selecting the page that is already current may not
            // produce an onPageSelected callback.
            changeTitleStatus(0);
        }
    }

    /**
     * Reads mUserInfo, so that must be set first; it is called only in single-page mode, where
     * tv_balance is used unchecked.
     */
    private void showBalance() {
        tv_balance.setText(mUserInfo.balance);
        if (tv_hongbaobi != null) {
            tv_hongbaobi.setText(mUserInfo.balance2);
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration made before
        // super.onCreate.
        EventBus.getDefault().unregister(this);
        if (isFromRoom) {
            // Only a positive step index removes the activity from FloatViewManager here; step 0
            // is handled in finish.
            if (stepIndex > 0) {
                FloatViewManager.getInstance().removeActivity(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (isFromRoom) {
            // With step 0, the float view is resumed when the screen closes through finish.
            if (stepIndex == 0) {
                FloatViewManager.getInstance().resumeActivity(this);
            }
        }
        super.finish();
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // iv_back is set without a null check, so every layout variant must contain it; the other
        // views are optional.
        iv_back.setOnClickListener(this);
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(this);
        }
        if (tv_bill != null) {
            tv_bill.setOnClickListener(this);
        }
        if (iv_bill != null) {
            iv_bill.setOnClickListener(this);
        }
        if (tv_kefu != null) {
            tv_kefu.setOnClickListener(this);
        }

        if (tv_clause != null) {
            tv_clause.setOnClickListener(this);
        }

        if (iv_clause_status != null) {
            iv_clause_status.setOnClickListener(this);
        }

        if (payTypeView != null) {
            payTypeView.setOnClickListener(this);
        }
        if (tv_title_balance != null) {
            tv_title_balance.setOnClickListener(this);
        }
        if (tv_title_gameb != null) {
            tv_title_gameb.setOnClickListener(this);
        }
        if (tv_title_kb != null) {
            tv_title_kb.setOnClickListener(this);
        }
        if (cb_charge != null) {
            // Page changes reach changeTitleStatus through onPageSelected.
            cb_charge.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clause_status:
                // Toggles agreement; checkClauseStatus reads this selected state.
                if (iv_clause_status.isSelected()) {
                    iv_clause_status.setSelected(false);
                } else {
                    iv_clause_status.setSelected(true);
                }
                break;
            case R.id.tv_clause:
                Intent newIntent = new Intent();
                String clause_url = getResources().getString(R.string.flav_recharge_clause_url);
                // An empty flavour resource falls back to the help page under ApiUrls.BASE_URL.
                if (StringUtil.isEmptyOrNull(clause_url)) {
                    clause_url = ApiUrls.BASE_URL + "iumobile_beibei/apis/help_page.php?id=119&type=new";
                }
                newIntent.putExtra("URL", clause_url);
                newIntent.putExtra("TITLE", getResources().getString(R.string.balance_clause_agree_1));
                ActivityRegistry.getActivity("WEBACTIVITY").startActivity(this, newIntent);

                break;
            case R.id.tv_title_balance:
                // Tab taps switch pages only in pager mode; in single-page mode they do nothing.
                if (cb_charge != null) {
                    cb_charge.setCurrentItem(index_balance);
                }
                break;
            case R.id.tv_title_gameb:
                if (cb_charge != null) {
                    cb_charge.setCurrentItem(index_game);
                }
                break;
            case R.id.tv_title_kb:
                if (cb_charge != null) {
                    cb_charge.setCurrentItem(index_kb);
                }
                break;
            case R.id.tv_bill:
            case R.id.iv_bill:
                ActivityRegistry.getActivity("BALANCERECORDACTIVITY").startActivity(this, null);
                break;
            case R.id.tv_confirm:
                checkPay();
                break;
            case R.id.tv_kefu:
                TxtCache txtCache = TxtCache.getCache(getApplication());
                // Dials only when a support number is configured.
                if (!StringUtil.isEmptyOrNull(txtCache.kefu_phone_number)) {
                    SysUtil.callPhone(this, txtCache.kefu_phone_number);
                }
                break;
            case R.id.payTypeView:
                showPayTypeChoose();
                break;
        }
    }

    /**
     * Needs a list result first, because genPayInfo reads mBalanceInfo. The dialog is built once
     * and reused, its pay info is refreshed on each open, and it starts on the same option that
     * payTypeView has selected.
     */
    private void showPayTypeChoose() {
        if (mBalanceInfo == null) {
            return;
        }
        if (payTypeChooseDialog == null) {
            payTypeChooseDialog = new PayTypeChooseDialog(this);
            payTypeChooseDialog.setListener(new PayTypeChooseCallback(this));
        }
        payTypeChooseDialog.setPayInfo(genPayInfo(null));
        if (payTypeView != null) {
            if (payTypeView.isFirstOptionSelected()) {
                payTypeChooseDialog.selectFirstOption();
            }
            if (payTypeView.isSecondOptionSelected()) {
                payTypeChooseDialog.selectSecondOption();
            }
        }
        payTypeChooseDialog.show();
    }

    /**
     * Creates one BalanceItemClickHandler on first use and returns that same instance afterwards.
     */
    private BalanceItemClickListener newItemClick() {
        if (balanceItemClick == null) {
            balanceItemClick = new BalanceItemClickHandler(this);
        }
        return balanceItemClick;
    }

    private BalanceItemClickListener balanceItemClick;

    /**
     * The recycler starts on the empty-data adapter with one default EmptyData entry;
     * onBalanceResult swaps in mAdapter once packages arrive.
     */
    private void initList() {
        mEmptyData = new ArrayList<>();
        mEmptyData.add(new EmptyData());
        emptyDataAdapter = new EmptyDataAdapter(this, mEmptyData);
        emptyDataAdapter.setNowModule(37);
        emptyDataAdapter.setMainView(rv_list);

        mBalances = new ArrayList<>();
        mAdapter = new BalanceAdapter(this, mBalances);
        mAdapter.setItemClick(newItemClick());
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(emptyDataAdapter);


    }

    /**
     * The helper is created once and reused, so repeated queries go through the same instance and
     * its fail counter.
     */
    private void queryBalances() {
        if (balanceListHelper == null) {
            balanceListHelper = new BalanceListHelper(getApplication());
        }
        balanceListHelper.requestList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(NotifyUserData notifyUserData) {
        // Only single-page mode shows the balance views, so in pager mode these updates are
        // ignored.
        if (cb_charge == null) {
            mUserInfo = notifyUserData.userCache;
            showBalance();
        }
    }

    /**
     * Relies on initList having created mBalances and mEmptyData. Both pay views receive pay info
     * without a price, since no package has been chosen at this point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceResult(BalanceListData balanceListData) {
        mBalanceInfo = balanceListData;
        if (paySelectView != null) {
            ChargePayInfo info = genPayInfo(null);
            paySelectView.setPayType(info);
        }

        if (payTypeView != null) {
            ChargePayInfo info = genPayInfo(null);
            payTypeView.setPayType(info);
        }
        // Cleared first so that an empty result does not leave the previous packages on screen.
        mBalances.clear();

        if (ListUtil.isEmptyOrNull(balanceListData.list)) {
            // Replaces the placeholder with EmptyData(1) and switches back to the empty-data
            // adapter.
            mEmptyData.clear();
            mEmptyData.add(new EmptyData(1));
            rv_list.setAdapter(emptyDataAdapter);
            emptyDataAdapter.notifyDataSetChanged();
            return;
        }

        // Copies the items into the list the adapter already holds, then swaps that adapter in.
        mBalances.addAll(mBalanceInfo.list);
        rv_list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Starts the pay-choose activity for the first selected package once the clause check passes.
     * The pay-option views decide whether to continue; payTypeView is read after paySelectView, so
     * when both exist its choice wins. Example: paySelectView on its second option gives toPay
     * true and gotoNew false, but if payTypeView then has neither option selected, toPay turns
     * false and nothing starts.
     */
    final void checkPay() {
        if (!checkClauseStatus()) {
            return;
        }
        BalanceItem selectItem = null;
        for (BalanceItem item : mBalances) {
            if (item.selected) {
                selectItem = item;
                break;
            }
        }
        // With no selected package, for example while the list is still empty, no payment starts.
        if (selectItem == null) {
            return;
        }

        // 只要有一个支付方式控件就可以直接支付
        boolean isCanPayNow = false;
        boolean toPay = true;
        boolean gotoNew = true;

        if (paySelectView != null) {
            isCanPayNow = true;
            if (paySelectView.isFirstOptionSelected()) {
                toPay = true;
                gotoNew = true;
            } else if (paySelectView.isSecondOptionSelected()) {
                toPay = true;
                gotoNew = false;
            } else {
                toPay = false;
                gotoNew = true;
            }
        }

        // When neither option is selected here, gotoNew keeps the value from paySelectView, or its
        // initial true.
        if (payTypeView != null) {
            isCanPayNow = true;
            if (payTypeView.isFirstOptionSelected()) {
                toPay = true;
                gotoNew = true;
            } else if (payTypeView.isSecondOptionSelected()) {
                toPay = true;
                gotoNew = false;
            } else {
                toPay = false;
            }
        }
        if (!toPay) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 2);
        intent.putExtra("CHARGEPAYINFO", genPayInfo(selectItem));
        // This is false only when neither pay view exists; toPay and gotoNew then stay true and
        // CHOOSEPAYTYPE is 1.
        intent.putExtra("ISCANPAYNOW", isCanPayNow);
        intent.putExtra("CHOOSEPAYTYPE", gotoNew ? 1 : 0);
        ActivityRegistry.getActivity("PAYCHOOSEACTIVITY").startActivity(this, intent);
    }

    /**
     * A layout without the clause box needs no agreement; otherwise an unticked box shows a tip
     * and blocks payment.
     */
    private boolean checkClauseStatus() {
        if (iv_clause_status == null) {
            return true;
        }
        if (iv_clause_status.isSelected()) {
            return true;
        }
        showToastLong(getResources().getString(R.string.balance_clause_agree_tip));
        return false;
    }

    /**
     * Copies alipaytype and wxpaytype from the last list result and sets a price only when a
     * package is given; passing null yields price-less info for the pay-type views. mBalanceInfo
     * must be non-null.
     */
    private ChargePayInfo genPayInfo(BalanceItem item) {
        ChargePayInfo chargePayInfo = new ChargePayInfo();
        chargePayInfo.alipaytype = mBalanceInfo.androidalitype;
        chargePayInfo.wxpaytype = mBalanceInfo.androidwxtype;
        if (item != null) {
            chargePayInfo.price = item.balance;
        }
        return chargePayInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription already exists while the base
        // class runs its setup.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        // isFromRoom is read only after super.onCreate returns; it is assigned only in
        // onGetIntent.
        if (isFromRoom) {
            FloatViewManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Runs on every resume, not only the first.
        PushRegistrar.refresh();
    }
}
