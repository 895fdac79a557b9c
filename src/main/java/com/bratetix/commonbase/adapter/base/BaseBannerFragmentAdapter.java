/*
 * Serves a fixed list of fragments, built beforehand, to a ViewPager, page n being the nth
 * fragment; FragmentPagerAdapter attaches and detaches them as pages come and go.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over fragments made beforehand, one page each.
 */
public class BaseBannerFragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final Context context;
    private final List<F> fragments;

    public BaseBannerFragmentAdapter(Context context, FragmentManager fm, List<F> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks getItem for one.
        return fragments == null ? 0 : fragments.size();
    }

    public Context getContext() {
        return context;
    }
}
