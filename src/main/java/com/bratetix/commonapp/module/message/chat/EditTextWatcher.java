package com.bratetix.commonapp.module.message.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the input closes the more panel, so the keyboard and the panel do not show together.
 */
class EditTextWatcher implements TextWatcher {
    final ChatFragment fragment;

    EditTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0 && fragment.moreLL.getVisibility() == View.VISIBLE) {
            fragment.moreLL.setVisibility(View.GONE);
        }
    }
}
