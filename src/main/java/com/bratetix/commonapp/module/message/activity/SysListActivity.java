package com.bratetix.commonapp.module.message.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * The system notices, a page of PAGE_SIZE at a time: pulling down loads the first page again,
 * pulling up the next one while the last page was full.
 */
public class SysListActivity extends BaseTitleActivity {
    static final int PAGE_SIZE = 10;
    private final ArrayList<SysNewItem> notices = new ArrayList<>();
    private PullLayout pullView;
    private NoticeAdapter adapter;
    private MessageDataManager messageHelper;
    private boolean refreshing;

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
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.msg_sys_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        pullView = findViewById(R.id.pullView);
        MyRecyclerView rv_list = findViewById(R.id.rv_list);
        pullView.setPullableView(rv_list);
        pullView.setPullListener(new PullLayout.OnPullListener() {
            @Override
            public void onRefresh(PullLayout layout) {
                load(true);
            }

            @Override
            public void onLoadMore(PullLayout layout) {
                load(false);
            }
        });
        adapter = new NoticeAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        messageHelper = new MessageDataManager(getApplication());
        load(true);
    }

    private void load(boolean refresh) {
        if (!refresh && !MessageDataManager.hasFullSysPages(notices, PAGE_SIZE)) {
            pullView.finishRefresh();
            return;
        }
        refreshing = refresh;
        messageHelper.loadSysNotice(refresh ? 0 : MessageDataManager.countSysPages(notices, PAGE_SIZE), PAGE_SIZE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysList(SysMsgListData data) {
        if (data.isOnlyLast) {
            // the message tab's latest-notice request
            return;
        }
        if (refreshing) {
            notices.clear();
        }
        if (!ListUtil.isEmptyOrNull(data.list)) {
            notices.addAll(data.list);
        }
        adapter.notifyDataSetChanged();
        pullView.finishRefresh();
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
        super.onDestroy();
    }

    private class NoticeAdapter extends BaseAdapter<NoticeHolder, SysNewItem> {
        NoticeAdapter() {
            super(SysListActivity.this, notices);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_sys_notice, parent, false);
        }

        @Override
        protected NoticeHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new NoticeHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(NoticeHolder holder, int position) {
            SysNewItem item = getItem(position);
            holder.tv_title.setText(item.title);
            holder.tv_content.setText(item.content);
            holder.tv_time.setText(item.getStrdate());
        }
    }

    private static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView tv_title;
        final TextView tv_content;
        final TextView tv_time;

        NoticeHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
