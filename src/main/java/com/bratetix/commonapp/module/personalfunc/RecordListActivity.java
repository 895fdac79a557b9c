/*
 * Turns a server list of money records into text-only rows. load posts to the subclass's url with
 * its params, formats each record from its title, amount and time into one row, and shows a single
 * placeholder row instead of an empty list.
 */
package com.bratetix.commonapp.module.personalfunc;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.ListResponse;
import com.bratetix.commonapp.pojo.shouyi.RecordItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;

/**
 * A list of money records from the url the subclass gives, newest first.
 */
public abstract class RecordListActivity extends RowListActivity {

    protected abstract String url();

    /**
     * Returns null unless a subclass overrides it; BalanceRecordActivity overrides it to send a
     * type.
     */
    protected RequestParam params() {
        return null;
    }

    @Override
    protected void load() {
        queryList(url(), params(), new TypeToken<ListResponse<RecordItem>>() {
        }.getType(), new ListResult<RecordItem>() {
            @Override
            public void onList(ArrayList<RecordItem> list) {
                ArrayList<RowAdapter.Row> shown = new ArrayList<>();
                for (RecordItem r : list) {
                    // No action text is given, so the row's button stays hidden.
                    shown.add(new RowAdapter.Row(getString(R.string.record_item_format, r.title, r.amount, r.time), null, false));
                }
                // queryList turns a null data into an empty list, so a missing list also ends up
                // here and shows the placeholder.
                if (shown.isEmpty()) {
                    shown.add(new RowAdapter.Row(getString(R.string.empty_data_none), null, false));
                }
                showRows(shown);
            }
        });
    }
}
