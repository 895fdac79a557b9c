/*
 * Route entry for HOT_FRAGMENT: create() builds a new HotListFragment on every call and never
 * hands back an earlier one.
 */
package com.bratetix.commonapp.route;

import android.support.v4.app.Fragment;

import com.bratetix.commonapp.module.main.HotListFragment;
import com.bratetix.commonapp.route.base.BaseFragment2;

/**
 * Route of HOT_FRAGMENT: the hot live list.
 */
public class HotFragment extends BaseFragment2 {

    @Override
    public Fragment create() {
        return new HotListFragment();
    }
}
