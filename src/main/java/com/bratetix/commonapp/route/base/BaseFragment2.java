package com.bratetix.commonapp.route.base;

import android.support.v4.app.Fragment;

/**
 * A route wrapper for a fragment: makes the fragment its key stands for.
 */
public abstract class BaseFragment2 {

    public abstract Fragment create();
}
