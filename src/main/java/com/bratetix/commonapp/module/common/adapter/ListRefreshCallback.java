package com.bratetix.commonapp.module.common.adapter;

/**
 * Told when a list's last row shows, so the next page can be loaded.
 */
public abstract class ListRefreshCallback {
    public abstract void onLoadMore();
}
