/*
 * Shows the balance records through RecordListActivity and sends the record kind, read from the
 * intent, as the list's type parameter.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.RecordListActivity;

import lib.okhttp.simple.RequestParam;

/**
 * The balance records (BALANCE_RECORD): RECORDRECEIVEINDEX 0, the default, the charges; 2 the
 * points received.
 */
public class BalanceRecordActivity extends RecordListActivity {

    private int index;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // This must be set before load runs, since params() reads it; a missing extra gives 0.
        index = intent.getIntExtra("RECORDRECEIVEINDEX", 0);
    }

    @Override
    protected int titleRes() {
        return R.string.balance_record_title;
    }

    @Override
    protected String url() {
        return ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_POINT_LIST;
    }

    @Override
    protected RequestParam params() {
        RequestParam params = new RequestParam();
        // Sent as text: index 2 gives type "2".
        params.add("type", String.valueOf(index));
        return params;
    }
}
