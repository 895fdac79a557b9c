/*
 * Updates the fragment's hold-to-talk label as a recording starts, is cancelled or fails, and
 * sends the clip once it finishes.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;

class ChatVoiceRecordListener extends VoiceRecordView.RecordListener {

    final ChatFragment fragment;

    ChatVoiceRecordListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.tv_voice.setText(fragment.getResources().getString(R.string.Chat_anzhu_txt));
    }

    @Override
    public void onError() {
        fragment.tv_voice.setText(fragment.getResources().getString(R.string.Chat_error_tip));
    }

    @Override
    public void onStart() {
        fragment.tv_voice.setText(fragment.getResources().getString(R.string.Chat_songkai_send));
    }

    @Override
    public void onFinish(String path, long length) {
        fragment.tv_voice.setText(fragment.getResources().getString(R.string.Chat_anzhu_txt));
        // A clip with a length under 500 is rejected with a toast instead of sent. For example, a
        // length of 300 shows the short-time tip, while 800 goes to sendVoice with its path.
        if (length < 500) {
            fragment.showToastShort(fragment.getResources().getString(R.string.Chat_time_tip));
        } else {
            fragment.sendVoice(path, length);
        }
    }
}
