/*
 * A bar that inflates its own layout and starts hidden. setOrderInfo shows it and picks one of
 * three states from isNeedJieDan and isNeedDone, checked in that order: an accept button, a finish
 * button, or no button. hide removes it again, and a tap on the button goes to the Listener.
 */
package com.bratetix.commonapp.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;

/**
 * The order bar above a chat: the open order's skill and state, and a button to accept it or
 * finish it when that is the user's turn. Hidden while there is no order.
 */
public class ChatOrderStatusView extends LinearLayout implements View.OnClickListener {
    private TextView tv_order_status;
    private TextView tv_order_op;
    private Listener listener;

    public ChatOrderStatusView(Context context) {
        super(context);
        init();
    }

    public ChatOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_order_status, this, true);
        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_op = findViewById(R.id.tv_order_op);
        tv_order_op.setOnClickListener(this);
        // Stays hidden until setOrderInfo is called.
        setVisibility(GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * info must not be null. Because isNeedJieDan is checked first, an order for which both checks
     * hold gets the accept button.
     */
    public void setOrderInfo(OrderInfo info) {
        setVisibility(VISIBLE);
        // A null skillname becomes "", so the status text never shows "null".
        String skill = info.skillname == null ? "" : info.skillname;
        if (info.isNeedJieDan()) {
            // The skill name fills the format argument of the string resource.
            tv_order_status.setText(getResources().getString(R.string.chat_order_status_paid, skill));
            tv_order_op.setText(R.string.chat_order_accept);
            tv_order_op.setVisibility(VISIBLE);
        } else if (info.isNeedDone()) {
            tv_order_status.setText(getResources().getString(R.string.chat_order_status_confirmed, skill));
            tv_order_op.setText(R.string.chat_order_finish);
            tv_order_op.setVisibility(VISIBLE);
        } else {
            tv_order_status.setText(getResources().getString(R.string.chat_order_status_open, skill));
            // Neither state applies, so only the status is shown and the button is hidden.
            tv_order_op.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (listener != null) {
            listener.onOperate();
        }
    }

    /**
     * An empty default that a subclass overrides.
     */
    public static class Listener {
        /** The accept or finish button was tapped. */
        public void onOperate() {
        }
    }
}
