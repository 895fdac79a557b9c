/*
 * Shows room rank pages in a swipeable banner with a tab strip above it, both built from a top
 * list that RankTopListHelper loads and delivers back as a RankTopData event. The event handler
 * fills the tab strip and rebuilds one fragment per known item type. The two stay in step: a tab
 * click event moves the banner, and a page change moves the tab selection. Intent extras supply
 * the ids and hide-total flag for the fragments, while the room flag and step index decide how the
 * activity is handled by FloatViewManager.
 */
package com.bratetix.commonapp.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.rank.fragment.roomco.RoomCoRankFragment;
import com.bratetix.commonapp.module.rank.fragment.roommeili.RoomMeiliRankFragment;
import com.bratetix.commonapp.module.rank.topview.ItemSelectData;
import com.bratetix.commonapp.module.rank.topview.RankTopData;
import com.bratetix.commonapp.module.rank.topview.RankTopListHelper;
import com.bratetix.commonapp.module.rank.topview.RankTopView;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonbase.adapter.base.BaseBannerFragmentAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomRankActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {
    /**
     * True only when the intent carried ISFROMROOM; it gates every FloatViewManager call here.
     */
    private boolean isFromRoom = false;
    /**
     * Defaults to -1 when the extra is missing, which matches neither the 0 checked in finish nor
     * the positive values checked in onDestroy.
     */
    private int stepIndex = -1;
    private String mUserid;
    private String mRoomNumber;
    private ArrayList<BaseFragment> mFragments;

    private ImageView iv_back;
    private ConvenientBanner cb_rank;

    private RankTopListHelper rankTopListHelper;

    private RankTopView rankTopView;
    private boolean hideTotal;

    private RoomRankFragmentAdapter mAdapter;
    /**
     * Banner page opened after a rebuild; it keeps its previous value when no item is marked
     * selected.
     */
    private int mIndex;

    private class RoomRankFragmentAdapter extends BaseBannerFragmentAdapter<BaseFragment> {
        public RoomRankFragmentAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> list) {
            super(context, fm, list);
        }
    }

    /**
     * Rebuilds the fragment list in place and installs a new adapter. "room_co" and "room_meili"
     * pages are keyed by user id, and "room_co_new" pages by room number with the audio-new flag
     * set; an item of any other type gets no page. If several items are selected, the last one
     * wins: selected flags false, true, true make mIndex 2.
     */
    private void initRankBanner(ArrayList<RankTopItem> items) {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        RoomCoRankFragment roomCoRankFragment;
        RoomMeiliRankFragment roomMeiliRankFragment;
        for (int i = 0; i < items.size(); i++) {
            RankTopItem item = items.get(i);
            if (item.selected) {
                mIndex = i;
            }
            if ("room_co".equals(item.type)) {
                roomCoRankFragment = new RoomCoRankFragment(mUserid);
                roomCoRankFragment.setHideTotalRank(hideTotal);
                mFragments.add(roomCoRankFragment);
            } else if("room_co_new".equals(item.type)){
                roomCoRankFragment = new RoomCoRankFragment(mRoomNumber);
                roomCoRankFragment.setHideTotalRank(hideTotal);
                roomCoRankFragment.setIsAudioNewRank(true);
                mFragments.add(roomCoRankFragment);
            } else if ("room_meili".equals(item.type)) {
                roomMeiliRankFragment = new RoomMeiliRankFragment(mUserid);
                mFragments.add(roomMeiliRankFragment);
            }
        }

        mAdapter = new RoomRankFragmentAdapter(this, getSupportFragmentManager(), mFragments);
        cb_rank.setPagerAdapter(mAdapter);
        // Keeps one page on each side of the visible one alive.
        cb_rank.getViewPager().setOffscreenPageLimit(1);
        cb_rank.setCurrentItem(mIndex);
    }

    private void queryTopList() {
        if (rankTopListHelper == null) {
            rankTopListHelper = new RankTopListHelper(getApplication(), this);
        }
        rankTopListHelper.loadTopList();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The result arrives later as a RankTopData event and is handled in onGetTopList.
        queryTopList();
    }

    @Override
    public void finish() {
        // Step 0 hands control back to FloatViewManager when leaving; deeper steps are removed in
        // onDestroy instead.
        if (isFromRoom && stepIndex == 0) {
            FloatViewManager.getInstance().resumeActivity(this);
        }
        super.finish();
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
        // Registered before super.onCreate so the subscribers exist before any base-class setup
        // runs; the isFromRoom check below only sees true if onGetIntent has already run by then.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (isFromRoom) {
            FloatViewManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (isFromRoom) {
            if (stepIndex > 0) {
                FloatViewManager.getInstance().removeActivity(this);
            }
        }
        super.onDestroy();
    }


    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        rankTopView = findViewById(R.id.rankTopView);
        cb_rank = findViewById(R.id.cb_rank);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mUserid = intent.getStringExtra("USERID");
        mRoomNumber = intent.getStringExtra("ROOMNUMBER");
        hideTotal = intent.getBooleanExtra("HIDETOTALRANK", false);
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
    }

    /**
     * Runs on the main thread because it touches views; the same items feed both the tab strip and
     * the banner, so both share one index order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(RankTopData data) {
        rankTopView.setTopItems(this, data.items, true);
        initRankBanner(data.items);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_rank);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);

        // Page changes are reported to this activity so the tab strip follows swipes.
        cb_rank.setOnPageChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        // Tab click path; onPageSelected then echoes the position back to the tab strip.
        cb_rank.setCurrentItem(data.position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        rankTopView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
