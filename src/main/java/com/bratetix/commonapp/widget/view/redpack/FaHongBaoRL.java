package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * The panel to send a red packet into the room: the total amount, how many packets, whether the
 * sender's name shows, and a word. A whole amount of at least one coin per packet is needed.
 */
public class FaHongBaoRL extends RelativeLayout implements View.OnClickListener {
    private EditText et_money;
    private EditText et_count;
    private EditText et_word;
    private CheckBox cb_showname;
    private FaHongBaoCallback callback;

    public FaHongBaoRL(Context context) {
        super(context);
        initViews();
    }

    public FaHongBaoRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_fahongbao, this, true);
        et_money = findViewById(R.id.et_hongbao_money);
        et_count = findViewById(R.id.et_hongbao_count);
        et_word = findViewById(R.id.et_hongbao_word);
        cb_showname = findViewById(R.id.cb_hongbao_showname);
        findViewById(R.id.tv_hongbao_send).setOnClickListener(this);
        findViewById(R.id.fahongbaoParentRL).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setCallback(FaHongBaoCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fahongbaoParentRL) {
            hide();
            return;
        }
        long money = number(et_money.getText().toString());
        long count = number(et_count.getText().toString());
        if (count <= 0 || money < count) {
            Toast.makeText(getContext(), R.string.room_hongbao_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        String word = et_word.getText().toString();
        if (StringUtil.isEmptyOrNull(word)) {
            word = getResources().getString(R.string.room_hongbao_word_default);
        }
        if (callback != null) {
            callback.onFaHongBaoSend(String.valueOf(money), String.valueOf(count), cb_showname.isChecked(), word);
        }
        hide();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static class FaHongBaoCallback {
        /**
         * @param money    the total amount
         * @param count    how many packets it is split into
         * @param showName whether the sender's name shows on the packet
         * @param word     the packet's word
         */
        public void onFaHongBaoSend(String money, String count, boolean showName, String word) {
        }
    }
}
