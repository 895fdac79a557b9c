package com.bratetix.commonapp.widget.view.roomedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * The room's input bar: a text field and a send button, with three switches that change what the
 * text is sent as: a danmaku, a broadcast (fly message) or a private message; with none on it is
 * public chat. Hidden until showInput; sending hides it again.
 */
public class RoomEditView extends LinearLayout implements View.OnClickListener {
    private EditText et_content;
    private TextView tv_danmu;
    private TextView tv_fly;
    private TextView tv_private;
    private RoomEditListener listener;
    /** 0 chat, 1 danmaku, 2 broadcast, 3 private. */
    private int mode = 0;

    public RoomEditView(Context context) {
        super(context);
        initViews();
    }

    public RoomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_edit, this, true);
        et_content = findViewById(R.id.et_content);
        tv_danmu = findViewById(R.id.tv_edit_danmu);
        tv_fly = findViewById(R.id.tv_edit_fly);
        tv_private = findViewById(R.id.tv_edit_private);
        tv_danmu.setOnClickListener(this);
        tv_fly.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        findViewById(R.id.tv_edit_send).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setListener(RoomEditListener listener) {
        this.listener = listener;
    }

    public EditText getEt_content() {
        return et_content;
    }

    public void setText(String text) {
        et_content.setText(text);
        et_content.setSelection(et_content.getText().length());
    }

    public void showInput() {
        setVisibility(VISIBLE);
        et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et_content, 0);
        }
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        }
        setVisibility(GONE);
    }

    /** Keeps the bar above the soft keyboard, height pixels from the bottom. */
    public void setEditBottom(int height) {
        setTranslationY(-height);
    }

    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit_danmu) {
            setMode(mode == 1 ? 0 : 1);
        } else if (id == R.id.tv_edit_fly) {
            setMode(mode == 2 ? 0 : 2);
        } else if (id == R.id.tv_edit_private) {
            setMode(mode == 3 ? 0 : 3);
        } else if (id == R.id.tv_edit_send) {
            send();
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        tv_danmu.setSelected(mode == 1);
        tv_fly.setSelected(mode == 2);
        tv_private.setSelected(mode == 3);
    }

    /**
     * Empty text sends nothing. The field is cleared and the bar hidden after a send.
     */
    private void send() {
        String text = et_content.getText().toString();
        if (StringUtil.isEmptyOrNull(text.trim()) || listener == null) {
            return;
        }
        if (mode == 1) {
            listener.onDanmakuSend(text);
        } else if (mode == 2) {
            listener.onBroadcastSend(text);
        } else if (mode == 3) {
            listener.onSendPrivateText(text);
        } else {
            listener.onChatSend(text);
        }
        et_content.setText("");
        hideInput();
    }

    /**
     * What the bar sends; override the ones the room handles. onRawSend is for text that goes out
     * as it is.
     */
    public static class RoomEditListener {
        public void onChatSend(String text) {
        }

        public void onDanmakuSend(String text) {
        }

        public void onBroadcastSend(String text) {
        }

        public void onSendPrivateText(String text) {
        }

        public void onRawSend(String text) {
        }
    }
}
