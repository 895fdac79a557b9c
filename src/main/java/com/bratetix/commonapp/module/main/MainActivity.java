/*
 * Hosts five tab fragments in fl_main_content, each found again by its fixed tag. showTab is the
 * only place that switches tabs. It hides every other existing fragment, adds the chosen one on
 * first use or shows it, and then marks the tab buttons. The befriend "more" button does not
 * switch tabs; it posts the string event "befriend_more" for a subscriber to act on.
 */
package com.bratetix.commonapp.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.module.attention.AttentionFragment;
import com.bratetix.commonapp.module.befriend.fragment.BeFriendFragment;
import com.bratetix.commonapp.module.message.fragment.conversation.ConversationListFragment;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;

import org.greenrobot.eventbus.EventBus;

import lib.util.StringUtil;

/**
 * The main screen (MAIN_ACTIVITY): a tab host with the hot live list (HOT_FRAGMENT), the
 * make-friends tab (its "more" button opens the tab's panel), the followed anchors live now, the
 * conversations (the message tab) and the "me" tab. A tab's fragment is made on first use and
 * hidden, not destroyed, when another is shown. The config's home picture (TipCache.home_tip)
 * shows over it when it opens.
 */
public class MainActivity extends BaseRouterActivity {

    /**
     * The tags are the only link between a tab and its fragment across calls. Each must be unique
     * and must match the tags array in showTab.
     */
    private static final String TAG_HOT = "tab_hot";
    private static final String TAG_ME = "tab_me";
    private static final String TAG_BEFRIEND = "tab_befriend";
    private static final String TAG_ATTENTION = "tab_attention";
    private static final String TAG_MSG = "tab_msg";

    private TextView tv_tab_hot;
    private TextView tv_tab_me;
    private TextView tv_tab_befriend;
    private TextView tv_tab_attention;
    private TextView tv_tab_msg;
    /**
     * Shown only while the befriend tab is current, as set at the end of showTab.
     */
    private TextView tv_befriend_more;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_tab_hot = findViewById(R.id.tv_tab_hot);
        tv_tab_me = findViewById(R.id.tv_tab_me);
        tv_tab_befriend = findViewById(R.id.tv_tab_befriend);
        tv_tab_attention = findViewById(R.id.tv_tab_attention);
        tv_tab_msg = findViewById(R.id.tv_tab_msg);
        tv_befriend_more = findViewById(R.id.tv_befriend_more);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_tab_hot.setOnClickListener(this);
        tv_tab_me.setOnClickListener(this);
        tv_tab_befriend.setOnClickListener(this);
        tv_tab_attention.setOnClickListener(this);
        tv_tab_msg.setOnClickListener(this);
        tv_befriend_more.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The hot tab is shown before the home picture screen starts, so the tab exists underneath
        // it.
        showTab(TAG_HOT);
        String homeTip = TipCache.getCache(getApplication()).home_tip;
        // An empty or null home_tip starts no picture screen.
        if (!StringUtil.isEmptyOrNull(homeTip)) {
            Intent intent = new Intent(this, HomeImgTipActivity.class);
            intent.putExtra("PICPATH", homeTip);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_hot) {
            showTab(TAG_HOT);
        } else if (id == R.id.tv_tab_me) {
            showTab(TAG_ME);
        } else if (id == R.id.tv_tab_befriend) {
            showTab(TAG_BEFRIEND);
        } else if (id == R.id.tv_tab_attention) {
            showTab(TAG_ATTENTION);
        } else if (id == R.id.tv_tab_msg) {
            showTab(TAG_MSG);
        } else if (id == R.id.tv_befriend_more) {
            // A plain String is the event, so any subscriber registered for String receives it.
            EventBus.getDefault().post("befriend_more");
        }
    }

    private void showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only fragments already added are hidden. A fragment never opened has no tag yet and is
        // skipped, and the chosen tab is left out so it is not hidden and shown in the same
        // transaction.
        for (String other : new String[]{TAG_HOT, TAG_ME, TAG_BEFRIEND, TAG_ATTENTION, TAG_MSG}) {
            Fragment f = fm.findFragmentByTag(other);
            if (f != null && !other.equals(tag)) {
                ft.hide(f);
            }
        }
        Fragment shown = fm.findFragmentByTag(tag);
        // A missing fragment is created once and added under its tag. Later calls find it and only
        // show it, so its state and EventBus registration survive tab switches.
        if (shown == null) {
            if (TAG_HOT.equals(tag)) {
                shown = ActivityRegistry.getFragment(ActivityRegistry.HOT_FRAGMENT).create();
            } else if (TAG_BEFRIEND.equals(tag)) {
                shown = new BeFriendFragment();
            } else if (TAG_ATTENTION.equals(tag)) {
                shown = new AttentionFragment();
            } else if (TAG_MSG.equals(tag)) {
                shown = new ConversationListFragment();
            } else {
                // TAG_ME, and any tag not matched above, builds a MeFragment.
                shown = new MeFragment();
            }
            ft.add(R.id.fl_main_content, shown, tag);
        } else {
            ft.show(shown);
        }
        // Committing now runs the transaction before the next findFragmentByTag, so a fast second
        // tap cannot add the same tab twice. Allowing state loss lets a switch after
        // onSaveInstanceState go through instead of throwing.
        ft.commitNowAllowingStateLoss();
        // Exactly one button ends up selected, the one whose tag was shown.
        tv_tab_hot.setSelected(TAG_HOT.equals(tag));
        tv_tab_me.setSelected(TAG_ME.equals(tag));
        tv_tab_befriend.setSelected(TAG_BEFRIEND.equals(tag));
        tv_tab_attention.setSelected(TAG_ATTENTION.equals(tag));
        tv_tab_msg.setSelected(TAG_MSG.equals(tag));
        tv_befriend_more.setVisibility(TAG_BEFRIEND.equals(tag) ? View.VISIBLE : View.GONE);
    }
}
