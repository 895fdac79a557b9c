/*
 * Shows one user's contribution ranking split into period tabs. After creation it checks whether
 * the user is the current one, then asks RankSubTopListHelper for the tabs. The
 * UserContributionSubTopData event fills the tab strip, takes the selected tab and reloads from
 * page 0 through RankListHelper, whose UserContributionData event fills the shared list. Tab
 * clicks, follow changes and total-rank switch results also arrive as EventBus events, and three
 * of the handlers return early when isActive is false. For the owner, a settings row shows a
 * switch whose result is saved into the user cache.
 */
package com.bratetix.commonapp.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.helper.rank.RankListHelper;
import com.bratetix.commonapp.helper.rank.RankListViewHelper;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.rank.data.UserContributionData;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopListHelper;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopView;
import com.bratetix.commonapp.module.rank.subtopview.UserContributionSubItemSelectData;
import com.bratetix.commonapp.module.rank.subtopview.UserContributionSubTopData;
import com.bratetix.commonapp.module.setting.switchhelper.RankTotalSwitchHelper;
import com.bratetix.commonapp.module.setting.switchhelper.RankTotalToggleData;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserContributionActivity extends BaseTitleActivity {

    private RankListHelper listHelper;
    private RankSubTopListHelper rankTopListHelper;

    private ImageView iv_back;
    private TextView tv_title;
    private RankSubTopView rankSubTopView;
    private PullLayout pullView;
    private MyRecyclerView rv_list;
    private RankTopItem mSelectedTop;
    private ArrayList<RankItem> mList;
    private RankListViewHelper rankListViewHelper;
    private String mUserId;
    private View v_under_list;
    private boolean isSelf=false;
    private RelativeLayout emptyTxtRL;
    private boolean hideTotal;
    private String mTitle;
    private RelativeLayout settingRL;
    private SwitchButton sb_total_on;
    private RankTotalSwitchHelper switchStatusHelper;

    /**
     * Decides owner mode by comparing mUserId with the cached user id; afterOnCreate has already
     * closed the activity when the id is empty. The views are null-checked because the layout may
     * lack them, and the switch is set without firing its listener, so restoring the cached value
     * does not trigger the checked-change listener.
     */
    private void checkSelf() {
        if(mUserId.equals(UserCache.getInstance().getCache().userid)){
            isSelf = true;
            if(settingRL!=null){
                settingRL.setVisibility(View.VISIBLE);
            }
            if(sb_total_on!=null){
                sb_total_on.setCheckedNoEvent(UserCache.getInstance().getCache().totalrank_show);
            }
        }else{
            isSelf = false;
            if(settingRL!=null){
                settingRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the list and the view helper only once; the helper is given the same mList that
     * onRankListResult later passes to onLoadResult.
     */
    private void initList() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (rankListViewHelper == null) {
            rankListViewHelper = new RankListViewHelper(this);
            rankListViewHelper.setListType(6);
            rankListViewHelper.setRankType(4);
            rankListViewHelper.setShowMode(1);
            rankListViewHelper.setList(mList);
            rankListViewHelper.setRecyclerView(rv_list);
            rankListViewHelper.initRecyclerView();
        }
    }

    /**
     * Each request asks for page STARTPAGE with 100 rows; apart from this initializer, only
     * refreshData writes pageNo, and it resets it to 0.
     */
    private final int STARTPAGE = 0;
    private final int pageNum = 100;
    private int pageNo = STARTPAGE;

    /**
     * Sends one load for the selected tab's period. With no tab chosen yet, or an unknown type,
     * nothing is requested. The type strings must match the tab data exactly, including "tatal".
     * The list and helper are still prepared first, so a later result has a view helper to land
     * in.
     */
    private void queryRankList() {
        initList();
        if (listHelper == null) {
            listHelper = new RankListHelper(getApplication());
        }
        if (mSelectedTop == null) {
            return;
        }
        if ("day".equals(mSelectedTop.type)) {
            listHelper.loadUserDayContribution(pageNo, pageNum, mUserId);
        } else if ("week".equals(mSelectedTop.type)) {
            listHelper.loadUserWeekContribution(pageNo, pageNum, mUserId);
        } else if ("month".equals(mSelectedTop.type)) {
            listHelper.loadUserMonthContribution(pageNo, pageNum, mUserId);
        } else if ("tatal".equals(mSelectedTop.type)) {
            listHelper.loadUserTotalContribution(pageNo, pageNum, mUserId);
        }
    }

    private void queryTopList() {
        if (rankTopListHelper == null) {
            rankTopListHelper = new RankSubTopListHelper(getApplication(), this);
        }
        rankTopListHelper.setMode(RankSubTopListHelper.MODE_USER_CONTRIBUTION);
        rankTopListHelper.loadSubTopList();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Without a user id nothing can be queried, and checkSelf would call equals on null, so
        // the activity closes before that.
        if (StringUtil.isEmptyOrNull(mUserId)) {
            finish();
            return;
        }
        checkSelf();
        queryTopList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate so the subscribers are in place before any
        // base-class setup.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (listHelper != null) {
            listHelper = null;
        }
        if (rankTopListHelper != null) {
            rankTopListHelper = null;
        }
        if (rankListViewHelper != null) {
            // Clears the helper's top image before the reference is dropped.
            rankListViewHelper.setTopBitmap(null);
            rankListViewHelper = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        rankSubTopView = findViewById(R.id.rankSubTopView);
        pullView = findViewById(R.id.pullView);
        rv_list = findViewById(R.id.rv_list);
        tv_title = findViewById(R.id.tv_title);
        v_under_list = findViewById(R.id.v_under_list);
        emptyTxtRL = findViewById(R.id.emptyTxtRL);

        settingRL = findViewById(R.id.settingRL);
        sb_total_on = findViewById(R.id.sb_total_on);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (ListUtil.isEmptyOrNull(mList)) {
            return;
        }
        for (RankItem item : mList) {
            try {
                if (mSelectedTop == null) {
                    return;
                }
                User user = item.getConsumer();
                if (!data.userid.equals(user.id)) {
                    continue;
                }
                user.is_follow = data.isfollow;
                rankListViewHelper.notifyDataSetChanged();
                break;
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mUserId = intent.getStringExtra("USERID");
        hideTotal = intent.getBooleanExtra("HIDETOTALRANK", false);
        mTitle = intent.getStringExtra("TITLE");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(UserContributionSubTopData data) {
        if (!isActive) {
            return;
        }
        // Other viewers don't get the total tab when it is hidden
        if (!isSelf && hideTotal) {
            if (!ListUtil.isEmptyOrNull(data.items)) {
                for (RankTopItem item : data.items) {
                    if (item.type.equals("tatal")) {
                        // Removing inside the for-each only works because the loop breaks at once;
                        // for a standard list, continuing could throw
                        // ConcurrentModificationException.
                        data.items.remove(item);
                        break;
                    }
                }
            }
        }
        rankSubTopView.setTopMode("user");
        rankSubTopView.setSubTopItems(this, data.items);
        // The tab strip decides the initial selection, and the list then reloads from page 0 for
        // it.
        mSelectedTop = rankSubTopView.getSelectedTop();
        refreshData();
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        pullView.setPullableView(rv_list);
        // Footer pulling is off; no code here moves pageNo past the first page.
        pullView.setCanPullFoot(false);
        pullView.setDelayDist(150);

        if (!StringUtil.isEmptyOrNull(mTitle)) {
            tv_title.setText(mTitle);
        }
        if (v_under_list != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_under_list.getLayoutParams();
            // Places the view 0.71 of the screen width from the top. On a 1080 px wide screen,
            // 1080 × 0.71 = 766.8, which truncates to 766. The empty-text block below uses the
            // same offset.
            lp.topMargin = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 0.71f);

        }
        if (emptyTxtRL != null) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) emptyTxtRL.getLayoutParams();
            lp2.topMargin = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 0.71f);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushToggle(RankTotalToggleData data) {
        // Shows the toggle result on the switch without re-firing its listener, then stores the
        // value in the cached user and saves it, so checkSelf reads it next time.
        sb_total_on.setCheckedNoEvent(data.isOn);
        UserCache cache = UserCache.getInstance().getCache();
        cache.totalrank_show = data.isOn;
        UserCache.getInstance().saveCache(cache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(UserContributionData data) {
        if (!isActive) {
            return;
        }
        // Passes the page result and mList to the view helper, along with the page number and page
        // size used for the request.
        rankListViewHelper.onLoadResult(pullView, mList, pageNo, pageNum, 0, data.list);
        if (v_under_list != null) {
            v_under_list.setVisibility(View.VISIBLE);
        }

        if (emptyTxtRL != null) {
            // INVISIBLE rather than GONE keeps the empty-text block's space in the layout when
            // rows exist.
            if (ListUtil.isEmptyOrNull(data.list)) {
                emptyTxtRL.setVisibility(View.VISIBLE);
            } else {
                emptyTxtRL.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restarts paging at page 0 and reloads the current tab; it runs after tab data arrives and
     * after a tab click.
     */
    final void refreshData() {
        pageNo = STARTPAGE;
        queryRankList();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_contribution);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        pullView.setPullListener(new UserContributionPullListener(this));
        if (sb_total_on != null) {
            // The switch may be missing from the layout, so its listener is attached only when the
            // switch was found.
            sb_total_on.setOnCheckedChangeListener(new RankTotalCheckedListener(this));
        }
    }

    /**
     * Creates the switch helper on first use and sends it the new state.
     */
    final void toggleRankTotalOn(boolean isOn) {
        if(switchStatusHelper==null){
            switchStatusHelper = new RankTotalSwitchHelper(getApplication());
        }
        switchStatusHelper.toggleRankTotal(this,isOn);
    }

    private void scrollToTop() {
        if (!ListUtil.isEmptyOrNull(mList) && rv_list != null) {
            // Stopping the scroll first keeps an ongoing fling from carrying the list away from
            // the top again.
            rv_list.stopScroll();
            rv_list.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(UserContributionSubItemSelectData data) {
        if (!isActive) {
            return;
        }
        // A clicked tab replaces the selection, and the list jumps to the top before reloading
        // from page 0.
        mSelectedTop = data.item;
        scrollToTop();
        refreshData();
    }
}
