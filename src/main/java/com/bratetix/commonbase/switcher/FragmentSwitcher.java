package com.bratetix.commonbase.switcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one child fragment at a time in a container of the parent fragment: the shown one is
 * added on first use, the others are hidden, not destroyed.
 */
public class FragmentSwitcher {

    private final Fragment parent;
    private final int containerId;

    public FragmentSwitcher(Fragment parent, int containerId) {
        this.parent = parent;
        this.containerId = containerId;
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fm = parent.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == containerId) {
                ft.hide(f);
            }
        }
        if (!fragment.isAdded()) {
            ft.add(containerId, fragment);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }
}
