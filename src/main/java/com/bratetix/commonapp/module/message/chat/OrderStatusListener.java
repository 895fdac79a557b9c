package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.chat.view.ChatOrderStatusView;

/**
 * The order bar's button accepts or finishes the order.
 */
class OrderStatusListener extends ChatOrderStatusView.Listener {
    final ChatFragment fragment;

    OrderStatusListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOperate() {
        fragment.orderOp();
    }
}
