/*
 * Shows the message conversation list and keeps it current. Each resume fetches the message cache,
 * prepares the list and adapter, posts an unread query and submits a QueryConversationTask holding
 * this fragment to a cached thread pool. The resulting AllConversationData event rebuilds the rows
 * on the main thread. New XMPP messages re-run the query from an EventBus background thread, and a
 * DeleteConversationReq opens a confirmation dialog. Pull-to-refresh is enabled only while the app
 * bar is fully expanded.
 */
package com.bratetix.commonapp.module.message.fragment.conversation;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.activity.AllConversationData;
import com.bratetix.commonapp.module.message.activity.DeleteCommentDialog;
import com.bratetix.commonapp.module.message.activity.DeleteConversationReq;
import com.bratetix.commonapp.module.message.activity.adapter.MessageAdapter;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationListFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    private MyRecyclerView rv_list;
    private ArrayList<Conversation> mConversations;
    private MessageAdapter mAdapter;

    /**
     * Package-private, like mOperateConversation, so same-package classes handed this fragment,
     * such as its tasks and listeners, can reach it.
     */
    MessageDataManager messageHelper;

    private SysNewItem mSysInfo;
    private PullLayout pullView;
    private AppBarLayout appbar;
    private View recyclerTopTransView;
    private ExecutorService mExecutorService;
    private MessageCache messageCache;

    private DeleteCommentDialog mDeleteCommentTip;
    Conversation mOperateConversation;

    /**
     * The executor is created only in queryConversation, so this requires a prior resume. The
     * conversation picked for deletion is held in mOperateConversation, set by
     * showDeleteCommentTip.
     */
    final void deleteConversation() {
        mExecutorService.submit(new DeleteConversationTask(this));
    }

    private void initMsgList() {
        if (mConversations == null) {
            mConversations = new ArrayList<>();
        }
        if (mAdapter == null) {
            mAdapter = new MessageAdapter(getActivity(), mConversations);
            mAdapter.setActivity(getActivity());
            rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_list.setAdapter(mAdapter);
        }
    }

    /**
     * Synchronized because it runs both from onResumed on the main thread and from
     * onNewXmppMessage on an EventBus async thread. Without it, both could lazily create an
     * executor or data manager at the same time.
     */
    final synchronized void queryConversation() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageDataManager(getActivity().getApplication());
        }
        mExecutorService.submit(new QueryConversationTask(this));
    }

    private void querySysInfo() {
        MessageDataManager.postUnReadQuery();
    }

    /**
     * initMsgList must come first: onConversationListResult ignores results until mConversations
     * exists.
     */
    final void refreshMsgData() {
        initMsgList();
        querySysInfo();
        queryConversation();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        pullView.setCanPullHead(verticalOffset == 0);
        if (recyclerTopTransView != null) {
            if (verticalOffset == 0) {
                recyclerTopTransView.setVisibility(View.INVISIBLE);
            } else {
                recyclerTopTransView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The dialog and its listener are created once and reused. Each request only replaces the
     * target conversation before the dialog is shown.
     */
    private void showDeleteCommentTip(Conversation m) {
        mOperateConversation = m;
        if (mDeleteCommentTip == null) {
            mDeleteCommentTip = new DeleteCommentDialog(getActivity());
            mDeleteCommentTip.setListener(new DeleteConfirmListener(this));
        }
        mDeleteCommentTip.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListResult(AllConversationData data) {
        if (mConversations == null) {
            return;
        }
        mConversations.clear();
        Conversation header = new Conversation();
        header.item_type = 1;
        mConversations.add(header);
        if (!ListUtil.isEmptyOrNull(data.nofriendlist)) {
            Conversation collect = new Conversation();
            collect.title = getResources().getString(R.string.message_collect_title);
            collect.content = String.format(getResources().getString(R.string.message_collect_content), data.nofriendlist.size());
            collect.unreadcount = data.nofriendunread;
            collect.list = data.nofriendlist;
            collect.item_type = 2;
            mConversations.add(collect);
        }
        if (!ListUtil.isEmptyOrNull(data.friendlist)) {
            mConversations.addAll(data.friendlist);
        }
        // The system item is reapplied before notifying, so the rebuilt list and the latest system
        // info are drawn together. The pull refresh is finished whether or not anything changed.
        if (mAdapter != null) {
            mAdapter.setSysItemInfo(mSysInfo, messageCache);
            mAdapter.notifyDataSetChanged();
        }
        pullView.finishRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteConversationReq(DeleteConversationReq req) {
        showDeleteCommentTip(req.conversation);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rv_list = findViewById(R.id.rv_list);
        pullView = findViewById(R.id.pullView);
        appbar = findViewById(R.id.appbar);
        recyclerTopTransView = findViewById(R.id.recyclerTopTransView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSysList(SysMsgListData data) {
        ArrayList<SysNewItem> list = data.list;
        if (!ListUtil.isEmptyOrNull(list)) {
            mSysInfo = list.get(0);
        } else {
            mSysInfo = null;
        }

        if (mAdapter != null) {
            mAdapter.setSysItemInfo(mSysInfo, messageCache);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        pullView.setPullableView(rv_list);
        // Footer pulling is turned off, so only the head pull-to-refresh is used.
        pullView.setCanPullFoot(false);
        pullView.setDelayDist(150);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        queryConversation();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // The cache is fetched before refreshing, so the adapter receives it when results arrive.
        messageCache = MessageCache.getCache(getActivity().getApplication());
        refreshMsgData();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_conversation_list);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // The app bar may be missing from the layout, so the offset listener is attached only when
        // it was found.
        if (appbar != null) {
            appbar.addOnOffsetChangedListener(this);
        }
        pullView.setPullListener(new PullRefreshListener(this));
    }
}
