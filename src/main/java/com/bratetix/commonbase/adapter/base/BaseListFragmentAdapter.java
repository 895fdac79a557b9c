/*
 * Drives a ViewPager from a data list, building a fresh fragment per page through createFragment
 * and dropping it when the page leaves. instantiateItem and destroyItem queue their add and remove
 * on one shared transaction, and finishUpdate, which the pager calls after a batch of them,
 * commits it at once.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a data list: each page's fragment is made by createFragment when the page is
 * shown and removed when it leaves. getItem gives the page's data item.
 */
public abstract class BaseListFragmentAdapter<F extends Fragment, T> extends PagerAdapter {

    private final Context context;
    private final FragmentManager fm;
    private final List<T> datas;
    /**
     * Open transaction for the current pager update; null between updates.
     */
    private FragmentTransaction transaction;

    public BaseListFragmentAdapter(Context context, FragmentManager fm, List<T> datas) {
        this.context = context;
        this.fm = fm;
        this.datas = datas;
    }

    public abstract F createFragment(int position);

    public T getItem(int position) {
        return datas.get(position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        F fragment = createFragment(position);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        transaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committed now, not later, so the added fragments have views before the pager runs
            // isViewFromObject; clearing the field makes the next batch begin a new transaction.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only once its fragment's view exists, which the immediate commit in
        // finishUpdate provides.
        return ((Fragment) object).getView() == view;
    }
}
