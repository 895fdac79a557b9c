package com.bratetix.commonapp.module.common.adapter;

/**
 * Told when the user taps an empty list's placeholder.
 */
public interface EmptyClickListener {
    void onEmptyClick();
}
