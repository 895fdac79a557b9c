package com.bratetix.commonapp.module.room.popup.mic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bratetix.commonapp.R;

/**
 * An empty mic seat: a viewer may apply for it; the host may close or open it.
 */
public class MaiWeiManageDialog {
    private final Activity activity;
    private MicListener listener;

    public MaiWeiManageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(MicListener listener) {
        this.listener = listener;
    }

    /**
     * @param position the seat
     * @param host     whether the user manages the seats
     * @param locked   whether the seat is closed now
     */
    public void show(final String position, boolean host, final boolean locked) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (host) {
            b.setItems(new String[]{activity.getString(locked ? R.string.room_seat_open : R.string.room_seat_close)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onMicSwitch(position, locked);
                                listener.onMicToggle(position, !locked);
                            }
                        }
                    });
        } else {
            b.setItems(new String[]{activity.getString(R.string.room_seat_apply)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onApplyClick();
                        listener.onShangMaiApply();
                    }
                }
            });
        }
        b.show();
    }

    public static class MicListener {
        public void onApplyClick() {
        }

        /** enable opens the seat, else it is closed. */
        public void onMicSwitch(String position, boolean enable) {
        }

        /** The same switch told the other way: isOpen is whether the seat is open now. */
        public void onMicToggle(String seatNumber, boolean isOpen) {
        }

        /** The same as onApplyClick, for the listeners that take this one. */
        public void onShangMaiApply() {
        }
    }
}
