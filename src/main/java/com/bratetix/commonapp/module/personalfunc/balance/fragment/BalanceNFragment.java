/*
 * One page of the charge pager. afterOnCreate creates this page's own BalanceListHelper and asks
 * through request, which subclasses override to choose the list. The answer arrives as a
 * BalanceListData event on the main thread, and isMine drops answers from other pages' helpers
 * because every page subscribes to the same event type. Taps select one package; confirm sends the
 * selected price and the last answer's pay types to the pay-choose screen, and starts nothing when
 * no package is selected or no answer has arrived.
 */
package com.bratetix.commonapp.module.personalfunc.balance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.personalfunc.balance.BalanceListData;
import com.bratetix.commonapp.module.personalfunc.balance.BalanceListHelper;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceAdapter;
import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceItemClickListener;
import com.bratetix.commonapp.pojo.balance.BalanceItem;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A charge page of the charge screen's pager: the packages of the charge list; confirm pays the
 * selected one on the pay screen, where the pay type is chosen.
 */
public class BalanceNFragment extends BaseFragment {

    private MyRecyclerView rv_list;
    private TextView tv_done;
    /**
     * The adapter is built on this list, and onBalanceResult refills it in place.
     */
    private final ArrayList<BalanceItem> mBalances = new ArrayList<>();
    private BalanceAdapter mAdapter;
    private BalanceListHelper helper;
    /**
     * The last accepted answer. It stays null until one arrives, and confirm needs it for the pay
     * types.
     */
    private BalanceListData mData;

    /**
     * Asks for this page's packages.
     */
    protected void request(BalanceListHelper helper) {
        helper.requestList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate is paired with unregistering in onDestroy, so the bus keeps no
        // reference once the fragment is destroyed.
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
        tv_done.setText(R.string.personal_confirm);
        tv_done.setVisibility(View.VISIBLE);
        mAdapter = new BalanceAdapter(getActivity(), mBalances);
        mAdapter.setItemClick(new BalanceItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks only the tapped package and clears the others, so confirm finds at most
                // one selected item. Unlike BalanceItemClickHandler, a tap here never starts
                // payment.
                for (int i = 0; i < mBalances.size(); i++) {
                    mBalances.get(i).selected = i == position;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_done.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Each page gets a new helper, so isMine can recognise this page's answers by object
        // identity.
        helper = new BalanceListHelper(getActivity().getApplication());
        request(helper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceResult(BalanceListData data) {
        // helper is null until afterOnCreate, so an event that arrives earlier is ignored, as is
        // an answer from another page's helper.
        if (helper == null || !helper.isMine(data)) {
            return;
        }
        mData = data;
        mBalances.clear();
        // A null list empties the page rather than keeping the earlier packages.
        if (data.list != null) {
            mBalances.addAll(data.list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_done || mData == null) {
            return;
        }
        // Only the first selected item is used; the loop returns once the pay screen is started.
        for (BalanceItem item : mBalances) {
            if (item.selected) {
                ChargePayInfo info = new ChargePayInfo();
                info.alipaytype = mData.androidalitype;
                info.wxpaytype = mData.androidwxtype;
                info.price = item.balance;
                Intent intent = new Intent();
                intent.putExtra("PAYTYPE", 2);
                intent.putExtra("CHARGEPAYINFO", info);
                intent.putExtra("ISCANPAYNOW", false);
                ActivityRegistry.getActivity("PAYCHOOSEACTIVITY").startActivity(getActivity(), intent);
                return;
            }
        }
    }
}
