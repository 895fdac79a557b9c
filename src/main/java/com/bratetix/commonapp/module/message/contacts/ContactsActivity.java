/*
 * Builds a one-tab strip with the recommended tab already selected, then shows that tab's fragment
 * in the frame layout through FragmentHelper. The activity is registered on EventBus from onCreate
 * until onDestroy. When the strip posts an ItemSelectData, showTab adds the fragment for that
 * position the first time only, so choosing the tab again leaves the existing fragment in place.
 * The back arrow finishes the activity.
 */
package com.bratetix.commonapp.module.message.contacts;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.message.contacts.fragment.tuijian.TuiJianFragment;
import com.bratetix.commonapp.module.message.contacts.topview.ContactsTopView;
import com.bratetix.commonapp.module.message.contacts.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonbase.fragment.FragmentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Contacts: a tab strip over the tab's list; its one tab, "recommended", lists the users behind
 * the phone contacts.
 */
public class ContactsActivity extends BaseTitleActivity {
    private ContactsTopView topView;
    private FragmentHelper fragmentHelper;
    private TuiJianFragment tuiJianFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so ItemSelectData events reach the activity for
        // its whole life.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contacts);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        topView = findViewById(R.id.topView);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // The back arrow's taps go to this activity's onClick, which finishes it.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        ArrayList<ContactsTopItem> tabs = new ArrayList<>();
        ContactsTopItem tuijian = new ContactsTopItem();
        tuijian.name = getString(R.string.contacts_tab_tuijian);
        tuijian.selected = true;
        tabs.add(tuijian);
        topView.setData(this, tabs);
        // showTab adds fragments through fragmentHelper, so the helper must exist before the first
        // showTab call below.
        fragmentHelper = new FragmentHelper(this, R.id.framelayout);
        showTab(0);
    }

    /**
     * Only position 0 has a fragment, and any other position is ignored. The null check means the
     * fragment is added once: a second call for tab 0 does nothing.
     */
    private void showTab(int position) {
        if (position == 0 && tuiJianFragment == null) {
            tuiJianFragment = new TuiJianFragment();
            fragmentHelper.addFragment(tuiJianFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(ItemSelectData data) {
        showTab(data.position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
