/*
 * Chat settings screen with a back button and a row for clearing chat history. Choosing the clear
 * row posts a ChatClearEvent on EventBus and closes the screen, so whichever subscriber receives
 * the event does the clearing. The screen itself deletes nothing.
 */
package com.bratetix.commonapp.module.message.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天设置页面
 */
public class ChatSettingActivity extends BaseTitleActivity {

    private ImageView iv_back;
    private LinearLayout ll_clear_chat_history;

    /**
     * Nothing to prepare after creation, because the view lookups and listeners are set in
     * onFindView and onSetListener.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        ll_clear_chat_history = findViewById(R.id.ll_clear_chat_history);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_setting);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Neither view is null-checked, so activity_chat_setting must contain both iv_back and
        // ll_clear_chat_history.
        iv_back.setOnClickListener(this);
        ll_clear_chat_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.ll_clear_chat_history:
                    // The event is posted before finishing, with no confirmation step.
                    EventBus.getDefault().post(new ChatClearEvent());
                    finish();//关闭设置页面
                    break;
            }

    }

}
