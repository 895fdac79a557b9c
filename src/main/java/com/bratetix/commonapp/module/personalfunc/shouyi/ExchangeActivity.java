/*
 * Shows the user's points in a heading and the exchange offers as rows, each with a button that
 * sends that offer's id to the exchange endpoint. RowListActivity calls load to fetch the offers,
 * and load keeps the raw offers in items in the same order as the rows it shows, so a button's
 * position finds its offer. The heading is drawn from the saved user at start and redrawn from
 * every NotifyUserData while the activity is registered.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.RowListActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.shouyi.ExchangeItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Exchanging points for coins (EXCHANGE): the points held, and the exchanges offered; one is made
 * with its button.
 */
public class ExchangeActivity extends RowListActivity {

    private final ArrayList<ExchangeItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is in place before the base class's
        // setup runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int titleRes() {
        return R.string.exchange_title;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        tv_head.setVisibility(View.VISIBLE);
        showPoint(UserCache.getInstance().getCache());
    }

    private void showPoint(UserCache user) {
        String name = TxtCache.getCache(getApplication()).point_name;
        // The label uses the point name from TxtCache, followed by the raw point count from the
        // given user.
        tv_head.setText(getString(R.string.livepoint_litle_format, name) + ": " + user.point);
    }

    @Override
    protected void load() {
        queryList(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.EXCHANGE_LIST, null, new TypeToken<ListResponse<ExchangeItem>>() {
        }.getType(), new ListResult<ExchangeItem>() {
            @Override
            public void onList(ArrayList<ExchangeItem> list) {
                // Replaced rather than appended, so a reload keeps items and the shown rows the
                // same length and order.
                items.clear();
                items.addAll(list);
                ArrayList<RowAdapter.Row> shown = new ArrayList<>();
                for (ExchangeItem e : list) {
                    shown.add(new RowAdapter.Row(getString(R.string.exchange_item_format, e.point, e.balance), getString(R.string.exchange_title), true));
                }
                showRows(shown);
            }
        });
    }

    @Override
    public void onActionClick(int position) {
        RequestParam params = new RequestParam();
        // position comes from the adapter and indexes items, which load fills in row order.
        params.add("id", items.get(position).id);
        send(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.EXCHANGE, params, new Runnable() {
            @Override
            public void run() {
                // Reached only through the Runnable handed to send. The heading itself changes
                // only when a NotifyUserData arrives.
                PushRegistrar.refresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserInfo(NotifyUserData data) {
        showPoint(data.userCache);
    }
}
