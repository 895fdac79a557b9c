/*
 * Lists one kind of goods and buys them, choosing both endpoints by one index into two parallel
 * path arrays. load fills goods and the shown rows from the same list, so a row's position is also
 * its index in goods. onActionClick uses that index to find the item id for the buy path. send is
 * given a Runnable that refreshes PushRegistrar.
 */
package com.bratetix.commonapp.module.shop;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.RowAdapter;
import com.bratetix.commonapp.module.personalfunc.RowListActivity;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.shop.goods.GoodsItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The shop of one kind of goods (SHOP_SINGLE): SHOPINDEX 0, the default, mounts; 1 numbers; 2
 * VIP. Buying pays from the balance.
 */
public class ShopSingleActivity extends RowListActivity {

    /**
     * LISTS and BUYS must keep the same length and order, because index selects from both.
     */
    private static final String[] LISTS = {ApiUrls.HORSE_LIST, ApiUrls.HAOMA_LIST, ApiUrls.VIP_LIST};
    private static final String[] BUYS = {ApiUrls.HORSE_BUY, ApiUrls.HAOMA_BUY, ApiUrls.VIP_BUY};

    private int index;
    private final ArrayList<GoodsItem> goods = new ArrayList<>();

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        index = intent.getIntExtra("SHOPINDEX", 0);
        // Any extra outside 0 to 2 falls back to 0; for example, 5 or -1 opens the first list.
        if (index < 0 || index >= LISTS.length) {
            index = 0;
        }
    }

    @Override
    protected int titleRes() {
        return R.string.shop_title;
    }

    @Override
    protected void load() {
        queryList(ApiUrls.BASE_URL + ApiUrls.V4 + LISTS[index], null, new TypeToken<ListResponse<GoodsItem>>() {
        }.getType(), new ListResult<GoodsItem>() {
            @Override
            public void onList(ArrayList<GoodsItem> list) {
                goods.clear();
                // Kept in row order, so onActionClick can map a row position back to its item.
                goods.addAll(list);
                ArrayList<RowAdapter.Row> shown = new ArrayList<>();
                for (GoodsItem g : list) {
                    // Every row gets the buy action. Its text fills shop_item_format with name,
                    // price and days.
                    shown.add(new RowAdapter.Row(getString(R.string.shop_item_format, g.name, g.price, g.days), getString(R.string.shop_buy), true));
                }
                showRows(shown);
            }
        });
    }

    @Override
    public void onActionClick(int position) {
        // The item id is appended to the buy path, and no body is sent.
        send(ApiUrls.BASE_URL + ApiUrls.V4 + BUYS[index] + goods.get(position).id, null, new Runnable() {
            @Override
            public void run() {
                PushRegistrar.refresh();
            }
        });
    }
}
