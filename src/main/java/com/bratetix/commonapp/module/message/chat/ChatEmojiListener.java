/*
 * Inserts the clicked emoji's text value into the fragment's input field at the cursor.
 */
package com.bratetix.commonapp.module.message.chat;

import android.text.Editable;

import com.bratetix.commonapp.module.message.chat.adapter.ChatEmojiAdapter;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

class ChatEmojiListener extends ChatEmojiAdapter.OnEmojiClickListener {
    final ChatFragment fragment;

    ChatEmojiListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmojiClick(PlistQqEmojiInfo dataBean) {
        super.onEmojiClick(dataBean);
        int index = fragment.et_input.getSelectionStart();
        Editable editable = fragment.et_input.getEditableText();//获取EditText的文字
        // getSelectionStart is -1 when there is no cursor, and a cursor at the end equals the
        // length, so both cases append. With text "hi", a cursor at 2 appends the emoji, while a
        // cursor at 1 inserts it between the letters.
        if (index < 0 || index >= editable.length()) {
            editable.append(dataBean.emojiV);
        } else {
            editable.insert(index, dataBean.emojiV);//光标所在位置插入文字
        }
    }
}
