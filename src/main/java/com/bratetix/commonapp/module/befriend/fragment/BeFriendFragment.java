/*
 * Hosts four user-list tabs (near, online, new faces and the LanV prince list) in one container
 * through a FragmentSwitcher, plus a drop-down "more" panel for list/grid mode, filter, search and
 * map. Grid mode is not kept in a field: it is read back from the label of the mode toggle, so
 * getIsGrid, checkTvNineGridContent and every tab switch depend on that text. Search parameters
 * start from SearchParamCache and are replaced by SearchSubmitData events, and each tab receives
 * the current parameters and the grid flag whenever it is shown. The fragment is registered with
 * EventBus from onCreate until onDestroy.
 */
package com.bratetix.commonapp.module.befriend.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.search.SearchParamCache;
import com.bratetix.commonapp.module.befriend.fragment.lanv.LanVPrinceListFragment;
import com.bratetix.commonapp.module.befriend.fragment.near.NearUserListFragment;
import com.bratetix.commonapp.module.befriend.fragment.newface.NewFaceListFragment;
import com.bratetix.commonapp.module.befriend.fragment.online.OnlineListFragment;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.module.search.SearchSubmitData;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.switcher.FragmentSwitcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交友fragment
 */
public class BeFriendFragment extends BaseFragment {

    /**
     * Swaps the tab fragments inside R.id.framelayout; it is created in afterOnCreate, so no tab
     * can be shown before then.
     */
    private FragmentSwitcher mFragmentManager;

    private TextView tv_near;
    private TextView tv_online;
    private TextView tv_newface;
    private TextView tv_lan_v_prince;
    /**
     * Parameters handed to each tab when shown; starts as the cached copy and is replaced as a
     * whole by onParamsChange.
     */
    private SearchParams mParams;
    private TextView tv_befriend_nine_grid;
    private TextView tv_befriend_search;
    private TextView tv_befriend_map;
    private LinearLayout ll_befriend_more;
    private TextView tv_befriend_filter;
    private RelativeLayout rl_befriend_more_2;


    @Override
    protected void onFindView(Bundle savedInstanceState) {
        ll_befriend_more = findViewById(R.id.ll_befriend_more);
        rl_befriend_more_2 = findViewById(R.id.rl_befriend_more_2);
        tv_befriend_nine_grid = findViewById(R.id.tv_befriend_more_list_1);
        tv_befriend_filter = findViewById(R.id.tv_befriend_more_list_2);
        tv_filter_on_off = findViewById(R.id.tv_filter_on_off);
        tv_befriend_search = findViewById(R.id.tv_befriend_more_list_3);
        tv_befriend_map = findViewById(R.id.tv_befriend_more_list_4);
        view_befriend_bg = findViewById(R.id.view_befriend_bg);
        tv_near = findViewById(R.id.tv_near);
        tv_online = findViewById(R.id.tv_online);
        tv_newface = findViewById(R.id.tv_newface);
        tv_lan_v_prince = findViewById(R.id.tv_lan_v_prince);

    }

    private TextView tv_filter_on_off;
    private View view_befriend_bg;

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        this.checkListShow();//没用

        // Must exist before showNear below, which hands it the fragment; the near tab is shown
        // first, with the grid flag read from the toggle label as inflated.
        mFragmentManager = new FragmentSwitcher(this, R.id.framelayout);
        mParams = SearchParamCache.getCache(App.getApp());
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_grid", getIsGrid());
        showNear(bundle);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        rl_befriend_more_2.setOnClickListener(this);
        tv_befriend_nine_grid.setOnClickListener(this);
        tv_befriend_filter.setOnClickListener(this);
        tv_befriend_search.setOnClickListener(this);
        tv_befriend_map.setOnClickListener(this);
        view_befriend_bg.setOnClickListener(this);

        tv_online.setOnClickListener(this);
        tv_newface.setOnClickListener(this);
        tv_near.setOnClickListener(this);
        tv_lan_v_prince.setOnClickListener(this);
    }

    private void checkListShow() {
    }

    /**
     * Toggles the more panel: GONE becomes VISIBLE, and any other state, INVISIBLE included,
     * becomes GONE. On opening, the filter label is refreshed from SearchParamCache rather than
     * from mParams.
     */
    public void checkBefriendLLVisibility() {
        if (ll_befriend_more.getVisibility() == View.GONE) {
            ll_befriend_more.setVisibility(View.VISIBLE);
            SearchParams params = SearchParamCache.getCache(App.getApp());
            checkIsFilterOn(params.isFilterOn);
        } else {
            ll_befriend_more.setVisibility(View.GONE);
        }
    }

    public void checkIsFilterOn(boolean isFilterOn) {
        if (isFilterOn) {
            tv_filter_on_off.setText(R.string.filter_is_on);
        } else {
            tv_filter_on_off.setText(R.string.filter_is_off);
        }
    }

    /**
     * Flips the mode toggle. When the label equals befriend_more_list_1 (list mode), it becomes
     * befriend_more_list_5 with the list icon; otherwise it becomes befriend_more_list_1 with the
     * nine-grid icon. The next getIsGrid call therefore returns the opposite value. Both branches
     * also close the more panel.
     */
    public void checkTvNineGridContent() {
        Drawable drawable;
        Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.shape_arrow_right_gray);
        // setCompoundDrawables draws each drawable within its own bounds, so both icons get bounds
        // of their minimum size first; with empty bounds they would not appear.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        if (!getIsGrid()) {
            drawable = getActivity().getResources().getDrawable(R.drawable.befriend_more_list);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_befriend_nine_grid.setText(R.string.befriend_more_list_5);
            ll_befriend_more.setVisibility(View.GONE);
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.befriend_more_nine_grid);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_befriend_nine_grid.setText(R.string.befriend_more_list_1);
            ll_befriend_more.setVisibility(View.GONE);
        }
        tv_befriend_nine_grid.setCompoundDrawables(drawable, null, rightDrawable, null);
    }

    /**
     * @return 是否是网格模式
     */
    public boolean getIsGrid() {
        // Any label other than befriend_more_list_1 counts as grid mode, e.g. befriend_more_list_5
        // returns true.
        if (!tv_befriend_nine_grid.getText().equals(getResources().getString(R.string.befriend_more_list_1))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each show method marks only its own tab selected and creates its fragment on first use,
     * reusing it afterwards. Each time, it passes the current mParams and the fresh arguments
     * bundle before showing.
     */
    private void showNear(Bundle bundle) {
        tv_online.setSelected(false);
        tv_newface.setSelected(false);
        tv_near.setSelected(true);
        tv_lan_v_prince.setSelected(false);
        if (nearUserListFragment == null) {
            nearUserListFragment = new NearUserListFragment();
        }
        nearUserListFragment.setParams(mParams);
        nearUserListFragment.setArguments(bundle);
        mFragmentManager.showFragment(nearUserListFragment);
    }

    private void showOnLine(Bundle bundle) {
        tv_online.setSelected(true);
        tv_newface.setSelected(false);
        tv_near.setSelected(false);
        tv_lan_v_prince.setSelected(false);
        if (onlineListFragment == null) {
            onlineListFragment = new OnlineListFragment();
        }
        onlineListFragment.setParams(mParams);
        onlineListFragment.setArguments(bundle);
        mFragmentManager.showFragment(onlineListFragment);
    }

    private void showNewFace(Bundle bundle) {
        tv_online.setSelected(false);
        tv_newface.setSelected(true);
        tv_near.setSelected(false);
        tv_lan_v_prince.setSelected(false);
        if (newFaceListFragment == null) {
            newFaceListFragment = new NewFaceListFragment();
        }
        newFaceListFragment.setParams(mParams);
        newFaceListFragment.setArguments(bundle);
        mFragmentManager.showFragment(newFaceListFragment);
    }

    private void showLanV(Bundle bundle) {
        tv_online.setSelected(false);
        tv_newface.setSelected(false);
        tv_near.setSelected(false);
        tv_lan_v_prince.setSelected(true);
        if (lanVPrinceListFragment == null) {
            lanVPrinceListFragment = new LanVPrinceListFragment();
        }
        lanVPrinceListFragment.setParams(mParams);
        lanVPrinceListFragment.setArguments(bundle);
        mFragmentManager.showFragment(lanVPrinceListFragment);
    }

    /**
     * Created lazily by the show methods and kept for this fragment's lifetime, so each tab keeps
     * one instance across switches.
     */
    private NearUserListFragment nearUserListFragment;
    private OnlineListFragment onlineListFragment;
    private NewFaceListFragment newFaceListFragment;
    private LanVPrinceListFragment lanVPrinceListFragment;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new bundle per click; only the tab cases fill it with the current grid flag.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.view_befriend_bg:
                checkBefriendLLVisibility();
                break;
            case R.id.tv_befriend_more_list_1:
                // Posted before the label flips, so a MAIN subscriber run synchronously during
                // this post from the main thread that calls getIsGrid still sees the old mode.
                EventBus.getDefault().post("change_list_mode");
                checkTvNineGridContent();
                break;
            case R.id.tv_befriend_more_list_3:
                ActivityRegistry.getActivity("SEARCHUSERACTIVITY").startActivity(getActivity(),null);
                break;
            case R.id.tv_befriend_more_list_4:
                ActivityRegistry.getActivity("AMAPGETLOCATIONACTIVITY").startActivity(getActivity(),null);
                break;
            case R.id.tv_online:
                bundle.putBoolean("is_grid", getIsGrid());
                showOnLine(bundle);
                break;
            case R.id.tv_newface:
                bundle.putBoolean("is_grid", getIsGrid());
                showNewFace(bundle);
                break;
            case R.id.tv_near:
                bundle.putBoolean("is_grid", getIsGrid());
                showNear(bundle);
                break;
            case R.id.tv_lan_v_prince:
                bundle.putBoolean("is_grid", getIsGrid());
                showLanV(bundle);
                break;
            // Both the filter row and its surrounding layout open the filter screen.
            case R.id.tv_befriend_more_list_2:
            case R.id.rl_befriend_more_2:
                ActivityRegistry.getActivity("FILTERUSERACTIVITY").startActivity(getActivity(),null);
                break;
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_befriend);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; EventBus requires a registered class to declare at
        // least one @Subscribe method, which the two handlers below provide.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBefriendMoreClicked(String tag) {
        // Every String event posted while registered arrives here, including change_list_mode from
        // this fragment's own onClick; only befriend_more toggles the panel.
        if (tag.equals("befriend_more")) {
            checkBefriendLLVisibility();
        }
    }

    /**
     * MAIN handlers run on the main thread. mParams is only read again when a tab is next shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParamsChange(SearchSubmitData data) {//订阅过滤-筛选/搜索 设置的东西
        mParams = data.searchParams;
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Refreshes the filter label from the cache on each resume, so a change made in the filter
        // screen shows on return.
        checkIsFilterOn(SearchParamCache.getCache(App.getApp()).isFilterOn);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
