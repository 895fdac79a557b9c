/*
 * Builds two rows from a UserCache: the noble rank with its time, and the VIP level with whole
 * days left. The rows are built from the saved user once, and again from each NotifyUserData
 * posted while the fragment is registered, from onCreate to onDestroy. Each refresh clears and
 * rebuilds the shared rows list that the RowAdapter reads. The rows have no action button, and a
 * tap on either row opens the shop activity with SHOPINDEX 2.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.GuiZuLevelText;
import com.bratetix.commonapp.api.VipLevelText;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's noble rank and VIP level with the days left of each, from the saved user. A tap opens
 * the VIP shop. padTop keeps the list below the props screen's top bar.
 */
@SuppressLint("ValidFragment")
public class MyGuiZuFragment extends BaseFragment implements RowAdapter.RowListener {

    /**
     * Top padding in pixels for the list; the no-argument constructor makes it 0.
     */
    private final int padTop;
    private MyRecyclerView rv_list;
    private final ArrayList<RowAdapter.Row> rows = new ArrayList<>();
    private RowAdapter adapter;

    public MyGuiZuFragment() {
        this(0);
    }

    public MyGuiZuFragment(int padTop) {
        this.padTop = padTop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_personal);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        rv_list.setPadding(0, padTop, 0, 0);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RowAdapter(getActivity(), rows, this);
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        show(UserCache.getInstance().getCache());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserInfo(NotifyUserData data) {
        show(data.userCache);
    }

    private void show(UserCache user) {
        rows.clear();
        // The noble time is shown only for a level above 0; otherwise the row shows "0".
        int guizu = user.getGuiZhuLevel();
        rows.add(new RowAdapter.Row(getString(R.string.daoju_guizu_row, GuiZuLevelText.getText(getResources(), guizu),
                guizu > 0 ? user.getGuiZhuTime() : "0"), null, false));
        // Milliseconds left until VIP runs out. Zero or less means it has expired, so both the
        // level and the day count shown drop to 0.
        long vipLeft = user.getVipTimeUtilMS() - DateUtil.getCurrentMS();
        int vip = 0;
        try {
            // viplevel is text; anything that is not a whole number leaves vip at 0.
            vip = Integer.parseInt(user.viplevel);
        } catch (NumberFormatException e) {
            // no VIP level
        }
        // Days are whole days, truncated: 36 hours left gives 129600000 / 86400000 = 1.
        rows.add(new RowAdapter.Row(getString(R.string.daoju_vip_row, VipLevelText.getText(getResources(), vipLeft > 0 ? vip : 0),
                String.valueOf(vipLeft > 0 ? vipLeft / 86400000L : 0)), null, false));
        // show needs the adapter, so it relies on onInitViews having run first.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRowClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("SHOPINDEX", 2);
        ActivityRegistry.getActivity("SHOPSINGLEACTIVITY").startActivity(getActivity(), intent);
    }

    @Override
    public void onActionClick(int position) {
    }
}
