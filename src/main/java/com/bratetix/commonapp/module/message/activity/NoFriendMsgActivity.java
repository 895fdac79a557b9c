package com.bratetix.commonapp.module.message.activity;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.message.activity.adapter.MessageAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * The conversations with users who are not friends (the message tab's "strangers" row). A row
 * opens its chat; a long press offers to delete it.
 */
public class NoFriendMsgActivity extends BaseTitleActivity {
    private final ArrayList<Conversation> conversations = new ArrayList<>();
    private MessageAdapter adapter;
    private MessageDataManager messageHelper;
    private ExecutorService executor;
    private DeleteCommentDialog deleteDialog;
    private Conversation operate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        ((android.widget.TextView) findViewById(R.id.tv_title)).setText(R.string.msg_nofriend_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        MyRecyclerView rv_list = findViewById(R.id.rv_list);
        adapter = new MessageAdapter(this, conversations);
        adapter.setActivity(this);
        adapter.setMode(mode());
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        messageHelper = new MessageDataManager(getApplication());
        executor = Executors.newSingleThreadExecutor();
    }

    /** Which screens the rows open: the normal ones here. */
    protected int mode() {
        return MessageAdapter.MODE_NORMAL;
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        query();
    }

    private void query() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                messageHelper.loadAllConversations();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversations(AllConversationData data) {
        conversations.clear();
        if (!ListUtil.isEmptyOrNull(data.nofriendlist)) {
            conversations.addAll(data.nofriendlist);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        query();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteConversationReq(DeleteConversationReq req) {
        operate = req.conversation;
        if (deleteDialog == null) {
            deleteDialog = new DeleteCommentDialog(this);
            deleteDialog.setListener(new DeleteCommentDialog.Listener() {
                @Override
                public void onConfirm() {
                    final Conversation c = operate;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            messageHelper.deleteConversation(c);
                            messageHelper.loadAllConversations();
                        }
                    });
                }
            });
        }
        deleteDialog.show();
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
        EventBus.getDefault().unregister(this);
        executor.shutdownNow();
        super.onDestroy();
    }
}
