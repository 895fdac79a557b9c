package com.bratetix.commonapp.module.message.activity;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.message.activity.adapter.MessageAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * The message panel over a room: the conversations with friends and with the others, each list
 * pulled to refresh; a row opens the in-room chat. The lists are local, so there is no more to
 * load.
 */
public class RoomMessageActivity extends BaseTransActivity {
    private final ArrayList<Conversation> friends = new ArrayList<>();
    private final ArrayList<Conversation> favs = new ArrayList<>();
    private MessageAdapter friendAdapter;
    private MessageAdapter favAdapter;
    private PullLayout friendPull;
    private PullLayout favPull;
    private MessageDataManager messageHelper;
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_message);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        findViewById(R.id.parentRL).setOnClickListener(this);
        friendPull = findViewById(R.id.friendPull);
        favPull = findViewById(R.id.favPull);
        friendAdapter = list(friendPull, (MyRecyclerView) findViewById(R.id.rv_friend), friends);
        favAdapter = list(favPull, (MyRecyclerView) findViewById(R.id.rv_fav), favs);
        friendPull.setPullListener(new FriendPullListener(this));
        favPull.setPullListener(new FavPullListener(this));
        messageHelper = new MessageDataManager(getApplication());
        executor = Executors.newSingleThreadExecutor();
        query();
    }

    private MessageAdapter list(PullLayout pull, MyRecyclerView rv, ArrayList<Conversation> data) {
        pull.setPullableView(rv);
        MessageAdapter adapter = new MessageAdapter(this, data);
        adapter.setActivity(this);
        adapter.setMode(MessageAdapter.MODE_ROOM);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        return adapter;
    }

    private void query() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageHelper.loadAllConversations();
            }
        });
    }

    final void loadmoreFavData() {
        favPull.finishRefresh();
    }

    final void refreshFavData() {
        query();
    }

    final void loadmoreFriendData() {
        friendPull.finishRefresh();
    }

    final void refreshFriendData() {
        query();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversations(AllConversationData data) {
        friends.clear();
        favs.clear();
        if (!ListUtil.isEmptyOrNull(data.friendlist)) {
            friends.addAll(data.friendlist);
        }
        if (!ListUtil.isEmptyOrNull(data.nofriendlist)) {
            favs.addAll(data.nofriendlist);
        }
        friendAdapter.notifyDataSetChanged();
        favAdapter.notifyDataSetChanged();
        friendPull.finishRefresh();
        favPull.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.parentRL) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        executor.shutdownNow();
        super.onDestroy();
    }
}
