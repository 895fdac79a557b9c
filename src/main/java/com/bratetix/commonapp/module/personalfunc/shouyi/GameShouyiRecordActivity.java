/*
 * A record list whose only specifics are its title and the game income endpoint;
 * RecordListActivity fetches and draws the rows.
 */
package com.bratetix.commonapp.module.personalfunc.shouyi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.RecordListActivity;

/**
 * The game earnings records (ROOM_GAME_SHOUYI_RECORD).
 */
public class GameShouyiRecordActivity extends RecordListActivity {

    @Override
    protected int titleRes() {
        return R.string.game_record_title;
    }

    @Override
    protected String url() {
        return ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GAME_INCOME_RECORD;
    }
}
