/*
 * Shows the cached user and opens the user's pages. onResumed fills in the name and number, and
 * onClick starts the chosen screen through ActivityRegistry. A DaoJuToVipEvent opens the shop
 * instead. MainActivity hides this fragment rather than destroying it, so the EventBus
 * subscription stays live, and the event is handled even while another tab is showing.
 */
package com.bratetix.commonapp.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.mydaoju.DaoJuToVipEvent;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonbase.fragment.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "me" tab: the signed-in user's name and number; entries to the user's own profile, own
 * room's ranks and starting a show. The props screen's noble and VIP cards (DaoJuToVipEvent) open
 * the VIP shop.
 */
public class MeFragment extends BaseFragment {

    private TextView tv_nickname;
    private TextView tv_usernumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy. The subscription lasts as
        // long as the fragment, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDaoJuToVip(DaoJuToVipEvent event) {
        Intent intent = new Intent();
        // The shop screen is opened with SHOPINDEX 2, and this subscriber adds no other extra.
        intent.putExtra("SHOPINDEX", 2);
        // getActivity() is used as the starting context. The event is handled only while the
        // fragment is attached, from onCreate to onDestroy.
        ActivityRegistry.getActivity(ActivityRegistry.SHOP_SINGLE_ACTIVITY).startActivity(getActivity(), intent);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me);
        // Called right after setContentView, so getContentView() already holds the inflated layout
        // that the entries are added to.
        com.bratetix.commonapp.module.personalfunc.PersonalEntries.addTo(getActivity(), getContentView());
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_usernumber = findViewById(R.id.tv_usernumber);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_me_profile).setOnClickListener(this);
        findViewById(R.id.tv_me_room_rank).setOnClickListener(this);
        findViewById(R.id.tv_start_show).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // USERID is always the cached user's own id, so the profile and room rank screens both
        // open for the signed-in user.
        Intent intent = new Intent();
        intent.putExtra("USERID", UserCache.getInstance().getCache().userid);
        if (v.getId() == R.id.tv_me_profile) {
            ActivityRegistry.getActivity(ActivityRegistry.USER_INFO_ACTIVITY).startActivity(getActivity(), intent);
        } else if (v.getId() == R.id.tv_me_room_rank) {
            ActivityRegistry.getActivity(ActivityRegistry.ROOM_RANK_ACTIVITY).startActivity(getActivity(), intent);
        } else if (v.getId() == R.id.tv_start_show) {
            // Starting a show passes a null intent and carries no USERID.
            ActivityRegistry.getActivity(ActivityRegistry.START_SHOW_ACTIVITY).startActivity(getActivity(), null);
        }
    }

    @Override
    protected void onResumed() {
        // Read again on every resume, so a name changed on another screen appears when the user
        // returns. A user must be cached before this tab resumes, because a null cache throws
        // here.
        UserCache user = UserCache.getInstance().getCache();
        tv_nickname.setText(user.nickname);
        // The user number is passed as the argument to the me_usernumber format string.
        tv_usernumber.setText(getString(R.string.me_usernumber, user.usernumber));
    }
}
