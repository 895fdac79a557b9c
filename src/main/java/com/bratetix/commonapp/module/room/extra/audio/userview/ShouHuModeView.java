package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.BitmapUtil;
import lib.util.StringUtil;

/**
 * Audio-room seat panel with four guest seats (indexes 0-3) and a host area at index 4. It starts
 * invisible and ignores user and status updates until enterSeatMode sets joined.
 */
public class ShouHuModeView extends RelativeLayout implements View.OnClickListener {

    private boolean joined = false;
    private boolean wasOnMic = false;
    private boolean selfOnMic = false;
    private boolean canMic = true;

    private HashMap<Integer, MicStatusInfo.User> micUsers;

    private LinearLayout shouHuLayout;
    private XfermodeImageView zhuChiAvatar;
    private String zhuChiUserid;
    private TextView zhuChiNameView;
    private String zhuChiName;
    private ConstraintLayout zhuChiLayout;

    private ConstraintLayout seat0Layout;
    private XfermodeImageView seat0Avatar;
    private ImageView seat0Border;
    private TextView seat0Name;
    private ImageView seat0NoVoice;

    private ConstraintLayout seat1Layout;
    private XfermodeImageView seat1Avatar;
    private ImageView seat1Border;
    private TextView seat1Name;
    private ImageView seat1NoVoice;

    private ConstraintLayout seat2Layout;
    private XfermodeImageView seat2Avatar;
    private ImageView seat2Border;
    private TextView seat2Name;
    private ImageView seat2NoVoice;

    private ConstraintLayout seat3Layout;
    private XfermodeImageView seat3Avatar;
    private ImageView seat3Border;
    private TextView seat3Name;
    private ImageView seat3NoVoice;

    private boolean voicing = false;

    private HashMap<Integer, String> micStatuses;

    private SeatListener listener;
    private ImageView zhuChiBorder;
    private AnimationImageView zhuChiVoiceAnim;
    private AnimationImageView seat0VoiceAnim;
    private AnimationImageView seat1VoiceAnim;
    private AnimationImageView seat2VoiceAnim;
    private AnimationImageView seat3VoiceAnim;

    private AnimationDrawable zhuChiAnim;
    private boolean zhuChiVoicing = false;

    private AnimationDrawable seat0Anim;
    private boolean seat0Voicing = false;

    private AnimationDrawable seat1Anim;
    private boolean seat1Voicing = false;

    private AnimationDrawable seat2Anim;
    private boolean seat2Voicing = false;

    private AnimationDrawable seat3Anim;
    private boolean seat3Voicing = false;

    private AnimationDrawable spareAnim1;
    private AnimationDrawable spareAnim2;
    private AnimationDrawable spareAnim3;
    private AnimationDrawable spareAnim4;
    private boolean spareFlag1 = false;
    private boolean spareFlag2 = false;
    private boolean spareFlag3 = false;
    private boolean spareFlag4 = false;

    /**
     * 根据最新的麦位用户刷新麦位，4 为主持位
     */
    public void setMicUsers(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> statuses) {
        // Updates that arrive before enterSeatMode are dropped, not queued.
        if (!joined) {
            return;
        }
        if (micUsers == null) {
            micUsers = new HashMap<>();
        }
        boolean localFound = false;
        if (users == null) {
            // 业务层无用户：全部清空
            resetAllSeatsUi();
            micUsers.clear();
        } else {
            // Seat indexes 0-8 are scanned with the host at 4. Indexes without views are ignored
            // by showUserOnSeat and clearSeat.
            for (int seat = 0; seat < 9; seat++) { // 包含主持位 4
                MicStatusInfo.User oldUser = micUsers != null ? micUsers.get(seat) : null;
                MicStatusInfo.User newUser = users.get(seat);
                micUsers.put(seat, newUser);
                if (newUser == null) {
                    // An empty seat is cleared only when a status map is given and the seat is
                    // unlocked, so a locked seat keeps its lock image. With null statuses the
                    // empty seat keeps its previous look.
                    if (statuses != null && !MicStatusInfo.isLock(statuses.get(seat))) {
                        clearSeat(seat); // 未锁定的空麦位恢复默认显示
                    }
                    continue;
                }
                if (newUser.userid.equals(UserCache.getInstance().getCache().userid)) {
                    localFound = true;
                    // If the local user matches several seats, the last index wins. selfIndex
                    // keeps its value after the user leaves the mic.
                    selfIndex = seat;
                }
                // The seat is redrawn only when its occupant changes, so the same user keeps the
                // avatar and any running voice animation.
                if (oldUser == null || !newUser.userid.equals(oldUser.userid)) {
                    showUserOnSeat(seat, newUser);
                }
            }
        }
        selfOnMic = localFound;
        if (wasOnMic != selfOnMic && listener != null) {
            String myId = UserCache.getInstance().getCache().userid;
            // 主播无需通知同步
            if (myId.equals(zhuChiUserid)) {
                return;
            }
            listener.onSelfOnMicChanged(selfOnMic);
        }
        wasOnMic = selfOnMic;
    }

    public boolean isSeatLocked(String seat) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric seat string.
        // Before any status map arrives, every seat reports unlocked.
        int index = Integer.valueOf(seat);
        if (micStatuses == null) {
            return false;
        }
        String status = micStatuses.get(index);
        return MicStatusInfo.isLock(status);
    }

    /**
     * Only indexes 0-4 draw. For 4, setZhuChi runs before showZhuChi because the avatar URL uses
     * the host id. The voice animation is stopped so a new occupant does not inherit the previous
     * one.
     */
    private void showUserOnSeat(int seat, MicStatusInfo.User user) {
        switch (seat) {
            case 0:
                seat0Name.setText(user.nickname);
                seat0Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), seat0Avatar, user.getAvatar());
                stopVoiceAnim(0);
                break;
            case 1:
                seat1Name.setText(user.nickname);
                seat1Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), seat1Avatar, user.getAvatar());
                stopVoiceAnim(1);
                break;
            case 2:
                seat2Name.setText(user.nickname);
                seat2Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), seat2Avatar, user.getAvatar());
                stopVoiceAnim(2);
                break;
            case 3:
                seat3Name.setText(user.nickname);
                seat3Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), seat3Avatar, user.getAvatar());
                stopVoiceAnim(3);
                break;
            case 4:
                setZhuChi(user.userid, user.usernumber);
                showZhuChi(user.getAvatar(), user.nickname);
                stopVoiceAnim(4);
                break;
            default:
                break;
        }
    }

    /**
     * An empty seat shows the placeholder name and the default image. Index 4 clears the host area
     * through clearZhuChi, which also resets the host id.
     */
    private void clearSeat(int seat) {
        switch (seat) {
            case 0:
                seat0Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat0Avatar);
                seat0Avatar.setNeedXfer(false);
                seat0Avatar.setImageBitmap(deSeatBitmap);
                stopVoiceAnim(0);
                hideMutedIcon(0);
                break;
            case 1:
                seat1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat1Avatar);
                seat1Avatar.setNeedXfer(false);
                seat1Avatar.setImageBitmap(deSeatBitmap);
                stopVoiceAnim(1);
                hideMutedIcon(1);
                break;
            case 2:
                seat2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat2Avatar);
                seat2Avatar.setNeedXfer(false);
                seat2Avatar.setImageBitmap(deSeatBitmap);
                stopVoiceAnim(2);
                hideMutedIcon(2);
                break;
            case 3:
                seat3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat3Avatar);
                seat3Avatar.setNeedXfer(false);
                seat3Avatar.setImageBitmap(deSeatBitmap);
                stopVoiceAnim(3);
                hideMutedIcon(3);
                break;
            case 4:
                // 主持 清空主持区域的占位
                clearZhuChi();
                stopVoiceAnim(4);
                break;
            default:
                break;
        }
    }

    public void clearZhuChi() {
        // If the local user was the host, setZhuChi reports onSelfOnMicChanged(false) to the
        // listener.
        setZhuChi(null, null);
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(deSeatBitmap);
        zhuChiNameView.setText("");
    }

    /**
     * Only guest seats 0-3 are cleared; the host area is left as it was.
     */
    private void resetAllSeatsUi() {
        clearSeat(0);
        clearSeat(1);
        clearSeat(2);
        clearSeat(3);
    }

    public boolean hasZhuChi() {
        // An empty string counts as no host.
        return !StringUtil.isEmptyOrNull(zhuChiUserid);
    }

    private Bitmap deSeatBitmap;
    private Bitmap lockBitmap;
    private Bitmap borderBitmap;
    private Bitmap noVoiceBitmap;


    public ShouHuModeView(Context context) {
        super(context);
        initViews();
    }

    public ShouHuModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
        initViews();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    public ShouHuModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public ShouHuModeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void reservedSeatHook(int seat) {

    }
    /**
     * 重置
     */
    public void reset() {
        // After reset, user and status updates are ignored until enterSeatMode runs again.
        joined = false;
        if (micStatuses != null) {
            micStatuses.clear();
        }
        if (micUsers != null) {
            micUsers.clear();
        }
        if (listener != null) {
            // The listener is told the local user left the mic unless that user is the host.
            // zhuChiUserid keeps its value here.
            if (!UserCache.getInstance().getCache().userid.equals(zhuChiUserid)) {
                listener.onSelfOnMicChanged(false);
            }
        }
        wasOnMic = false;
        setVisibility(INVISIBLE);
        clearMicViews();
    }

    /**
     * 当前是否可以走麦
     */
    public boolean canMic() {
        // Set false when the local user's seat status becomes mute, and true when it is unmuted
        // (see setMicStatuses).
        return canMic;
    }

    public boolean isJoined() {
        return joined;
    }

    private void loadDeSeatBitmap() {
        // Reloaded when absent or when clearMicViews has recycled it.
        if (deSeatBitmap == null || deSeatBitmap.isRecycled()) {
            deSeatBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.de_seat);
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

    private void loadBorderBitmap() {
        if (borderBitmap == null || borderBitmap.isRecycled()) {
            borderBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.au_shouhu_bor);
        }
    }

    public void clearMicViews() {
        //清空头像和占位图
        zhuChiBorder.setImageBitmap(null);
        ImageLoader.clearImage(seat0Avatar);
        seat0Avatar.setImageBitmap(null);
        ImageLoader.clearImage(seat1Avatar);
        seat1Avatar.setImageBitmap(null);
        ImageLoader.clearImage(seat2Avatar);
        seat2Avatar.setImageBitmap(null);
        ImageLoader.clearImage(seat3Avatar);
        seat3Avatar.setImageBitmap(null);
        // The avatars are detached before the shared bitmaps are recycled, so those views no
        // longer draw a recycled bitmap. The load methods reload a bitmap after recycling because
        // they check isRecycled.
        if (deSeatBitmap != null) {
            if (!deSeatBitmap.isRecycled()) {
                deSeatBitmap.recycle();
            }
            deSeatBitmap = null;
        }
        if (lockBitmap != null) {
            if (!lockBitmap.isRecycled()) {
                lockBitmap.recycle();
            }
            lockBitmap = null;
        }
        //清空静音图
        seat0NoVoice.setImageBitmap(null);
        seat1NoVoice.setImageBitmap(null);
        seat2NoVoice.setImageBitmap(null);
        seat3NoVoice.setImageBitmap(null);
        if (noVoiceBitmap != null) {
            if (!noVoiceBitmap.isRecycled()) {
                noVoiceBitmap.recycle();
            }
            noVoiceBitmap = null;
        }
        //清空声波图
        zhuChiVoiceAnim.release();
        seat0VoiceAnim.release();
        seat1VoiceAnim.release();
        seat2VoiceAnim.release();
        seat3VoiceAnim.release();
    }

    public void enterSeatMode() {
        // joined is set first; setMicUsers and setMicStatuses ignore their input until this runs.
        joined = true;
        zhuChiNameView.setText("");
        // The default bitmap must be loaded here because clearMicViews may have recycled it and
        // set it to null.
        loadDeSeatBitmap();
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(deSeatBitmap);
        loadBorderBitmap();
        //入座初始化 1-4麦的UI
        seat0Avatar.setNeedXfer(false);
        seat0Avatar.setImageBitmap(deSeatBitmap);
        seat0Border.setImageBitmap(borderBitmap);
        seat0Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        seat0NoVoice.setVisibility(INVISIBLE);
        seat1Avatar.setNeedXfer(false);
        seat1Avatar.setImageBitmap(deSeatBitmap);
        seat1Border.setImageBitmap(borderBitmap);
        seat1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        seat1NoVoice.setVisibility(INVISIBLE);
        seat2Avatar.setNeedXfer(false);
        seat2Avatar.setImageBitmap(deSeatBitmap);
        seat2Border.setImageBitmap(borderBitmap);
        seat2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        seat2NoVoice.setVisibility(INVISIBLE);
        seat3Avatar.setNeedXfer(false);
        seat3Avatar.setImageBitmap(deSeatBitmap);
        seat3Border.setImageBitmap(borderBitmap);
        seat3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        seat3NoVoice.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's children are added to this view. The
        // panel stays invisible until enterSeatMode.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_voiceuser_shouhu, this, true);
        shouHuLayout = view.findViewById(R.id.shouhuLL);
        zhuChiLayout = view.findViewById(R.id.zhuchiCL);
        zhuChiVoiceAnim = view.findViewById(R.id.iv_zhuchi_shengbo);
        zhuChiAvatar = view.findViewById(R.id.iv_zhuchi_avatar);
        zhuChiBorder = view.findViewById(R.id.iv_zhuchi_bor);
        zhuChiNameView = view.findViewById(R.id.tv_zhuchi_name);
        seat0Layout = view.findViewById(R.id.micuser1CL);
        seat0VoiceAnim = view.findViewById(R.id.iv_micuser1_shengbo);
        seat0Avatar = view.findViewById(R.id.iv_micuser1_avatar);
        seat0Border = view.findViewById(R.id.iv_micuser1_bor);
        seat0Name = view.findViewById(R.id.tv_micuser1_name);
        seat0NoVoice = view.findViewById(R.id.iv_micuser1_novoice);
        seat1Layout = view.findViewById(R.id.micuser2CL);
        seat1VoiceAnim = view.findViewById(R.id.iv_micuser2_shengbo);
        seat1Avatar = view.findViewById(R.id.iv_micuser2_avatar);
        seat1Border = view.findViewById(R.id.iv_micuser2_bor);
        seat1Name = view.findViewById(R.id.tv_micuser2_name);
        seat1NoVoice = view.findViewById(R.id.iv_micuser2_novoice);
        seat2Layout = view.findViewById(R.id.micuser3CL);
        seat2VoiceAnim = view.findViewById(R.id.iv_micuser3_shengbo);
        seat2Avatar = view.findViewById(R.id.iv_micuser3_avatar);
        seat2Border = view.findViewById(R.id.iv_micuser3_bor);
        seat2Name = view.findViewById(R.id.tv_micuser3_name);
        seat2NoVoice = view.findViewById(R.id.iv_micuser3_novoice);
        seat3Layout = view.findViewById(R.id.micuser4CL);
        seat3VoiceAnim = view.findViewById(R.id.iv_micuser4_shengbo);
        seat3Avatar = view.findViewById(R.id.iv_micuser4_avatar);
        seat3Border = view.findViewById(R.id.iv_micuser4_bor);
        seat3Name = view.findViewById(R.id.tv_micuser4_name);
        seat3NoVoice = view.findViewById(R.id.iv_micuser4_novoice);
        setVisibility(INVISIBLE);
        shouHuLayout.setOnClickListener(this);
        zhuChiLayout.setOnClickListener(this);
        seat0Layout.setOnClickListener(this);
        seat1Layout.setOnClickListener(this);
        seat2Layout.setOnClickListener(this);
        seat3Layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shouhuLL:
                if (listener != null) {
                    listener.onShouHuClick();
                }
                break;
            case R.id.zhuchiCL:
                if (listener != null) {
                    listener.onZhuChiClick(zhuChiUserid,zhuChiName);
                }
                break;
            case R.id.micuser1CL:
                onMicClicked(0);
                break;
            case R.id.micuser2CL:
                onMicClicked(1);
                break;
            case R.id.micuser3CL:
                onMicClicked(2);
                break;
            case R.id.micuser4CL:
                onMicClicked(3);
                break;
            // Ids micuser5CL to micuser8CL map to indexes 4-7, one less than the number in the id.
            // initViews registers no click listener for these ids.
            case R.id.micuser5CL:
                onMicClicked(4);
                break;
            case R.id.micuser6CL:
                onMicClicked(5);
                break;
            case R.id.micuser7CL:
                onMicClicked(6);
                break;
            case R.id.micuser8CL:
                onMicClicked(7);
                break;
        }
    }

    /**
     * An empty seat reports a null userid. Before any status map arrives, lock and mute are both
     * false.
     */
    private void onMicClicked(int seat) {
        if (listener != null) {
            String userid = null;
            if (micUsers != null) {
                MicStatusInfo.User u = micUsers.get(seat);
                if (u != null) {
                    userid = u.userid;
                }
            }
            boolean lock = false;
            boolean mute = false;
            if (micStatuses != null) {
                lock = MicStatusInfo.isLock(micStatuses.get(seat));
                mute = MicStatusInfo.isMute(micStatuses.get(seat));
            }
            listener.onSeatClick(userid, lock, mute, seat);
        }
    }

    public static String modeCode = "8";

    public void setCanMic(boolean canMic) {
        this.canMic = canMic;
    }


    public void setVoicing(boolean isVoice) {
        this.voicing = isVoice;
    }

    public boolean isVoicing() {
        return this.voicing;
    }



    /**
     * The icon bitmap is loaded lazily because clearMicViews recycles it. Only seats 0-3 have an
     * icon.
     */
    private void showMutedSeat(int index) {
        loadNoVoiceBitmap();
        switch (index) {
            case 0:
                seat0NoVoice.setVisibility(VISIBLE);
                seat0NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 1:
                seat1NoVoice.setVisibility(VISIBLE);
                seat1NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 2:
                seat2NoVoice.setVisibility(VISIBLE);
                seat2NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 3:
                seat3NoVoice.setVisibility(VISIBLE);
                seat3NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            default:

                break;
        }
    }

    private void hideMutedIcon(int index) {
        switch (index) {
            case 0:
                seat0NoVoice.setVisibility(INVISIBLE);
                seat0NoVoice.setImageBitmap(null);
                break;
            case 1:
                seat1NoVoice.setVisibility(INVISIBLE);
                seat1NoVoice.setImageBitmap(null);
                break;
            case 2:
                seat2NoVoice.setVisibility(INVISIBLE);
                seat2NoVoice.setImageBitmap(null);
                break;
            case 3:
                seat3NoVoice.setVisibility(INVISIBLE);
                seat3NoVoice.setImageBitmap(null);
                break;
            default:

                break;
        }
    }

    public void setListener(SeatListener listener) {
        this.listener = listener;
    }

    public void setMicStatuses(HashMap<Integer, String> micStatuses) {
        if (!joined) {
            return;
        }
        if (this.micStatuses == null) {
            this.micStatuses = new HashMap<>();
        }
        // A null map redraws every seat from micUsers before the cached statuses are cleared.
        if (micStatuses == null) {
            // 业务层无状态时清空旧缓存并刷新 UI，避免残留
            resetSeat();
            this.micStatuses.clear();
            return;
        }
        // Indexes 0-8 are scanned, but only 0-3 and the host index 4 have views. Statuses for
        // other indexes are cached but draw nothing.
        for (int i = 0; i < 9; i++) {
            MicStatusInfo.User user = null;
            boolean isSelf = false;
            if (micUsers != null) {
                user = micUsers.get(i);
            }
            if (user != null) {
                isSelf = user.userid.equals(UserCache.getInstance().getCache().userid);
            }
            String oldValue = this.micStatuses.get(i);
            String newValue = micStatuses.get(i);
            // A value rejected by MicStatusInfo.shouldIgnore is not stored, so the previous cache
            // entry and display stay as they were.
            if (!MicStatusInfo.shouldIgnore(oldValue, newValue)) {
                this.micStatuses.put(i, newValue);
                if (newValue == null) {
                    resetSeat(i);
                } else if (oldValue == null || !oldValue.equals(newValue)) {
                    if (MicStatusInfo.isVoice(newValue)) {
                        startVoiceAnim(i);
                    } else {
                        stopVoiceAnim(i);
                    }
                    if (MicStatusInfo.isMute(newValue)) {
                        showMutedSeat(i);
                        // isSelf comes from micUsers, so setMicUsers must run first for the local
                        // user's mute to change canMic and reach the listener.
                        if (isSelf) {
                            canMic = false;
                            if(listener != null) {
                                listener.onSelfMuteChanged(true);
                            }
                        }
                    } else {
                        hideMutedIcon(i);
                        if (isSelf) {
                            canMic = true;
                            if(listener != null) {
                                listener.onSelfMuteChanged(false);
                            }
                        }
                    }
                    // The lock step runs after the voice and mute steps, so a locked seat ends
                    // with the lock image. An unlocked, silent seat is redrawn from micUsers,
                    // while a speaking seat keeps its current avatar.
                    if (MicStatusInfo.isLock(newValue)) {
                        showLockedSeat(i);
                    } else if(!MicStatusInfo.isVoice(newValue)) {
                        refreshSeat(i);
                    }
                }
            }
        }
    }

    /**
     * Every callback is an empty default, so callers override only the ones they need.
     */
    public static class SeatListener {
        public void onShouHuClick() {}

        public void onZhuChiClick(String userid,String usernumber) {}

        public void onSeatClick(String userid, boolean lock, boolean mute,int seatIndex) {}

        public void onSelfMuteChanged(boolean mute) {}

        public void onSelfOnMicChanged(boolean onMic) {}
    }

    /**
     * 重置所有坐席
     */
    public void resetSeat() {
        // Covers indexes 0-7, with 4 resetting the host area. Indexes 5-7 have no views, so their
        // calls change nothing.
        resetSeat(0);
        resetSeat(1);
        resetSeat(2);
        resetSeat(3);
        resetSeat(4);
        resetSeat(5);
        resetSeat(6);
        resetSeat(7);
    }

    /**
     * The animation is stopped before the seat is redrawn from micUsers, and the muted icon is
     * hidden last.
     */
    public void resetSeat(int seat) {
        stopVoiceAnim(seat);
        refreshSeat(seat);
        hideMutedIcon(seat);
    }

    /**
     * The per-seat voicing flag makes repeated calls no-ops. The animation view is hidden only if
     * its drawable was created.
     */
    public void stopVoiceAnim(int seat) {
        switch (seat) {
            case 0:
                if(!seat0Voicing){
                    return;
                }
                seat0Voicing = false;
                if (seat0Anim != null) {
                    seat0Anim.stop();
                    seat0VoiceAnim.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if(!seat1Voicing){
                    return;
                }
                seat1Voicing = false;
                if (seat1Anim != null) {
                    seat1Anim.stop();
                    seat1VoiceAnim.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                if(!seat2Voicing){
                    return;
                }
                seat2Voicing = false;
                if (seat2Anim != null) {
                    seat2Anim.stop();
                    seat2VoiceAnim.setVisibility(INVISIBLE);
                }
                break;
            case 3:
                if(!seat3Voicing){
                    return;
                }
                seat3Voicing = false;
                if (seat3Anim != null) {
                    seat3Anim.stop();
                    seat3VoiceAnim.setVisibility(INVISIBLE);
                }
                break;
            case 4: //zhuchi
                if(!zhuChiVoicing){
                    return;
                }
                zhuChiVoicing = false;
                if (zhuChiAnim != null) {
                    zhuChiAnim.stop();
                    zhuChiVoiceAnim.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    /**
     * Shows the cached occupant, or the empty-seat image if there is none.
     */
    private void refreshSeat(int index) {
        if (micUsers != null && micUsers.get(index) != null) {
            showUserOnSeat(index, micUsers.get(index));
        } else {
            clearSeat(index);
        }
    }

    /**
     * Only guest seats 0-3 have a lock image; the host index 4 is left unchanged.
     */
    private void showLockedSeat(int index) {
        loadLockBitmap();
        switch (index) {
            case 0:
                seat0Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat0Avatar);
                seat0Avatar.setNeedXfer(false);
                seat0Avatar.setImageBitmap(lockBitmap);
                stopVoiceAnim(0);
                break;
            case 1:
                seat1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat1Avatar);
                seat1Avatar.setNeedXfer(false);
                seat1Avatar.setImageBitmap(lockBitmap);
                stopVoiceAnim(1);
                break;
            case 2:
                seat2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat2Avatar);
                seat2Avatar.setNeedXfer(false);
                seat2Avatar.setImageBitmap(lockBitmap);
                stopVoiceAnim(2);
                break;
            case 3:
                seat3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(seat3Avatar);
                seat3Avatar.setNeedXfer(false);
                seat3Avatar.setImageBitmap(lockBitmap);
                stopVoiceAnim(3);
                break;
            default:
                break;
        }
    }

    public void showZhuChi(String avatar, String name) {
        zhuChiAvatar.setVisibility(VISIBLE);
        zhuChiAvatar.setNeedXfer(true);
        // The avatar URL is built from zhuChiUserid, so setZhuChi must run first with the matching
        // user, as showUserOnSeat does.
        ImageLoader.loadImage(getContext(), zhuChiAvatar, ApiUrls.getAvatarByUid(zhuChiUserid, avatar));
        zhuChiNameView.setText(name);
    }

    private int selfIndex;

    /**
     * Returned as text. It is 0 until a seat first matches the local user.
     */
    public String getSelfIndex() {
        return selfIndex + "";
    }

    public String getZhuChiUserid() {
        return zhuChiUserid;
    }

    /**
     * selfOnMic is updated, and the listener told, only when the local user becomes or stops being
     * host. The second argument is stored as zhuChiName and later passed to onZhuChiClick;
     * showUserOnSeat passes usernumber here.
     */
    public void setZhuChi(String userid, String name) {
        String myUserid = UserCache.getInstance().getCache().userid;
        boolean wasMe = myUserid.equals(zhuChiUserid);
        this.zhuChiUserid = userid;
        this.zhuChiName = name;
        boolean isMe = myUserid.equals(zhuChiUserid);
        if (wasMe != isMe) {
            selfOnMic = isMe;
            if(listener != null) {
                listener.onSelfOnMicChanged(selfOnMic);
            }
        }
    }

    public boolean isSelfOnMic() {
        return selfOnMic;
    }

    /**
     * The animation runs only on an occupied seat; otherwise it is stopped. The voicing flag makes
     * a repeated start a no-op. Each seat's drawable is created on the first start and reused
     * after that.
     */
    public void startVoiceAnim(int index) {
        if(micUsers == null) {
            stopVoiceAnim(index);
            return;
        }
        MicStatusInfo.User user = micUsers.get(index);
        if(user == null) {
            stopVoiceAnim(index);
            return;
        }
        switch (index) {
            case 0:
                if(seat0Voicing) {
                    return;
                }
                seat0Voicing = true;
                if(seat0Anim == null) {
                    seat0VoiceAnim.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat0Anim = seat0VoiceAnim.getAnimationDrawable();
                }
                seat0VoiceAnim.setVisibility(VISIBLE);
                seat0Anim.start();
                break;
            case 1:
                if(seat1Voicing) {
                    return;
                }
                seat1Voicing = true;
                if(seat1Anim == null) {
                    seat1VoiceAnim.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat1Anim = seat1VoiceAnim.getAnimationDrawable();
                }
                seat1VoiceAnim.setVisibility(VISIBLE);
                seat1Anim.start();
                break;
            case 2:
                if(seat2Voicing) {
                    return;
                }
                seat2Voicing = true;
                if(seat2Anim == null) {
                    seat2VoiceAnim.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat2Anim = seat2VoiceAnim.getAnimationDrawable();
                }
                seat2VoiceAnim.setVisibility(VISIBLE);
                seat2Anim.start();
                break;
            case 3:
                if(seat3Voicing) {
                    return;
                }
                seat3Voicing = true;
                if(seat3Anim == null) {
                    seat3VoiceAnim.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat3Anim = seat3VoiceAnim.getAnimationDrawable();
                }
                seat3VoiceAnim.setVisibility(VISIBLE);
                seat3Anim.start();
                break;
            case 4:
                if(zhuChiVoicing) {
                    return;
                }
                zhuChiVoicing = true;
                if(zhuChiAnim == null) {
                    zhuChiVoiceAnim.setAnimationResId(R.drawable.dr_al_au_voice);
                    zhuChiAnim = zhuChiVoiceAnim.getAnimationDrawable();
                }
                zhuChiVoiceAnim.setVisibility(VISIBLE);
                zhuChiAnim.start();
                break;
        }

    }
}
