/*
 * Lists the mounts the user owns, each with its name, whole days left and a use button.
 * MyZuoJiaListHelper fetches them in afterOnCreate and posts MyZuoJiaListData, which
 * onListDataChange turns into rows on the main thread. The fetched items and the rows are kept in
 * the same order, so a row position indexes the items. Unlike the numbers page, neither a row tap
 * nor the empty-list button opens a page here: both post BuyZuojiaEvent for a subscriber to act
 * on.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaListHelper;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mounts owned, with the days left; "Use" puts one in use. A tap on a mount, or on the empty
 * list's buy button, asks for the shop (BuyZuojiaEvent). padTop keeps the list below the props
 * screen's top bar.
 */
@SuppressLint("ValidFragment")
public class MyZuoJiaFragment extends BaseFragment implements RowAdapter.RowListener {

    private final int padTop;
    private MyRecyclerView rv_list;
    private TextView tv_done;
    /**
     * Index-aligned with rows; onActionClick takes the mount id from the same position.
     */
    private final ArrayList<MyHorseItem> mHorses = new ArrayList<>();
    private final ArrayList<RowAdapter.Row> rows = new ArrayList<>();
    private RowAdapter adapter;
    private MyZuoJiaListHelper helper;

    public MyZuoJiaFragment() {
        this(0);
    }

    public MyZuoJiaFragment(int padTop) {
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
        tv_done = findViewById(R.id.tv_done);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        rv_list.setPadding(0, padTop, 0, 0);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RowAdapter(getActivity(), rows, this);
        rv_list.setAdapter(adapter);
        tv_done.setText(R.string.daoju_none_zuojia);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_done.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        helper = new MyZuoJiaListHelper(getActivity().getApplication());
        // Results come back as a MyZuoJiaListData event. A failed request or a non-200 code posts
        // nothing, so the list stays as it was.
        helper.query();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyZuoJiaListData data) {
        mHorses.clear();
        rows.clear();
        if (data.list != null) {
            mHorses.addAll(data.list);
        }
        for (MyHorseItem item : mHorses) {
            // Every item is read through item.horse, so each one is expected to carry its horse.
            // Days come from DaojuDays.left, which truncates to whole days and never goes below 0.
            String text = item.horse.name + " · " + getString(R.string.daoju_days_left, String.valueOf(DaojuDays.left(item.expiration)));
            boolean inUse = item.active == 1;
            // The last flag is true only for mounts not in use, and the button label switches
            // between in use and use.
            rows.add(new RowAdapter.Row(text, getString(inUse ? R.string.daoju_in_use : R.string.daoju_use), !inUse));
        }
        adapter.notifyDataSetChanged();
        // The empty message shows only when there is no mount at all.
        tv_done.setVisibility(mHorses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            EventBus.getDefault().post(new BuyZuojiaEvent());
        }
    }

    @Override
    public void onRowClick(int position) {
        EventBus.getDefault().post(new BuyZuojiaEvent());
    }

    @Override
    public void onActionClick(int position) {
        // The list refreshes only after the server answers with 200, through the helper's query.
        helper.active((BaseActivity) getActivity(), mHorses.get(position).id);
    }
}
