package com.bratetix.commonapp.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.route.ActivityRegistry;

/**
 * The main screen (MAIN_ACTIVITY): a tab host with the hot live list (HOT_FRAGMENT) and the "me"
 * tab. A tab's fragment is made on first use and hidden, not destroyed, when another is shown.
 */
public class MainActivity extends BaseRouterActivity {

    private static final String TAG_HOT = "tab_hot";
    private static final String TAG_ME = "tab_me";

    private TextView tv_tab_hot;
    private TextView tv_tab_me;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_tab_hot = findViewById(R.id.tv_tab_hot);
        tv_tab_me = findViewById(R.id.tv_tab_me);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_tab_hot.setOnClickListener(this);
        tv_tab_me.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        showTab(TAG_HOT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_hot) {
            showTab(TAG_HOT);
        } else if (id == R.id.tv_tab_me) {
            showTab(TAG_ME);
        }
    }

    private void showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String other : new String[]{TAG_HOT, TAG_ME}) {
            Fragment f = fm.findFragmentByTag(other);
            if (f != null && !other.equals(tag)) {
                ft.hide(f);
            }
        }
        Fragment shown = fm.findFragmentByTag(tag);
        if (shown == null) {
            shown = TAG_HOT.equals(tag)
                    ? ActivityRegistry.getFragment(ActivityRegistry.HOT_FRAGMENT).create()
                    : new MeFragment();
            ft.add(R.id.fl_main_content, shown, tag);
        } else {
            ft.show(shown);
        }
        ft.commitNowAllowingStateLoss();
        tv_tab_hot.setSelected(TAG_HOT.equals(tag));
        tv_tab_me.setSelected(TAG_ME.equals(tag));
    }
}
