/*
 * Shows a list of recommended contacts. After creation it prepares the shared mUsers list and its
 * UserListViewHelper, then runs a ContactsQueryTask holding this fragment on a cached thread pool.
 * Results arrive as TuiJianListData events on the main thread and are merged through the helper.
 * FollowUserData events update the follow flag of a matching user in place. The fragment stays
 * registered on EventBus from onCreate to onDestroy, where the pool is also shut down.
 */
package com.bratetix.commonapp.module.message.contacts.fragment.tuijian;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.contacts.ContactsListHelper;
import com.bratetix.commonapp.module.message.contacts.UserListViewHelper;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.pojo.contacts.ContactsItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.ListUtil;
import lib.util.contacts.entity.ContactUser;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TuiJianFragment extends BaseFragment {
    private MyRecyclerView rv_list;
    private UserListViewHelper userListViewHelper;
    private ArrayList<ContactsItem> mUsers;

    private ExecutorService mExecutorService;
    private ContactsListHelper contactsListHelper;

    /**
     * Creates the list and helper only once. The same mUsers instance goes to the helper, so later
     * refreshes and follow updates act on the rows the view displays. rv_list must already be set
     * by onFindView, because initRecyclerView binds to it.
     */
    private void initUserdList() {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        if (userListViewHelper == null) {
            userListViewHelper = new UserListViewHelper(getActivity());
            userListViewHelper.setViewType(28);
            userListViewHelper.setList(mUsers);
            userListViewHelper.setRecyclerView(rv_list);
            userListViewHelper.initRecyclerView();
        }
    }


    /**
     * Package-private so the query task holding this fragment can call it. The helper is created
     * lazily on first use and is built with the application context.
     */
    final void queryContactsUsers(ArrayList<ContactUser> mobiles) {
        if (contactsListHelper == null) {
            contactsListHelper = new ContactsListHelper(getActivity().getApplication());
        }
        contactsListHelper.queryUsers(mobiles);
    }

    private void queryMobiles() {
        initUserdList();
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new ContactsQueryTask(this));
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        queryMobiles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsUsersResult(TuiJianListData ul) {
        userListViewHelper.refreshList(mUsers, ul.list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rv_list = findViewById(R.id.rv_list);
    }

    /**
     * Updates only the first item whose userid equals data.userid, then stops. An exception while
     * comparing, such as a null data.userid, is swallowed and the loop moves on to the next item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (ListUtil.isEmptyOrNull(mUsers)) {
            return;
        }
        for (ContactsItem item : mUsers) {
            try {
                if (!data.userid.equals(item.userid)) {
                    continue;
                }
                item.is_fav = data.isfollow;
                userListViewHelper.notifyDataSetChanged();
                break;
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_contacts_tuijian);
    }
}
