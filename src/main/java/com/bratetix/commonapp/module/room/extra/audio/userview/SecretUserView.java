/*
 * Shows two mic seats for an audio room, each with an avatar, a name, a voice-wave animation and a
 * muted icon, and reports seat clicks and changes in the current user's seat and mute state to a
 * SeatListener. showMicSeat activates the view and must come first: until then, and again after
 * reset, updateSeats and setMicStatuses return at once. updateSeats keeps the users map of seat
 * index to occupant, and setMicStatuses keeps the micStatuses map of seat index to status string.
 * setMicStatuses also reads users, both to spot the current user and to decide whether a voice
 * status may start a wave. reset and clearSeatViews drop this state and recycle the cached
 * bitmaps, which are reloaded on demand.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.BitmapUtil;

public class SecretUserView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by showMicSeat and cleared by reset; while it is false, updateSeats and setMicStatuses
     * ignore their input.
     */
    private boolean active = false;
    /**
     * Holds the previous value of selfOnMic, so updateSeats calls onSelfOnMicChanged only when the
     * value flips, not on every update.
     */
    private boolean lastSelfOnMic = false;
    private boolean selfOnMic = false;
    /**
     * Starts true; it is cleared when a status marks the current user's seat as muted and set
     * again when a status no longer does.
     */
    private boolean canMic = true;
    private boolean voicing = false;

    private SeatListener listener;

    /**
     * Maps seat index to occupant and is filled by updateSeats; a null value or a missing key
     * means the seat is empty.
     */
    private HashMap<Integer, MicStatusInfo.User> users;
    /**
     * Seat of the current user from the last updateSeats that found them; it is not reset when
     * they leave and stays 0 until they are first found.
     */
    private int selfIndex;

    private ConstraintLayout micuser1Layout;
    private AnimationImageView micuser1Wave;
    private XfermodeImageView micuser1Avatar;
    private ImageView micuser1Border;
    private TextView micuser1Name;
    private ImageView micuser1NoVoice;
    private AnimationDrawable reservedDrawableB;
    private AnimationDrawable reservedDrawableD;
    private AnimationDrawable reservedDrawableF;
    private AnimationDrawable reservedDrawableH;
    private AnimationDrawable reservedDrawableJ;
    private AnimationDrawable reservedDrawableL;
    private AnimationDrawable reservedDrawableN;
    private AnimationDrawable micuser1WaveAnim;
    private AnimationDrawable micuser2WaveAnim;
    /**
     * True while seat 0's wave runs; startVoiceAnim and stopVoiceAnim check it, so repeated calls
     * neither restart nor re-stop the animation. micuser2Voicing does the same for seat 1.
     */
    private boolean micuser1Voicing = false;
    private boolean reservedFlagC = false;
    private boolean micuser2Voicing = false;
    private boolean reservedFlagE = false;
    private boolean reservedFlagG = false;
    private boolean reservedFlagI = false;
    private boolean reservedFlagK = false;
    private boolean reservedFlagM = false;
    private boolean reservedFlagO = false;
    private ConstraintLayout micuser2Layout;
    private AnimationImageView micuser2Wave;
    private XfermodeImageView micuser2Avatar;
    private ImageView micuser2Border;
    private TextView micuser2Name;
    private ImageView micuser2NoVoice;

    public SecretUserView(Context context) {
        super(context);
        bindViews();
    }

    private void initAttrs(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
    }

    public SecretUserView(Context context, AttributeSet set) {
        super(context, set);
        initAttrs(context, set, 0, 0);
        bindViews();
    }

    public SecretUserView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initAttrs(context, set, defStyleAttr, 0);
        bindViews();
    }

    public SecretUserView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        initAttrs(context, set, defStyleAttr, defStyleRes);
        bindViews();
    }

    /**
     * 赋值用户信息
     */
    private void showSeatUser(int seatOffset, MicStatusInfo.User user) {
        // Only offsets 0 and 1 exist, and other offsets change nothing. Because the wave is
        // stopped here, redrawing an occupant always ends a running voice animation.
        switch (seatOffset) {
            case 0:
                micuser1Name.setText(user.nickname);
                micuser1Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser1Avatar, user.getAvatar());
                stopVoiceAnim(0);
                break;
            case 1:
                micuser2Name.setText(user.nickname);
                micuser2Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser2Avatar, user.getAvatar());
                stopVoiceAnim(1);
                break;
        }
    }

    /**
     * 刷新麦位显示
     */
    private void refreshSeat(int seatOffset) {
        // Shows the empty seat when users is unset or has no one at this offset; otherwise it
        // redraws the occupant, which also stops the wave through showSeatUser.
        if (users == null || users.get(seatOffset) == null) {
            showEmptySeat(seatOffset);
            return;
        }
        showSeatUser(seatOffset, users.get(seatOffset));
    }

    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
    }

    public void setCanMic(boolean canMic) {
        this.canMic = canMic;
    }

    public void setListener(SeatListener listener) {
        this.listener = listener;
    }

    //根据micstatus刷新所有麦位
    public void setMicStatuses(HashMap<Integer, String> hashMap) {
        // Ignored until showMicSeat. A null map clears both seats and forgets every stored status.
        if (!active) {
            return;
        }
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        if (hashMap == null) {
            clearSeats();
            micStatuses.clear();
            return;
        }

        // getMaxIndex is 2, so only keys 0 and 1 are read from the map.
        for (int index = 0; index < getMaxIndex(); index++) {
            boolean isself = false;
            // isself is true only when an occupant is known for this seat and their userid equals
            // the cached current user's.
            if (users != null) {
                MicStatusInfo.User user = users.get(index);
                if (user != null) {
                    UserCache us = UserCache.getInstance();
                    isself = user.userid.equals(us.getCache().userid) ? true : false;
                }
            }

            String oldStatus = micStatuses.get(index);
            String newStatus = hashMap.get(index);
            // A skipped status is neither stored nor applied, so the next call still compares
            // against the older stored value.
            if (MicStatusInfo.shouldIgnore(oldStatus, newStatus)) {
                continue;
            }
            // The new status is stored before any drawing. A null status goes through resetSeat,
            // which stops the wave, redraws from users and hides the muted icon.
            micStatuses.put(index, newStatus);
            if (newStatus == null) {
                resetSeat(index);
            } else {
                //newStatus不为null
                if (oldStatus != null && oldStatus.equals(newStatus)) {
                    //如果状态没有改变就不处理
                    continue;
                }
                // startVoiceAnim runs the wave only when users has an occupant at this index;
                // otherwise it stops it.
                if (MicStatusInfo.isVoice(newStatus)) {
                    startVoiceAnim(index);
                } else {
                    stopVoiceAnim(index);
                }

                // Mute controls the muted icon apart from voice and lock. For the current user's
                // seat it also sets canMic and tells the listener whenever this seat's status
                // changes, even when only the voice or lock part changed.
                if (MicStatusInfo.isMute(newStatus)) {
                    showMutedSeat(index);
                    if (isself) {
                        canMic = false;
                        if (listener != null) {
                            listener.onSelfMuteChanged(true);
                        }
                    }
                } else {
                    hideNoVoice(index);
                    if (isself) {
                        canMic = true;
                        if (listener != null) {
                            listener.onSelfMuteChanged(false);
                        }
                    }
                }

                // A locked seat shows the lock image. Otherwise the seat is redrawn only for
                // non-voice statuses, because refreshSeat goes through showSeatUser or
                // showEmptySeat, and both stop the wave that startVoiceAnim just started. Example:
                // an unmuted voice status on seat 0 starts the wave, hides the muted icon and
                // leaves the avatar unchanged.
                if (MicStatusInfo.isLock(newStatus)) {
                    showLockedSeat(index);
                } else {
                    if (!MicStatusInfo.isVoice(newStatus)) {
                        refreshSeat(index);
                    }
                }
            }
        }
    }

    /**
     * 空麦位
     */
    private void showEmptySeat(int seatOffset) {
        // Uses the seatBitmap that showMicSeat loads and does not load it itself. Placeholders are
        // drawn with setNeedXfer(false), while showSeatUser turns it back on for real avatars.
        switch (seatOffset) {
            case 0:
                micuser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser1Avatar);
                micuser1Avatar.setNeedXfer(false);
                micuser1Avatar.setImageBitmap(seatBitmap);
                stopVoiceAnim(0);
                hideNoVoice(0);
                break;
            case 1:
                micuser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser2Avatar);
                micuser2Avatar.setNeedXfer(false);
                micuser2Avatar.setImageBitmap(seatBitmap);
                stopVoiceAnim(1);
                hideNoVoice(1);
                break;
        }
    }

    /**
     * 锁麦位
     */
    private void showLockedSeat(int seatOffset) {
        // Loads the lock image on first use or after clearSeatViews has recycled it. Unlike
        // showEmptySeat, it leaves the muted icon as it is.
        loadLockBitmap();
        switch (seatOffset) {
            case 0:
                micuser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser1Avatar);
                micuser1Avatar.setNeedXfer(false);
                micuser1Avatar.setImageBitmap(lockBitmap);
                stopVoiceAnim(0);
                break;
            case 1:
                micuser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser2Avatar);
                micuser2Avatar.setNeedXfer(false);
                micuser2Avatar.setImageBitmap(lockBitmap);
                stopVoiceAnim(1);
                break;
        }
    }

    /**
     * 静麦位
     */
    private void showMutedSeat(int seatOffset) {
        // Only shows the muted icon; the name and avatar stay as they are, so it can combine with
        // an occupant or a lock.
        loadNoVoiceBitmap();
        switch (seatOffset) {
            case 0:
                micuser1NoVoice.setVisibility(VISIBLE);
                micuser1NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 1:
                micuser2NoVoice.setVisibility(VISIBLE);
                micuser2NoVoice.setImageBitmap(noVoiceBitmap);
                break;
        }
    }

    private void bindViews() {
        // With attachToRoot true, inflate returns this view, so the seat views are found among its
        // own children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_secretuser_view, this, true);
        micuser1Layout = contentView.findViewById(R.id.micuser1CL);
        micuser1Wave = contentView.findViewById(R.id.iv_micuser1_shengbo);
        micuser1Avatar = contentView.findViewById(R.id.iv_micuser1_avatar);
        micuser1Border = contentView.findViewById(R.id.iv_micuser1_bor);
        micuser1Name = contentView.findViewById(R.id.tv_micuser1_name);
        micuser1NoVoice = contentView.findViewById(R.id.iv_micuser1_novoice);

        micuser2Layout = contentView.findViewById(R.id.micuser2CL);
        micuser2Wave = contentView.findViewById(R.id.iv_micuser2_shengbo);
        micuser2Avatar = contentView.findViewById(R.id.iv_micuser2_avatar);
        micuser2Border = contentView.findViewById(R.id.iv_micuser2_bor);
        micuser2Name = contentView.findViewById(R.id.tv_micuser2_name);
        micuser2NoVoice = contentView.findViewById(R.id.iv_micuser2_novoice);

        // Hidden until showMicSeat makes it visible; clicks on both seat containers go to onClick.
        setVisibility(INVISIBLE);
        micuser1Layout.setOnClickListener(this);
        micuser2Layout.setOnClickListener(this);
    }

    /**
     * 检查左右麦
     */
    public boolean isSeatLocked(String userid) {
        // The argument is parsed as a seat index, not matched against occupants, so it must be a
        // numeric string such as "1"; other text makes Integer.valueOf throw NumberFormatException
        // before the null check below. A null status map gives false.
        int index = Integer.valueOf(userid);
        if (micStatuses == null) {
            return false;
        }
        return MicStatusInfo.isLock(micStatuses.get(index));
    }

    /**
     * Cached resource bitmaps, loaded on demand and recycled by clearSeatViews.
     */
    private Bitmap seatBitmap;
    private Bitmap lockBitmap;
    private Bitmap noVoiceBitmap;
    /**
     * Last applied status for each seat index, kept by setMicStatuses and read for the lock and
     * mute checks.
     */
    private HashMap<Integer, String> micStatuses;

    private void loadSeatBitmap() {
        // Reloads when the bitmap is missing or recycled, so the view can be shown again after
        // clearSeatViews.
        if (seatBitmap == null || seatBitmap.isRecycled()) {
            seatBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.de_seat);
        }
    }

    private void loadLockBitmap() {
        if (lockBitmap == null || lockBitmap.isRecycled()) {
            lockBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.audio_lock);
        }
    }

    private void loadNoVoiceBitmap() {
        if (noVoiceBitmap == null || noVoiceBitmap.isRecycled()) {
            noVoiceBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.novoice);
        }
    }

    public void showMicSeat() {
        // Must run before updateSeats or setMicStatuses, which do nothing while active is false.
        // It also loads seatBitmap, which showEmptySeat needs.
        active = true;
        loadSeatBitmap();
        micuser1Avatar.setNeedXfer(false);
        micuser1Avatar.setImageBitmap(seatBitmap);
        micuser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser1NoVoice.setVisibility(INVISIBLE);

        micuser2Avatar.setNeedXfer(false);
        micuser2Avatar.setImageBitmap(seatBitmap);
        micuser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser2NoVoice.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
    }

    private void resetAllSeats() {
        // Only offsets 0 and 1 have views, and showEmptySeat ignores any other offset.
        showEmptySeat(0);
        showEmptySeat(1);
        showEmptySeat(2);
        showEmptySeat(3);
        showEmptySeat(4);
        showEmptySeat(5);
        showEmptySeat(6);
        showEmptySeat(7);
    }

    public void resetSeat(int index) {
        // Stops the wave, redraws the seat from users as either its occupant or an empty seat,
        // then removes the muted icon.
        stopVoiceAnim(index);
        refreshSeat(index);
        hideNoVoice(index);
    }

    private void hideNoVoice(int index) {
        // The bitmap is cleared as well as hidden, so the icon no longer holds noVoiceBitmap.
        switch (index) {
            case 0:
                micuser1NoVoice.setVisibility(INVISIBLE);
                micuser1NoVoice.setImageBitmap(null);
                break;
            case 1:
                micuser2NoVoice.setVisibility(INVISIBLE);
                micuser2NoVoice.setImageBitmap(null);
                break;
        }
    }

    private int getMaxIndex() {
        // Seat count for the loops in setMicStatuses and updateSeats; the switches handle only
        // indices 0 and 1.
        return 2;
    }

    private void onSeatUpdated(int index) {
    }


    public boolean isVoicing() {
        return voicing;
    }

    public boolean isSelfOnMic() {
        // True when the last updateSeats found the current user on a seat.
        return selfOnMic;
    }


    public boolean isCanMic() {
        return canMic;
    }

    public boolean isActive() {
        return active;
    }


    public void updateSeats(HashMap<Integer, MicStatusInfo.User> hashMap, HashMap<Integer, String> useridmap) {
        // Ignored until showMicSeat. A null map empties both seats and the users map and marks the
        // current user as off mic.
        if (!active) {
            return;
        }
        if (users == null) {
            users = new HashMap<>();
        }
        boolean selfFound = false;
        if (hashMap == null) {
            resetAllSeats();
            users.clear();
        } else {
            for (int index = 0; index < getMaxIndex(); index++) {
                // The previous occupant is read before the put below overwrites it, so the two can
                // be compared.
                MicStatusInfo.User svUser = null;
                if (users != null) {
                    svUser = users.get(index);
                }

                MicStatusInfo.User nvUser = hashMap.get(index);
                users.put(index, nvUser);
                // A vacated seat is shown empty only when useridmap is given and does not mark the
                // seat as locked; with a null useridmap, the old picture stays.
                if (nvUser == null) {
                    if (useridmap != null && !MicStatusInfo.isLock(useridmap.get(index))) {
                        showEmptySeat(index);
                    }
                } else {
                    // selfIndex is updated only when the current user is found; when they are
                    // absent, it keeps its old value.
                    if (nvUser.userid.equals(UserCache.getInstance().getCache().userid)) {
                        selfFound = true;
                        selfIndex = index;
                    }
                    // The seat is redrawn only for a new or different occupant, so an unchanged
                    // occupant keeps a running wave that showSeatUser would otherwise stop.
                    if (svUser == null || !nvUser.userid.equals(svUser.userid)) {
                        showSeatUser(index, nvUser);
                    }
                }
            }
        }
        selfOnMic = selfFound;
        // The listener fires only on a change. Example: the current user was on seat 1 and the new
        // map lacks them, so selfOnMic becomes false while lastSelfOnMic is true, and
        // onSelfOnMicChanged(false) is sent once; an identical next update sends nothing.
        if (lastSelfOnMic != selfOnMic) {
            if (listener != null) {
                listener.onSelfOnMicChanged(selfOnMic);
            }
        }
        lastSelfOnMic = selfOnMic;
    }

    public void clearSeats() {
        // resetSeat redraws from users, so a seat with a stored occupant is drawn with that
        // occupant, not as empty.
        resetSeat(0);
        resetSeat(1);
    }

    @Override
    public void onClick(View v) {
        // Maps the two seat containers to indices 0 and 1.
        switch (v.getId()) {
            case R.id.micuser1CL:
                notifySeatClicked(0);
                break;
            case R.id.micuser2CL:
                notifySeatClicked(1);
                break;
        }
    }

    private void notifySeatClicked(int index) {
        // Nothing is reported without a listener. An empty seat gives a null userid, and with no
        // stored statuses, locked and muted are both false.
        if (listener != null) {
            String userid = null;
            MicStatusInfo.User user = null;
            if (users != null) {
                user = users.get(index);
                if (user != null) {
                    userid = user.userid;
                }
            }
            boolean isLocked = false;
            boolean muted = false;
            if (micStatuses != null) {
                isLocked = MicStatusInfo.isLock(micStatuses.get(index));
                muted = MicStatusInfo.isMute(micStatuses.get(index));
            }
            listener.onSeatClick(userid, isLocked, muted, index);
        }
    }


    public void startVoiceAnim(int index) {
        // A wave runs only for an occupied seat; without an occupant, any running wave is stopped
        // instead.
        if (users == null) {
            stopVoiceAnim(index);
            return;
        }
        MicStatusInfo.User user = users.get(index);
        if (user == null) {
            stopVoiceAnim(index);
            return;
        }
        switch (index) {
            case 0:
                // Returns if the wave is already running, so start is not called twice.
                if (micuser1Voicing) {
                    return;
                }
                micuser1Voicing = true;
                // The AnimationDrawable is built once from the wave resource and reused;
                // clearSeatViews drops it so it is rebuilt after release.
                if (micuser1WaveAnim == null) {
                    micuser1Wave.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser1WaveAnim = micuser1Wave.getAnimationDrawable();
                }
                micuser1Wave.setVisibility(VISIBLE);
                micuser1WaveAnim.start();
                break;
            case 1:
                if (micuser2Voicing) {
                    return;
                }
                micuser2Voicing = true;
                if (micuser2WaveAnim == null) {
                    micuser2Wave.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser2WaveAnim = micuser2Wave.getAnimationDrawable();
                }
                micuser2Wave.setVisibility(VISIBLE);
                micuser2WaveAnim.start();
                break;
        }
    }

    public void stopVoiceAnim(int index) {
        switch (index) {
            case 0:
                // Returns early when no wave is running, so the calls from showSeatUser and
                // showEmptySeat cost nothing on an idle seat.
                if (!micuser1Voicing) {
                    return;
                }
                micuser1Voicing = false;
                if (micuser1WaveAnim != null) {
                    micuser1WaveAnim.stop();
                    micuser1Wave.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (!micuser2Voicing) {
                    return;
                }
                micuser2Voicing = false;
                if (micuser2WaveAnim != null) {
                    micuser2WaveAnim.stop();
                    micuser2Wave.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    public void clearSeatViews() {
        // Images are detached from the avatars and icons before the bitmaps are recycled, because
        // an ImageView that draws a recycled bitmap throws on its next draw.
        ImageLoader.clearImage(micuser1Avatar);
        micuser1Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser2Avatar);
        micuser2Avatar.setImageBitmap(null);
        if (seatBitmap != null) {
            if (!seatBitmap.isRecycled()) {
                seatBitmap.recycle();
            }
            seatBitmap = null;
        }
        if (lockBitmap != null) {
            if (!lockBitmap.isRecycled()) {
                lockBitmap.recycle();
            }
            lockBitmap = null;
        }
        micuser1NoVoice.setImageBitmap(null);
        micuser2NoVoice.setImageBitmap(null);
        if (noVoiceBitmap != null) {
            if (!noVoiceBitmap.isRecycled()) {
                noVoiceBitmap.recycle();
            }
            noVoiceBitmap = null;
        }
        // Releases the wave views' animations; the matching drawables and flags are reset below.
        micuser1Wave.release();
        micuser2Wave.release();
        // The waves were dropped with their views, so the next voice status starts them anew.
        micuser1Voicing = micuser2Voicing = false;
        micuser1WaveAnim = micuser2WaveAnim = null;
    }

    public String getSelfIndex() {
        // Returned as text, and "0" until updateSeats first finds the current user.
        return String.valueOf(selfIndex);
    }

    public void reset() {
        // Deactivates the view, so later updates are ignored until showMicSeat, and forgets every
        // stored occupant and status.
        active = false;
        if (micStatuses != null) {
            micStatuses.clear();
        }
        if (users != null) {
            users.clear();
        }
        if (listener != null) {
            // Sent whenever a listener exists, even if the current user was not on mic.
            listener.onSelfOnMicChanged(false);
        }
        lastSelfOnMic = false;
        selfOnMic = false;
        setVisibility(INVISIBLE);
        // Recycles the cached bitmaps: showMicSeat reloads the seat bitmap, and the lock and muted
        // bitmaps reload on their next use.
        clearSeatViews();
    }

    /**
     * Callback base with empty methods, so a caller overrides only the events it needs.
     * onSeatClick gets index 0 or 1, and a null userid for an empty seat.
     */
    public static class SeatListener {
        public void onSeatClick(String userid, boolean isLocked, boolean muted, int index) {

        }

        public void onSelfOnMicChanged(boolean isOnMic) {

        }

        public void onSelfMuteChanged(boolean muted) {

        }
    }

}
