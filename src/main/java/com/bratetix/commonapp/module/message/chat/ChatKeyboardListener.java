/*
 * Base callbacks for the chat fragment: by default a keyboard show does not intercept the request
 * and back does nothing.
 */
package com.bratetix.commonapp.module.message.chat;

public class ChatKeyboardListener {

    /**
     * 查看聊天时键盘弹出
     *
     * @return 是否拦截请求
     */
    public boolean onKeyboardShow(int h) {
        return false;
    }

    public void onBack() {

    }

}
