/*
 * Runs a fixed set of view-setup hooks inside onCreateView and returns whatever view the subclass
 * set as content. It also tracks visibility so one hook fires only when the fragment is first
 * really seen. That check runs from onResume, setUserVisibleHint and onHiddenChanged, since a
 * fragment may become visible by resuming, by a pager selecting it, or by a show transaction.
 */
package com.bratetix.commonbase.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the project's fragments, with the same hooks as AbsActivity, run in onCreateView:
 * onSetContentView (which calls setContentView), onFindView, onInitViews, onSetListener,
 * afterOnCreate. afterOnCreateAndFirstVisible runs once, the first time the created view is
 * visible to the user; onResumed runs on every resume.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    /**
     * Set once afterOnCreateAndFirstVisible has run and never cleared, so that hook fires at most
     * once per fragment instance.
     */
    private boolean firstVisibleDone = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are stored first because setContentView(int), called from
        // onSetContentView, inflates with them; before onCreateView it has no inflater to use.
        this.inflater = inflater;
        this.container = container;
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
        // If no hook set a content view this returns null and the fragment has no UI.
        return contentView;
    }

    public void setContentView(int layoutId) {
        contentView = inflater.inflate(layoutId, container, false);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until setContentView has run, so lookups belong in onFindView or later.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    protected void onSetContentView(Bundle savedInstanceState) {
    }

    protected void onFindView(Bundle savedInstanceState) {
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    public void afterOnCreateAndFirstVisible() {
    }

    protected void onResumed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        // All conditions must hold at once: a pager page built off screen is resumed but has a
        // false hint, so it waits until swiping to it calls setUserVisibleHint(true).
        if (!firstVisibleDone && contentView != null && isResumed() && getUserVisibleHint() && !isHidden()) {
            firstVisibleDone = true;
            afterOnCreateAndFirstVisible();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void showToastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private void showToast(final String msg, final int duration) {
        if (getActivity() == null) {
            return;
        }
        final android.content.Context app = getActivity().getApplicationContext();
        // Posted to the UI thread so it can be called from other threads; the toast uses the
        // application context, and a fragment with no activity shows nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, duration).show();
            }
        });
    }
}
