package com.bratetix.commonapp.module.dynamic.user;

/**
 * Told when a user page's bottom bar should show (scrolling back up) or hide (scrolling down).
 */
public abstract class FloatListener {
    public abstract void showFloat();

    public abstract void hideFloat();
}
