/*
 * Asks the anchor for a room number in a plain text field and passes the trimmed text to the
 * listener when confirm is tapped. The dialog is kept so cancel can close it later; cancel before
 * any show does nothing.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bratetix.commonapp.R;

/**
 * Invites another anchor to a PK by their room number.
 */
public class PkToZhuBoDialog {
    private final Activity activity;
    private PkInviteListener listener;
    private AlertDialog dialog;

    public PkToZhuBoDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PkInviteListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(activity);
        input.setHint(R.string.room_pk_invite_hint);
        // Each show builds a new dialog and replaces the kept one, so cancel closes only the
        // latest.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.room_pk_invite)
                .setView(input)
                .setPositiveButton(R.string.room_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The text is trimmed but not checked, so an empty string reaches
                            // onPkInvite if nothing was typed.
                            listener.onPkInvite(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.room_cancel, null)
                .show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public static class PkInviteListener {
        public void onPkInvite(String roomNumber) {
        }

        public void onPkInviteWithName(String userid, String usernumber) {
        }
    }
}
