/*
 * Base activity that splits onCreate into six empty hooks run in a fixed order, and adds toasts
 * and a single progress dialog that may be requested from any thread. A subclass overrides only
 * the hooks it needs, so whatever onSetContentView sets up exists by the time onFindView runs.
 * onDestroy clears isActive, drops tasks still queued through runAbsHandler and dismisses the
 * dialog before the activity is torn down.
 */
package com.bratetix.commonbase.activity.abs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bratetix.commonapp.R;

/**
 * Base of every screen. onCreate runs the hooks in this order: onGetIntent, onSetContentView,
 * onFindView, onInitViews, onSetListener, afterOnCreate; onResume calls onResumed. The message
 * helpers may be called from any thread: they run on the UI thread.
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them;
     * onDestroy removes everything still queued.
     */
    private Handler absHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first showProgress and reused after that, so each call updates one dialog
     * rather than stacking new ones.
     */
    private ProgressDialog progressDialog;
    /**
     * True from onCreate until onDestroy.
     */
    protected boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before any hook, so the hooks already see true.
        isActive = true;
        onGetIntent(getIntent());
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected void onGetIntent(Intent intent) {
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

    @Override
    protected void onResume() {
        super.onResume();
        onResumed();
    }

    protected void onResumed() {
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // Tasks queued by runAbsHandler but not yet run are discarded, so none of them runs
        // against a destroyed screen.
        absHandler.removeCallbacksAndMessages(null);
        // onDestroy runs on the UI thread, so runOnUiThread performs the dismissal at once, before
        // super.onDestroy.
        dismissProgressAll();
        super.onDestroy();
    }

    /**
     * Runs the task on the UI thread, after the work already queued there.
     */
    public void runAbsHandler(Runnable runnable) {
        // Unlike runOnUiThread, this always queues the task, even when called on the UI thread.
        absHandler.post(runnable);
    }

    public void showToastShort(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToastLong(final String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private void showToast(final String msg, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast stay on screen after this activity
                // closes.
                Toast.makeText(getApplicationContext(), msg, duration).show();
            }
        });
    }

    public void showApiError(String msg) {
        showToastShort(msg);
    }

    public void showApiSuccess(String msg) {
        showToastShort(msg);
    }

    public void showJsonError() {
        showToastShort(getString(R.string.base_json_error));
    }

    public void showNetException() {
        showToastShort(getString(R.string.base_net_exception));
    }

    public void showProgress() {
        showProgress(getString(R.string.base_progress));
    }

    public void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity shows no dialog; the check runs on the UI thread, at show
                // time.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(AbsActivity.this);
                    // Not cancelable, so the user cannot close it; only dismissProgressAll, which
                    // onDestroy also calls, closes it.
                    progressDialog.setCancelable(false);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        });
    }

    public void dismissProgressAll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only when the dialog is showing, so a call with no dialog, or a second
                // call, does nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
