/*
 * Bottom dialog of actions on one mic user, driven by four pieces of state set by the caller: the
 * user id, the seat id, and the muted and locked flags. Each action first checks whether seatId is
 * empty, which stands for the user holding no seat. When that check fails, the action shows a
 * toast. Otherwise it calls the matching MicManageListener method. The dialog does not change its
 * own state after a click; state changes only through the setters, and setLocked, setMuted and
 * setSeatId redraw the lock and mute rows.
 */
package com.bratetix.commonapp.module.room.extra.audio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

import lib.util.StringUtil;

public class MicManageDialog extends BaseDialog {

    private TextView moveText;
    private TextView muteText;
    private ImageView muteIcon;
    private LinearLayout lockLayout;
    private LinearLayout setMicLayout;
    private LinearLayout moveLayout;
    private LinearLayout muteLayout;
    private TextView lockText;
    private ImageView lockIcon;

    private LinearLayout paidanLayout;
    private LinearLayout shangmaiLayout;
    private LinearLayout infoLayout;
    private TextView infoText;

    /**
     * Empty or null means the user holds no seat; this decides which actions onClick allows.
     */
    private String micUserId;
    private String seatId;
    private boolean muted = false;
    private boolean locked = false;

    /**
     * onLock, onSetMic and onGoOnMic run only while seatId is empty; onMute, onInfo, onMove and
     * onOrderAssign run only while it is set. With a null listener, an allowed action does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lockLL://禁麦或解禁
                if (!StringUtil.isEmptyOrNull(seatId)) {
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_lockenable));
                } else {
                    if (listener != null) {
                        // Sends the opposite of the current flag, e.g. locked false requests true;
                        // locked itself changes only through setLocked.
                        listener.onLock(micUserId, !locked);
                    }
                }
                break;
            case R.id.setmicLL://锁位
                if (!StringUtil.isEmptyOrNull(seatId)) {//已经在麦上
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_setenable));
                } else {
                    if (listener != null) {
                        // onLock(false) is sent before onSetMic so the lock is lifted first; with
                        // no listener neither call is made.
                        if (locked) {//已经禁麦，要先解除禁麦
                            listener.onLock(micUserId, false);
                        }
                        listener.onSetMic(micUserId);
                    }
                }
                break;
            case R.id.muteLL://禁言
                if (StringUtil.isEmptyOrNull(seatId)) {//未上麦
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_muteenable));
                } else {
                    if (listener != null) {
                        // Same toggle as lock: it passes !muted and relies on setMuted to update
                        // the row.
                        listener.onMute(micUserId, seatId, !muted);
                    }
                }
                break;
            case R.id.infoLL://资料
                if (StringUtil.isEmptyOrNull(seatId)) {//未上麦
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_sinfoenable));
                } else {
                    if (listener != null) {
                        listener.onInfo(seatId);
                    }
                }
                break;
            case R.id.moveLL:
                if (StringUtil.isEmptyOrNull(seatId)) {//未上麦
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_moveenable));
                } else {
                    if (listener != null) {
                        listener.onMove(micUserId, seatId);
                    }
                }
                break;
            case R.id.paidanLL:
                if (StringUtil.isEmptyOrNull(seatId)) {//未上麦
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_paidanenable));
                } else {
                    if (listener != null) {
                        listener.onOrderAssign(micUserId);
                    }
                }
                break;
            case R.id.shangmaiLL:
                if (!StringUtil.isEmptyOrNull(seatId)) {//已经上麦,不能操作
                    showToastShort(getContext().getResources().getString(R.string.teampk_micmanage_shangmainenable));
                } else {
                    if (listener != null) {
                        listener.onGoOnMic(micUserId);
                    }
                }
                break;
        }

        // Every click closes the dialog, including after a toast or for an id that matches no
        // case.
        cancel();
    }

    public void setMicUserId(String micUserId) {
        this.micUserId = micUserId;
    }

    /**
     * onClick reads seatId for each action check.
     */
    public void setSeatId(String seatId) {
        this.seatId = seatId;
        refreshViews();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        lockText = findViewById(R.id.tv_lock);
        lockIcon = findViewById(R.id.iv_lock);
        moveText = findViewById(R.id.tv_move);
        muteText = findViewById(R.id.tv_mute);
        muteIcon = findViewById(R.id.iv_mute);
        infoText = findViewById(R.id.tv_info);

        lockLayout = findViewById(R.id.lockLL);
        setMicLayout = findViewById(R.id.setmicLL);
        paidanLayout = findViewById(R.id.paidanLL);
        shangmaiLayout = findViewById(R.id.shangmaiLL);
        moveLayout = findViewById(R.id.moveLL);
        muteLayout = findViewById(R.id.muteLL);
        infoLayout = findViewById(R.id.infoLL);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Anchors the window to the bottom of the screen.
        initWindow(1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_newmai_manage);
    }

    public MicManageDialog(@NonNull Context context) {
        super(context);
    }

    public MicManageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MicManageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Shows the state set before the views were bound.
        refreshViews();
    }

    /**
     * Each of the seven action rows routes its clicks to onClick.
     */
    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        lockLayout.setOnClickListener(this);
        setMicLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        shangmaiLayout.setOnClickListener(this);
        paidanLayout.setOnClickListener(this);
    }

    /**
     * The new flag is drawn at once if the views are bound; otherwise afterOnCreate draws it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        refreshViews();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        refreshViews();
    }

    /**
     * Calls made before onFindView only store the fields; afterOnCreate shows them.
     */
    private void refreshViews() {
        // views are not bound until onFindView has run
        if (moveLayout == null) {
            return;
        }
        // Each flag sets both the label and the icon; for example, locked true shows the unlock
        // string and icon, and false shows the lock ones.
        if (locked) {
            lockText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_unlock));
            lockIcon.setImageResource(R.drawable.mic_icon_unlock);
        } else {
            lockText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_lock));
            lockIcon.setImageResource(R.drawable.mic_icon_lock);
        }

        if (muted) {
            muteText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_unmute));
            muteIcon.setImageResource(R.drawable.mic_icon_unmute);
        } else {
            muteText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_mute));
            muteIcon.setImageResource(R.drawable.mic_icon_mute);
        }
    }


    public void setListener(MicManageListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setListener is called; onClick checks for null before every callback.
     */
    private MicManageListener listener;

    /**
     * Plain class with empty default methods, so a caller overrides only the callbacks it needs.
     */
    public static class MicManageListener {
        public void onOrderAssign(String micUserId) {

        }

        public void onMove(String micUserId, String seatId) {

        }

        public void onMute(String micUserId, String seatId, boolean m) {

        }

        public void onLock(String micUserId, boolean b) {

        }

        public void onSetMic(String micUserId) {

        }

        public void onGoOnMic(String micUserId) {

        }

        public void onInfo(String seatId) {

        }

    }
}
