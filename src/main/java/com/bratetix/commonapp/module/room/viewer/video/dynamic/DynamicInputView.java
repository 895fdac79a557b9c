/*
 * A comment bar that inflates its layout into itself and passes the trimmed text of its field to a
 * DynamicInputListener when the publish button is tapped.
 */
package com.bratetix.commonapp.module.room.viewer.video.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * The comment bar of a dynamic's video room: a text field and a publish button. Empty text
 * publishes nothing; the field is cleared after a publish.
 */
public class DynamicInputView extends LinearLayout implements View.OnClickListener {
    private EditText et_comment;
    private DynamicInputListener listener;

    public DynamicInputView(Context context) {
        super(context);
        initViews();
    }

    public DynamicInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Only the publish button is wired, so onClick runs for no other view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_input, this, true);
        et_comment = findViewById(R.id.et_dynamic_comment);
        findViewById(R.id.tv_dynamic_publish).setOnClickListener(this);
    }

    public void setListener(DynamicInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a field holding only spaces counts as empty.
        String content = et_comment.getText().toString().trim();
        // Without a listener the text stays in the field instead of being lost.
        if (StringUtil.isEmptyOrNull(content) || listener == null) {
            return;
        }
        listener.onDynamicPublish(content);
        // The field is cleared only after the listener returns, so a listener that throws leaves
        // the text in place.
        et_comment.setText("");
    }

    /**
     * Told what was written.
     */
    public static class DynamicInputListener {
        public void onDynamicPublish(String content) {
        }
    }
}
