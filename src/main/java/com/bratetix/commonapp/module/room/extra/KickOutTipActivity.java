/*
 * Shows a tip when the user is kicked out, based on a KickOutInfo passed as the Serializable extra
 * "KICKOUTINFO". Tag 1 labels the confirm button for buying VIP and opens the shop screen when
 * tapped. Tag 2 labels it for charging and opens the balance screen. Any other tag keeps the
 * layout's label, and confirm only closes the screen. afterOnCreate depends on the fields filled
 * by onGetIntent and onFindView, so those hooks must run first.
 */
package com.bratetix.commonapp.module.room.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.live.entity.KickOutInfo;

public class KickOutTipActivity extends BaseTransActivity {
    private TextView tv_yes;
    private TextView tv_no;
    private TextView tv_tip;
    private KickOutInfo kickOutInfo;

    /**
     * A null intent is replaced by a blank one. With no KICKOUTINFO extra, afterOnCreate then
     * finishes at once.
     */
    public static void startFrom(Activity from, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass sets the target component while keeping any extras the caller put on the
        // intent.
        intent.setClass(from, KickOutTipActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Closing here keeps the tag checks below, and in onClick, from running on a null info.
        if (kickOutInfo == null) {
            finish();
            return;
        }
        tv_tip.setText(kickOutInfo.getMsg());

        // Only tags 1 and 2 change the label. For example, tag 3 leaves the layout's text.
        if (kickOutInfo.getTag() == 1) {
            tv_yes.setText(getResources().getString(R.string.kickout_go_buyvip));
        } else if (kickOutInfo.getTag() == 2) {
            tv_yes.setText(getResources().getString(R.string.kickout_go_charge));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                // Tag 1 opens the screen registered as "SHOPSINGLEACTIVITY" and passes SHOPINDEX 2
                // in its intent.
                if (kickOutInfo.getTag() == 1) {//直接跳转到商店界面
                    Intent intent = new Intent();
                    intent.putExtra("SHOPINDEX", 2);
                    ActivityRegistry.getActivity("SHOPSINGLEACTIVITY").startActivity(this, intent);
                } else if (kickOutInfo.getTag() == 2) {
                    ActivityRegistry.getActivity("BALANCEACTIVITY").startActivity(this, null);
                }
                // The tip closes after either navigation, and also when the tag matches neither
                // branch.
                finish();
                break;
            case R.id.tv_no:
                finish();
                break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        tv_tip = findViewById(R.id.tv_tip);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // A missing extra yields null here, which afterOnCreate handles by finishing.
        kickOutInfo = (KickOutInfo) intent.getSerializableExtra("KICKOUTINFO");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_kickout_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }
}
