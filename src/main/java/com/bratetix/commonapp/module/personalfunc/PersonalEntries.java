package com.bratetix.commonapp.module.personalfunc;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.shouyi.PointCardActivity;
import com.bratetix.commonapp.route.ActivityRegistry;

/**
 * The "me" tab's entries to the personal centre (layout me_entries_personal): balance, level,
 * props, earnings, the points cards, real-name and blue-V verification. The blue-V screen is
 * told the user's review status (pass3).
 */
public final class PersonalEntries implements View.OnClickListener {

    private static final int[] IDS = {R.id.tv_me_balance, R.id.tv_me_level, R.id.tv_me_daoju, R.id.tv_me_shouyi,
            R.id.tv_me_point_cards, R.id.tv_me_identity, R.id.tv_me_lanv};

    private final Activity activity;

    private PersonalEntries(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the entries at the end of the tab's layout (a ViewGroup) and makes them open their
     * screens.
     */
    public static void addTo(Activity activity, View tab) {
        ViewGroup root = (ViewGroup) tab;
        View entriesView = LayoutInflater.from(activity).inflate(R.layout.me_entries_personal, root, false);
        root.addView(entriesView);
        PersonalEntries entries = new PersonalEntries(activity);
        for (int id : IDS) {
            entriesView.findViewById(id).setOnClickListener(entries);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_balance) {
            open(ActivityRegistry.BALANCE_ACTIVITY, null);
        } else if (id == R.id.tv_me_level) {
            open(ActivityRegistry.MY_LEVEL_ACTIVITY, null);
        } else if (id == R.id.tv_me_daoju) {
            open(ActivityRegistry.MY_DAOJU_ACTIVITY, null);
        } else if (id == R.id.tv_me_shouyi) {
            open(ActivityRegistry.MY_SHOUYI_ACTIVITY, null);
        } else if (id == R.id.tv_me_point_cards) {
            activity.startActivity(new Intent(activity, PointCardActivity.class));
        } else if (id == R.id.tv_me_identity) {
            open(ActivityRegistry.IDENTITY_ACTIVITY, null);
        } else if (id == R.id.tv_me_lanv) {
            Intent intent = new Intent();
            intent.putExtra("pass3", UserCache.getInstance().getCache().pass3);
            open(ActivityRegistry.LANV_AUTH_ACTIVITY, intent);
        }
    }

    private void open(String key, Intent intent) {
        ActivityRegistry.getActivity(key).startActivity(activity, intent);
    }
}
