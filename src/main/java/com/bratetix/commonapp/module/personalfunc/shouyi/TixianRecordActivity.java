/*
 * Gives the inherited RecordListActivity its title resource and the V4 WITHDRAW_LIST URL to load.
 * All loading and display come from the parent.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.RecordListActivity;

/**
 * The withdrawal records (TIXIAN_RECORD).
 */
public class TixianRecordActivity extends RecordListActivity {

    @Override
    protected int titleRes() {
        return R.string.tixian_record_title;
    }

    @Override
    protected String url() {
        return ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.WITHDRAW_LIST;
    }
}
