/*
 * Lists the numbers the user owns, one row each with its days left and a use button. A row tap, or
 * a tap on the empty-list text, opens the numbers shop. MyLiangHaoListHelper fetches the list in
 * afterOnCreate and posts it as MyLiangHaoListData, which onListDataChange receives on the main
 * thread while the fragment is registered. The fetched items and the shown rows are kept in two
 * lists in the same order, so a position from the adapter indexes straight into the items. Putting
 * a number in use goes back through the helper, whose success path asks for the list again.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.MyLiangHaoListData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.MyLiangHaoListHelper;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The numbers owned: a bought number with its days left, the user's own one permanent; "Use"
 * puts one in use. A tap opens the numbers shop. padTop keeps the list below the props screen's
 * top bar.
 */
@SuppressLint("ValidFragment")
public class MyLiangHaoFragment extends BaseFragment implements RowAdapter.RowListener {

    private final int padTop;
    private MyRecyclerView rv_list;
    private TextView tv_done;
    /**
     * Same order and size as rows; onActionClick relies on this to find the id.
     */
    private final ArrayList<MyLiangHaoItem> mNumbers = new ArrayList<>();
    private final ArrayList<RowAdapter.Row> rows = new ArrayList<>();
    private RowAdapter adapter;
    private MyLiangHaoListHelper helper;

    public MyLiangHaoFragment() {
        this(0);
    }

    public MyLiangHaoFragment(int padTop) {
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
        // tv_done serves as the empty-list message and, when tapped, as the way to the shop.
        tv_done.setText(R.string.daoju_none_lianghao);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_done.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        helper = new MyLiangHaoListHelper(getActivity().getApplication());
        // The answer arrives later as a MyLiangHaoListData event, not as a return value. Nothing
        // is posted when the request fails or the code is not 200.
        helper.query();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(MyLiangHaoListData data) {
        mNumbers.clear();
        rows.clear();
        // A null list is treated as empty, which leaves no rows and shows tv_done.
        if (data.list != null) {
            mNumbers.addAll(data.list);
        }
        for (MyLiangHaoItem item : mNumbers) {
            // Only numbers whose haoma_info says isLiangHao get a day count; any other, including
            // one with no haoma_info, gets the MLiangHao_txt_4 text. DaojuDays.left truncates and
            // floors at 0, so an expired number shows 0 days.
            String days = item.haoma_info != null && item.haoma_info.isLiangHao()
                    ? getString(R.string.daoju_days_left, String.valueOf(DaojuDays.left(item.expiration)))
                    : getString(R.string.MLiangHao_txt_4);
            boolean inUse = item.active == 1;
            rows.add(new RowAdapter.Row(item.haoma + " · " + days, getString(inUse ? R.string.daoju_in_use : R.string.daoju_use), !inUse));
        }
        adapter.notifyDataSetChanged();
        tv_done.setVisibility(mNumbers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_done) {
            openShop();
        }
    }

    @Override
    public void onRowClick(int position) {
        openShop();
    }

    @Override
    public void onActionClick(int position) {
        helper.active((BaseActivity) getActivity(), mNumbers.get(position).id);
    }

    private void openShop() {
        Intent intent = new Intent();
        intent.putExtra("SHOPINDEX", 1);
        ActivityRegistry.getActivity("SHOPSINGLEACTIVITY").startActivity(getActivity(), intent);
    }
}
