package com.bratetix.commonapp.module.message.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Asks whether to delete a conversation: confirm tells the listener, cancel only closes.
 */
public class DeleteCommentDialog extends BaseDialog {
    private Listener listener;

    public DeleteCommentDialog(Activity activity) {
        super(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_delete_conversation);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public static class Listener {
        public void onConfirm() {
        }
    }
}
