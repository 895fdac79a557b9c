/*
 * Wraps one-step add and remove transactions on the activity's support fragment manager, both
 * aimed at the container id given once.
 */
package com.bratetix.commonbase.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Adds fragments to, and removes them from, one container of an activity.
 */
public class FragmentHelper {

    private final FragmentActivity activity;
    private final int containerId;

    public FragmentHelper(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addFragment(Fragment fragment) {
        // commitAllowingStateLoss does not throw after the activity saved its state, but such a
        // change can be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
