/*
 * Draws a room's seat panel with eight numbered seats and one zhuChi seat, each built from an
 * avatar, a name, a sound-wave animation and, for numbered seats, a no-voice icon. The panel does
 * nothing until show() marks it active and draws placeholders. After that, setUsers() and
 * setMicStatuses() diff incoming seat maps against the stored seatUsers and micStatuses and redraw
 * only the seats that changed. Seat indices 0–7 address the numbered seats and index 8 the zhuChi
 * seat. The panel tracks whether the current user holds a seat or the zhuChi role and reports
 * changes through a Listener. clear() returns the panel to its hidden, inactive state and recycles
 * the shared bitmaps, which are decoded again on the next show().
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.BitmapUtil;
import lib.util.StringUtil;

/**
 * Every per-seat helper routes on the same index: 0–7 go to the micUser1–micUser8 views, and 8
 * goes to the zhuChi views where the helper has a case for it.
 */
public class AudioAUserView extends RelativeLayout implements View.OnClickListener {
    public static String SEAT_TYPE = "8";
    /**
     * Read from styleable position 1 with a default of false. It decides how many indices the
     * update loops visit through getMaxIndex().
     */
    private boolean hasZhuChiSeat;
    private RelativeLayout micUser1Parent;
    private RelativeLayout micUser2Parent;
    private RelativeLayout micUser3Parent;
    private RelativeLayout micUser4Parent;
    private RelativeLayout micUser5Parent;
    private RelativeLayout micUser6Parent;
    private RelativeLayout micUser7Parent;
    private RelativeLayout micUser8Parent;
    private RelativeLayout zhuChiParent;


    private AnimationImageView micUser1SoundWave;
    private AnimationImageView micUser2SoundWave;
    private AnimationImageView micUser3SoundWave;
    private AnimationImageView micUser4SoundWave;
    private AnimationImageView micUser5SoundWave;
    private AnimationImageView micUser6SoundWave;
    private AnimationImageView micUser7SoundWave;
    private AnimationImageView micUser8SoundWave;
    private AnimationImageView zhuChiSoundWave;

    private XfermodeImageView micUser1Avatar;
    private XfermodeImageView micUser2Avatar;
    private XfermodeImageView micUser3Avatar;
    private XfermodeImageView micUser4Avatar;
    private XfermodeImageView micUser5Avatar;
    private XfermodeImageView micUser6Avatar;
    private XfermodeImageView micUser7Avatar;
    private XfermodeImageView micUser8Avatar;
    private XfermodeImageView zhuChiAvatar;

    private ImageView micUser1Border;
    private ImageView micUser2Border;
    private ImageView micUser3Border;
    private ImageView micUser4Border;
    private ImageView micUser5Border;
    private ImageView micUser6Border;
    private ImageView micUser7Border;
    private ImageView micUser8Border;
    private ImageView zhuChiBorder;

    private TextView micUser1Name;
    private TextView micUser2Name;
    private TextView micUser3Name;
    private TextView micUser4Name;
    private TextView micUser5Name;
    private TextView micUser6Name;
    private TextView micUser7Name;
    private TextView micUser8Name;
    private TextView zhuChiName;

    /**
     * Decoded from borderResId in show() and recycled in clearImages(). It is held so it can be
     * reused while it is still valid.
     */
    private Bitmap borderBitmap;
    /**
     * One placeholder bitmap shared by every empty avatar. Because clearImages() recycles it, each
     * use goes through loadDeSeatBitmap() or show() first.
     */
    private Bitmap deSeatBitmap;
    private Bitmap lockBitmap;

    private ImageView micUser1NoVoice;
    private ImageView micUser2NoVoice;
    private ImageView micUser3NoVoice;
    private ImageView micUser4NoVoice;
    private ImageView micUser5NoVoice;
    private ImageView micUser6NoVoice;
    private ImageView micUser7NoVoice;
    private ImageView micUser8NoVoice;
    private Bitmap noVoiceBitmap;

    /**
     * True between show() and clear(). setUsers() and setMicStatuses() return at once while it is
     * false, so updates that arrive before show() are dropped, not queued.
     */
    private boolean active = false;
    private Listener listener;
    private String zhuChiUserid;
    private String zhuChiUserNumber;

    /**
     * Holds -1 when the attribute is absent, and show() skips the border in that case.
     */
    private int borderResId;
    /**
     * The onMic value from the previous setUsers() call. A listener notification fires only when
     * the new value differs from it.
     */
    private boolean lastOnMic = false;
    private boolean onMic = false;
    /**
     * Set false when the current user's own seat turns muted and true when it is unmuted. It
     * starts true.
     */
    private boolean canMic = true;
    /**
     * Seat index of the current user from the last setUsers() that found them. It is not reset
     * when no seat matches, and it defaults to 0.
     */
    private int selfIndex;
    private boolean voicing = false;

    /**
     * Seat index to raw status string, created on the first active setMicStatuses() call. The
     * strings are read only through MicStatusInfo helpers.
     */
    private HashMap<Integer, String> micStatuses;
    /**
     * Seat index to occupant. setUsers() stores null for empty seats, so a present key with a null
     * value means the seat is empty.
     */
    private HashMap<Integer, MicStatusInfo.User> seatUsers;
    /**
     * One flag per seat index 0–8, meaning that seat's wave is animating. startVoice and stopVoice
     * test it so repeated calls do not restart or re-stop the animation.
     */
    private boolean voiceRunning0 = false;
    private boolean voiceRunning1 = false;
    private boolean voiceRunning2 = false;
    private boolean voiceRunning3 = false;
    private boolean voiceRunning4 = false;
    private boolean voiceRunning5 = false;
    private boolean voiceRunning6 = false;
    private boolean voiceRunning7 = false;
    private boolean voiceRunning8 = false;
    /**
     * Cached from each sound-wave view on the first startVoice for that seat. They are nulled in
     * clearImages() so the animation is fetched again.
     */
    private AnimationDrawable voiceDrawable0;
    private AnimationDrawable voiceDrawable1;
    private AnimationDrawable voiceDrawable2;
    private AnimationDrawable voiceDrawable3;
    private AnimationDrawable voiceDrawable4;
    private AnimationDrawable voiceDrawable5;
    private AnimationDrawable voiceDrawable6;
    private AnimationDrawable voiceDrawable7;
    private AnimationDrawable voiceDrawable8;

    public AudioAUserView(Context context) {
        super(context);
        initViews();
    }

    public AudioAUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only constructors that receive an AttributeSet read the border and zhuChi-seat
        // attributes. The plain-context constructor keeps borderResId at 0 and hasZhuChiSeat at
        // false.
        initAttrs(context, attrs, 0, 0);
        initViews();
    }

    /**
     * Attributes are read by position, 0 for the border resource and 1 for hasZhuChiSeat.
     * Reordering the styleable declaration would swap what these reads return.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioAUserView,
                defStyle, 0);
        borderResId = typedArray.getResourceId(0, -1);
        hasZhuChiSeat = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    public AudioAUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle, 0);
        initViews();
    }

    /**
     * Gathers what the listener needs for a numbered seat. The userid stays null for an empty seat
     * or before any setUsers(), and lock and mute stay false before any setMicStatuses(), so
     * clicks work at any time.
     */
    private void clickSeat(int index) {
        if (listener != null) {
            String userid = null;
            if (seatUsers != null) {
                MicStatusInfo.User user = seatUsers.get(index);
                if (user != null) {
                    userid = user.userid;
                }
            }
            boolean isLock = false;
            boolean isMute = false;
            if (micStatuses != null) {
                isLock = MicStatusInfo.isLock(micStatuses.get(index));
                isMute = MicStatusInfo.isMute(micStatuses.get(index));
            }
            listener.onMicClick(userid, isLock, isMute, index);
        }
    }

    private void reserved(int i) {

    }

    /**
     * Gives the exclusive upper bound for the update loops. With hasZhuChiSeat true it returns 8,
     * so the loops visit 0–7. With false it returns 9, so the loops also visit index 8, whose
     * entries reach the zhuChi views through showUser, resetSeat and startVoice case 8.
     */
    private int getMaxIndex() {
        if (hasZhuChiSeat) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * Decodes again when the bitmap is missing or was recycled by clearImages(). This makes it
     * safe to call before every use.
     */
    private void loadDeSeatBitmap() {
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

    /**
     * Covers only indices 0–7, so the zhuChi seat keeps its state when setUsers() receives a null
     * map.
     */
    private void resetAllSeats() {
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
     * Binds the views of all nine seats once. The zhuChi seat has no no-voice view, which is why
     * the mute helpers cover only 0–7.
     */
    private void initViews() {
        // The layout is attached to this view, so v is this view itself and the lookups search the
        // inflated children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_audiouser_view, this, true);
        zhuChiParent = v.findViewById(R.id.zhuchiRL);
        zhuChiSoundWave = v.findViewById(R.id.iv_zhuchi_shengbo);
        zhuChiAvatar = v.findViewById(R.id.iv_zhuchi_avatar);
        zhuChiBorder = v.findViewById(R.id.iv_zhuchi_bor);
        zhuChiName = v.findViewById(R.id.tv_zhuchi_name);

        micUser1Parent = v.findViewById(R.id.micuser1ParentRL);
        micUser1SoundWave = v.findViewById(R.id.iv_micuser1_shengbo);
        micUser1Avatar = v.findViewById(R.id.iv_micuser1_avatar);
        micUser1Border = v.findViewById(R.id.iv_micuser1_bor);
        micUser1Name = v.findViewById(R.id.tv_micuser1_name);
        micUser1NoVoice = v.findViewById(R.id.iv_micuser1_novoice);

        micUser2Parent = v.findViewById(R.id.micuser2ParentRL);
        micUser2SoundWave = v.findViewById(R.id.iv_micuser2_shengbo);
        micUser2Avatar = v.findViewById(R.id.iv_micuser2_avatar);
        micUser2Border = v.findViewById(R.id.iv_micuser2_bor);
        micUser2Name = v.findViewById(R.id.tv_micuser2_name);
        micUser2NoVoice = v.findViewById(R.id.iv_micuser2_novoice);

        micUser3Parent = v.findViewById(R.id.micuser3ParentRL);
        micUser3SoundWave = v.findViewById(R.id.iv_micuser3_shengbo);
        micUser3Avatar = v.findViewById(R.id.iv_micuser3_avatar);
        micUser3Border = v.findViewById(R.id.iv_micuser3_bor);
        micUser3Name = v.findViewById(R.id.tv_micuser3_name);
        micUser3NoVoice = v.findViewById(R.id.iv_micuser3_novoice);

        micUser4Parent = v.findViewById(R.id.micuser4ParentRL);
        micUser4SoundWave = v.findViewById(R.id.iv_micuser4_shengbo);
        micUser4Avatar = v.findViewById(R.id.iv_micuser4_avatar);
        micUser4Border = v.findViewById(R.id.iv_micuser4_bor);
        micUser4Name = v.findViewById(R.id.tv_micuser4_name);
        micUser4NoVoice = v.findViewById(R.id.iv_micuser4_novoice);

        micUser5Parent = v.findViewById(R.id.micuser5ParentRL);
        micUser5SoundWave = v.findViewById(R.id.iv_micuser5_shengbo);
        micUser5Avatar = v.findViewById(R.id.iv_micuser5_avatar);
        micUser5Border = v.findViewById(R.id.iv_micuser5_bor);
        micUser5Name = v.findViewById(R.id.tv_micuser5_name);
        micUser5NoVoice = v.findViewById(R.id.iv_micuser5_novoice);

        micUser6Parent = v.findViewById(R.id.micuser6ParentRL);
        micUser6SoundWave = v.findViewById(R.id.iv_micuser6_shengbo);
        micUser6Avatar = v.findViewById(R.id.iv_micuser6_avatar);
        micUser6Border = v.findViewById(R.id.iv_micuser6_bor);
        micUser6Name = v.findViewById(R.id.tv_micuser6_name);
        micUser6NoVoice = v.findViewById(R.id.iv_micuser6_novoice);

        micUser7Parent = v.findViewById(R.id.micuser7ParentRL);
        micUser7SoundWave = v.findViewById(R.id.iv_micuser7_shengbo);
        micUser7Avatar = v.findViewById(R.id.iv_micuser7_avatar);
        micUser7Border = v.findViewById(R.id.iv_micuser7_bor);
        micUser7Name = v.findViewById(R.id.tv_micuser7_name);
        micUser7NoVoice = v.findViewById(R.id.iv_micuser7_novoice);

        micUser8Parent = v.findViewById(R.id.micuser8ParentRL);
        micUser8SoundWave = v.findViewById(R.id.iv_micuser8_shengbo);
        micUser8Avatar = v.findViewById(R.id.iv_micuser8_avatar);
        micUser8Border = v.findViewById(R.id.iv_micuser8_bor);
        micUser8Name = v.findViewById(R.id.tv_micuser8_name);
        micUser8NoVoice = v.findViewById(R.id.iv_micuser8_novoice);


        // The panel stays hidden until show(), matching the inactive state.
        setVisibility(INVISIBLE);

        // All nine seat containers share this view as their click listener, and onClick() tells
        // them apart by view id.
        zhuChiParent.setOnClickListener(this);
        micUser1Parent.setOnClickListener(this);
        micUser2Parent.setOnClickListener(this);
        micUser3Parent.setOnClickListener(this);
        micUser4Parent.setOnClickListener(this);
        micUser5Parent.setOnClickListener(this);
        micUser6Parent.setOnClickListener(this);
        micUser7Parent.setOnClickListener(this);
        micUser8Parent.setOnClickListener(this);
    }

    /**
     * This returns false while zhuChiUserid is null, because equals on a null argument is false.
     */
    private boolean isSelfZhuChi() {
        String myid = UserCache.getInstance().getCache().userid;
        return myid.equals(zhuChiUserid);
    }

    /**
     * Calling setZhuChi(null, null) fires onZhuChiChanged(false) if the current user held the
     * role. The avatar falls back to deSeatBitmap as last loaded.
     */
    public void clearZhuChi() {
        setZhuChi(null, null);
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(deSeatBitmap);
        zhuChiName.setText("");
    }

    public boolean hasZhuChi() {
        return !StringUtil.isEmptyOrNull(zhuChiUserid);
    }

    /**
     * The maps are emptied, not nulled, so later updates after show() diff against empty state.
     * With empty state every incoming seat counts as new and is redrawn.
     */
    public void clear() {
        active = false;
        if (micStatuses != null) {
            micStatuses.clear();
        }
        if (seatUsers != null) {
            seatUsers.clear();
        }
        // This skips the notification when the current user is the zhuChi. In that case
        // zhuChiUserid is not cleared here.
        if (listener != null && !UserCache.getInstance().getCache().userid.equals(zhuChiUserid)) {
            listener.onZhuChiChanged(false);
        }
        lastOnMic = false;
        setVisibility(INVISIBLE);
        // Runs last, after the panel is hidden, so the bitmaps it recycles are no longer on
        // screen.
        clearImages();
    }

    public boolean getCanMic() {
        return canMic;
    }

    public boolean isActive() {
        return active;
    }

    public String getSelfIndex() {
        return String.valueOf(selfIndex);
    }

    public String getZhuChiUserid() {
        return zhuChiUserid;
    }


    public boolean isVoicing() {
        return voicing;
    }

    /**
     * Releases the shared bitmaps and wave animations. show() must run again before the seats
     * display placeholders, because deSeatBitmap, lockBitmap and noVoiceBitmap are nulled here.
     */
    public void clearImages() {
        // The border view is emptied before borderBitmap is recycled, so it never draws a recycled
        // bitmap.
        zhuChiBorder.setImageBitmap(null);
        if (borderBitmap != null) {
            if (!borderBitmap.isRecycled()) {
                borderBitmap.recycle();
            }
            borderBitmap = null;
        }
        ImageLoader.clearImage(micUser1Avatar);
        micUser1Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser2Avatar);
        micUser2Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser3Avatar);
        micUser3Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser4Avatar);
        micUser4Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser5Avatar);
        micUser5Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser6Avatar);
        micUser6Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser7Avatar);
        micUser7Avatar.setImageBitmap(null);

        ImageLoader.clearImage(micUser8Avatar);
        micUser8Avatar.setImageBitmap(null);

        // This happens after the numbered avatars were set to null above. The shared placeholder
        // is recycled only once, at the end.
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

        micUser1NoVoice.setImageBitmap(null);
        micUser2NoVoice.setImageBitmap(null);
        micUser3NoVoice.setImageBitmap(null);
        micUser4NoVoice.setImageBitmap(null);
        micUser5NoVoice.setImageBitmap(null);
        micUser6NoVoice.setImageBitmap(null);
        micUser7NoVoice.setImageBitmap(null);
        micUser8NoVoice.setImageBitmap(null);
        if (noVoiceBitmap != null) {
            if (!noVoiceBitmap.isRecycled()) {
                noVoiceBitmap.recycle();
            }
            noVoiceBitmap = null;
        }
        zhuChiSoundWave.release();
        micUser1SoundWave.release();
        micUser2SoundWave.release();
        micUser3SoundWave.release();
        micUser4SoundWave.release();
        micUser5SoundWave.release();
        micUser6SoundWave.release();
        micUser7SoundWave.release();
        micUser8SoundWave.release();
        // The waves were dropped with their views, so the next voice status starts them anew.
        voiceRunning0 = voiceRunning1 = voiceRunning2 = voiceRunning3 = voiceRunning4 = voiceRunning5 = voiceRunning6 = voiceRunning7 = voiceRunning8 = false;
        voiceDrawable0 = voiceDrawable1 = voiceDrawable2 = voiceDrawable3 = voiceDrawable4 = voiceDrawable5 = voiceDrawable6 = voiceDrawable7 = voiceDrawable8 = null;

    }


    /**
     * Turns the panel on and draws every seat empty: a placeholder avatar, the placeholder name
     * text and a hidden no-voice icon. Real occupants appear only after a later setUsers() call.
     */
    public void show() {
        active = true;
        // borderResId is -1 without the attribute and 0 from the plain constructor, and both skip
        // the border.
        if (borderResId > 0) {
            if (borderBitmap == null || borderBitmap.isRecycled()) {
                borderBitmap = BitmapUtil.resToBitmap(getResources(), borderResId);
            }
            zhuChiBorder.setImageBitmap(borderBitmap);
        }


        zhuChiName.setText("");
        // This must run before the avatars below use deSeatBitmap, because clearImages() may have
        // recycled and nulled it.
        loadDeSeatBitmap();
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(deSeatBitmap);

        micUser1Avatar.setNeedXfer(false);
        micUser1Avatar.setImageBitmap(deSeatBitmap);
        micUser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser1NoVoice.setVisibility(INVISIBLE);


        micUser2Avatar.setNeedXfer(false);
        micUser2Avatar.setImageBitmap(deSeatBitmap);
        micUser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser2NoVoice.setVisibility(INVISIBLE);

        micUser3Avatar.setNeedXfer(false);
        micUser3Avatar.setImageBitmap(deSeatBitmap);
        micUser3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser3NoVoice.setVisibility(INVISIBLE);

        micUser4Avatar.setNeedXfer(false);
        micUser4Avatar.setImageBitmap(deSeatBitmap);
        micUser4Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser4NoVoice.setVisibility(INVISIBLE);

        micUser5Avatar.setNeedXfer(false);
        micUser5Avatar.setImageBitmap(deSeatBitmap);
        micUser5Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser5NoVoice.setVisibility(INVISIBLE);

        micUser6Avatar.setNeedXfer(false);
        micUser6Avatar.setImageBitmap(deSeatBitmap);
        micUser6Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser6NoVoice.setVisibility(INVISIBLE);

        micUser7Avatar.setNeedXfer(false);
        micUser7Avatar.setImageBitmap(deSeatBitmap);
        micUser7Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser7NoVoice.setVisibility(INVISIBLE);

        micUser8Avatar.setNeedXfer(false);
        micUser8Avatar.setImageBitmap(deSeatBitmap);
        micUser8Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micUser8NoVoice.setVisibility(INVISIBLE);

        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Maps each numbered container to its seat index, for example micuser3ParentRL maps to
        // index 2. The zhuChi container bypasses clickSeat.
        switch (v.getId()) {
            case R.id.micuser1ParentRL:
                clickSeat(0);
                break;
            case R.id.micuser2ParentRL:
                clickSeat(1);
                break;
            case R.id.micuser3ParentRL:
                clickSeat(2);
                break;
            case R.id.micuser4ParentRL:
                clickSeat(3);
                break;
            case R.id.micuser5ParentRL:
                clickSeat(4);
                break;
            case R.id.micuser6ParentRL:
                clickSeat(5);
                break;
            case R.id.micuser7ParentRL:
                clickSeat(6);
                break;
            case R.id.micuser8ParentRL:
                clickSeat(7);
                break;
            // Passes the stored id and number as they are, including nulls when no zhuChi is set.
            case R.id.zhuchiRL:
                if (listener != null) {
                    listener.onZhuChiClick(zhuChiUserid, zhuChiUserNumber);
                }
                break;
        }
    }

    public void setCanMic(boolean b) {
        canMic = b;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    /**
     * Updates seat decorations from a new status map. The order is voice wave first, then mute
     * icon, then lock or redraw. startVoice only animates seats already in seatUsers, so calling
     * setUsers() before this lets a new occupant's wave start in the same update.
     */
    public void setMicStatuses(HashMap<Integer, String> statuses) {
        if (!active) {
            return;
        }
        if (micStatuses == null) {
            micStatuses = new HashMap<>();
        }
        // A null map resets every numbered seat through clearSeats() and forgets all stored
        // statuses.
        if (statuses == null) {
            clearSeats();
            micStatuses.clear();
        } else {
            // Seat keys outside the 0..getMaxIndex()-1 range in the incoming map are never read.
            for (int i = 0; i < getMaxIndex(); i++) {
                boolean needShow = false;
                boolean isSelf = false;
                if (seatUsers != null) {
                    MicStatusInfo.User user = seatUsers.get(i);
                    if (user != null) {
                        // This marks whether the seat belongs to the current user, so mute changes
                        // there update canMic and notify onSelfMuteChanged.
                        isSelf = user.userid.equals(UserCache.getInstance().getCache().userid);
                    }
                }
                String old = micStatuses.get(i);
                String current = statuses.get(i);
                // When MicStatusInfo says the change can be ignored, the stored status also stays
                // the old one. The next comparison is therefore against the old value.
                if (MicStatusInfo.shouldIgnore(old, current)) {
                    continue;
                }

                // This stores the status before redrawing. Here a null status records the seat as
                // having no status.
                micStatuses.put(i, current);
                // The three branches work like this: a removed status clears the seat, a first
                // status for the seat shows it, and a changed string shows it. An equal string
                // leaves needShow false and the seat untouched.
                if (current == null) {
                    clearSeat(i);
                } else if (old == null) {
                    needShow = true;
                } else if (!old.equals(current)) {
                    needShow = true;
                }
                // Example: the stored status for seat 2 is null and a non-null status arrives.
                // needShow becomes true, then the wave, the mute icon and the lock or redraw are
                // each applied for seat 2.
                if (needShow) {
                    if (MicStatusInfo.isVoice(current)) {
                        startVoice(i);
                    } else {
                        stopVoice(i);
                    }
                    // showNoVoice and hideNoVoice have no case for index 8, so only the self-mute
                    // bookkeeping here applies to the zhuChi seat.
                    if (MicStatusInfo.isMute(current)) {
                        showNoVoice(i);
                        if (isSelf) {
                            canMic = false;
                            if (listener != null) {
                                listener.onSelfMuteChanged(true);
                            }
                        }
                    } else {
                        hideNoVoice(i);
                        if (isSelf) {
                            canMic = true;
                            if (listener != null) {
                                listener.onSelfMuteChanged(false);
                            }
                        }
                    }
                    // showLock replaces the avatar and calls stopVoice. A status that reports both
                    // lock and voice therefore ends with the wave stopped.
                    if (MicStatusInfo.isLock(current)) {
                        showLock(i);
                    } else {
                        // Redrawing a voicing seat is skipped because showUser and resetSeat both
                        // call stopVoice, which would halt the wave just started above.
                        if (!MicStatusInfo.isVoice(current)) {
                            refreshSeat(i);
                        }
                    }
                }
            }
        }
    }

    public void setVoicing(boolean voice) {
        voicing = voice;
    }

    /**
     * Decodes the icon on demand because clearImages() may have recycled it. Index 8 and
     * out-of-range values match no case and do nothing.
     */
    private void showNoVoice(int i) {
        loadNoVoiceBitmap();
        switch (i) {
            case 0:
                micUser1NoVoice.setVisibility(VISIBLE);
                micUser1NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 1:
                micUser2NoVoice.setVisibility(VISIBLE);
                micUser2NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 2:
                micUser3NoVoice.setVisibility(VISIBLE);
                micUser3NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 3:
                micUser4NoVoice.setVisibility(VISIBLE);
                micUser4NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 4:
                micUser5NoVoice.setVisibility(VISIBLE);
                micUser5NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 5:
                micUser6NoVoice.setVisibility(VISIBLE);
                micUser6NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 6:
                micUser7NoVoice.setVisibility(VISIBLE);
                micUser7NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 7:
                micUser8NoVoice.setVisibility(VISIBLE);
                micUser8NoVoice.setImageBitmap(noVoiceBitmap);
                break;
        }
    }

    /**
     * Returns seat i to its empty look and stops its wave. This uses deSeatBitmap as currently
     * loaded.
     */
    private void resetSeat(int i) {
        switch (i) {
            case 0:
                micUser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser1Avatar);
                micUser1Avatar.setNeedXfer(false);
                micUser1Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(0);
                hideNoVoice(0);
                break;
            case 1:
                micUser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser2Avatar);
                micUser2Avatar.setNeedXfer(false);
                micUser2Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(1);
                hideNoVoice(1);
                break;
            case 2:
                micUser3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser3Avatar);
                micUser3Avatar.setNeedXfer(false);
                micUser3Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(2);
                hideNoVoice(2);
                break;
            case 3:
                micUser4Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser4Avatar);
                micUser4Avatar.setNeedXfer(false);
                micUser4Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(3);
                hideNoVoice(3);
                break;
            case 4:
                micUser5Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser5Avatar);
                micUser5Avatar.setNeedXfer(false);
                micUser5Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(4);
                hideNoVoice(4);
                break;
            case 5:
                micUser6Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser6Avatar);
                micUser6Avatar.setNeedXfer(false);
                micUser6Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(5);
                hideNoVoice(5);
                break;
            case 6:
                micUser7Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser7Avatar);
                micUser7Avatar.setNeedXfer(false);
                micUser7Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(6);
                hideNoVoice(6);
                break;
            case 7:
                micUser8Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser8Avatar);
                micUser8Avatar.setNeedXfer(false);
                micUser8Avatar.setImageBitmap(deSeatBitmap);
                stopVoice(7);
                hideNoVoice(7);
                break;
            // The zhuChi seat resets through clearZhuChi(), which also clears the stored zhuChi id
            // and may notify the listener.
            case 8:
                clearZhuChi();
                stopVoice(8);
                break;
        }
    }

    /**
     * A seat already marked stopped returns at once. This makes repeated calls from showUser,
     * resetSeat and showLock cheap.
     */
    public void stopVoice(int seatIndex) {
        switch (seatIndex) {
            case 0:
                if (!voiceRunning0) {
                    return;
                }
                voiceRunning0 = false;
                // After clearImages() the drawable is null. Then only the flag is cleared, and the
                // view was already released.
                if (voiceDrawable0 != null) {
                    voiceDrawable0.stop();
                    micUser1SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (!voiceRunning1) {
                    return;
                }
                voiceRunning1 = false;
                if (voiceDrawable1 != null) {
                    voiceDrawable1.stop();
                    micUser2SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                if (!voiceRunning2) {
                    return;
                }
                voiceRunning2 = false;
                if (voiceDrawable2 != null) {
                    voiceDrawable2.stop();
                    micUser3SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 3:
                if (!voiceRunning3) {
                    return;
                }
                voiceRunning3 = false;
                if (voiceDrawable3 != null) {
                    voiceDrawable3.stop();
                    micUser4SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 4:
                if (!voiceRunning4) {
                    return;
                }
                voiceRunning4 = false;
                if (voiceDrawable4 != null) {
                    voiceDrawable4.stop();
                    micUser5SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (!voiceRunning5) {
                    return;
                }
                voiceRunning5 = false;
                if (voiceDrawable5 != null) {
                    voiceDrawable5.stop();
                    micUser6SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 6:
                if (!voiceRunning6) {
                    return;
                }
                voiceRunning6 = false;
                if (voiceDrawable6 != null) {
                    voiceDrawable6.stop();
                    micUser7SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 7:
                if (!voiceRunning7) {
                    return;
                }
                voiceRunning7 = false;
                if (voiceDrawable7 != null) {
                    voiceDrawable7.stop();
                    micUser8SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 8:
                if (!voiceRunning8) {
                    return;
                }
                voiceRunning8 = false;
                if (voiceDrawable8 != null) {
                    voiceDrawable8.stop();
                    zhuChiSoundWave.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    /**
     * This reports false before any status has arrived.
     */
    public boolean isSeatLocked(String index) {
        // Parses before the null check, so a non-numeric index throws NumberFormatException from
        // Integer.valueOf even when no statuses exist.
        int pos = Integer.valueOf(index);
        if (micStatuses == null) {
            return false;
        }
        return MicStatusInfo.isLock(micStatuses.get(pos));
    }

    /**
     * setZhuChi() must run first, because the avatar URL is built from the stored zhuChiUserid.
     * showUser case 8 keeps that order.
     */
    public void setZhuChiInfo(String avatar, String nickname) {
        zhuChiAvatar.setVisibility(VISIBLE);
        zhuChiAvatar.setNeedXfer(true);
        // Turns needXfer on for a loaded avatar, the opposite of the placeholder paths, which turn
        // it off.
        ImageLoader.loadImage(getContext(), zhuChiAvatar, ApiUrls.getAvatarByUid(zhuChiUserid, avatar));
        zhuChiName.setText(nickname);
    }

    /**
     * Covers indices 0–7 only. Each seat is redrawn from seatUsers, so occupied seats keep their
     * user while waves and mute icons are removed.
     */
    public void clearSeats() {
        clearSeat(0);
        clearSeat(1);
        clearSeat(2);
        clearSeat(3);
        clearSeat(4);
        clearSeat(5);
        clearSeat(6);
        clearSeat(7);
    }

    /**
     * This reflects the last setUsers() or setZhuChi() change: true when the current user holds a
     * seat or the zhuChi role.
     */
    public boolean isOnMic() {
        return onMic;
    }

    /**
     * The index of the seat the user sits on, or "" when the user is not seated.
     */
    public String getSeatNumber(String userid) {
        if (seatUsers == null || StringUtil.isEmptyOrNull(userid)) {
            return "";
        }
        // Scans all entries, skipping null ones stored for empty seats. If one userid sat in two
        // seats, the first found in HashMap order would win.
        for (Integer key : seatUsers.keySet()) {
            MicStatusInfo.User user = seatUsers.get(key);
            if (user != null && userid.equals(user.userid)) {
                return String.valueOf(key);
            }
        }
        return "";
    }

    /**
     * Whether the user's seat is muted; an unseated user is not.
     */
    public boolean isMuted(String userid) {
        // The seat string from getSeatNumber is either empty or a decimal key, so the parse below
        // cannot fail.
        String seat = getSeatNumber(userid);
        if (seat.isEmpty() || micStatuses == null) {
            return false;
        }
        return MicStatusInfo.isMute(micStatuses.get(Integer.valueOf(seat)));
    }

    /**
     * Animates the wave for a seat only while seatUsers holds a user there. Otherwise the seat's
     * wave is stopped, so an empty seat never shows a wave.
     */
    public void startVoice(int seatIndex) {
        if (seatUsers == null) {
            stopVoice(seatIndex);
            return;
        }
        MicStatusInfo.User user = seatUsers.get(seatIndex);
        if (user == null) {
            stopVoice(seatIndex);
            return;
        }
        switch (seatIndex) {
            case 0:
                if (voiceRunning0) {
                    return;
                }
                voiceRunning0 = true;
                // The animation resource is set once per view and the drawable cached.
                // clearImages() nulls the cache, so the first start after it sets the resource
                // again.
                if (voiceDrawable0 == null) {
                    micUser1SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable0 = micUser1SoundWave.getAnimationDrawable();
                }
                micUser1SoundWave.setVisibility(VISIBLE);
                voiceDrawable0.start();
                break;
            case 1:
                if (voiceRunning1) {
                    return;
                }
                voiceRunning1 = true;
                if (voiceDrawable1 == null) {
                    micUser2SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable1 = micUser2SoundWave.getAnimationDrawable();
                }
                micUser2SoundWave.setVisibility(VISIBLE);
                voiceDrawable1.start();
                break;
            case 2:
                if (voiceRunning2) {
                    return;
                }
                voiceRunning2 = true;
                if (voiceDrawable2 == null) {
                    micUser3SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable2 = micUser3SoundWave.getAnimationDrawable();
                }
                micUser3SoundWave.setVisibility(VISIBLE);
                voiceDrawable2.start();
                break;
            case 3:
                if (voiceRunning3) {
                    return;
                }
                voiceRunning3 = true;
                if (voiceDrawable3 == null) {
                    micUser4SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable3 = micUser4SoundWave.getAnimationDrawable();
                }
                micUser4SoundWave.setVisibility(VISIBLE);
                voiceDrawable3.start();
                break;
            case 4:
                if (voiceRunning4) {
                    return;
                }
                voiceRunning4 = true;
                if (voiceDrawable4 == null) {
                    micUser5SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable4 = micUser5SoundWave.getAnimationDrawable();
                }
                micUser5SoundWave.setVisibility(VISIBLE);
                voiceDrawable4.start();
                break;
            case 5:
                if (voiceRunning5) {
                    return;
                }
                voiceRunning5 = true;
                if (voiceDrawable5 == null) {
                    micUser6SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable5 = micUser6SoundWave.getAnimationDrawable();
                }
                micUser6SoundWave.setVisibility(VISIBLE);
                voiceDrawable5.start();
                break;
            case 6:
                if (voiceRunning6) {
                    return;
                }
                voiceRunning6 = true;
                if (voiceDrawable6 == null) {
                    micUser7SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable6 = micUser7SoundWave.getAnimationDrawable();
                }
                micUser7SoundWave.setVisibility(VISIBLE);
                voiceDrawable6.start();
                break;
            case 7:
                if (voiceRunning7) {
                    return;
                }
                voiceRunning7 = true;
                if (voiceDrawable7 == null) {
                    micUser8SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable7 = micUser8SoundWave.getAnimationDrawable();
                }
                micUser8SoundWave.setVisibility(VISIBLE);
                voiceDrawable7.start();
                break;
            case 8:
                if (voiceRunning8) {
                    return;
                }
                voiceRunning8 = true;
                if (voiceDrawable8 == null) {
                    zhuChiSoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    voiceDrawable8 = zhuChiSoundWave.getAnimationDrawable();
                }
                zhuChiSoundWave.setVisibility(VISIBLE);
                voiceDrawable8.start();
                break;
        }
    }

    /**
     * Draws a locked seat as the lock bitmap with the placeholder name and stops its wave. The
     * zhuChi index 8 has no case, so it is never drawn as locked.
     */
    private void showLock(int seatIndex) {
        loadLockBitmap();
        switch (seatIndex) {
            case 0:
                micUser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser1Avatar);
                micUser1Avatar.setNeedXfer(false);
                micUser1Avatar.setImageBitmap(lockBitmap);
                stopVoice(0);
                break;
            case 1:
                micUser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser2Avatar);
                micUser2Avatar.setNeedXfer(false);
                micUser2Avatar.setImageBitmap(lockBitmap);
                stopVoice(1);
                break;
            case 2:
                micUser3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser3Avatar);
                micUser3Avatar.setNeedXfer(false);
                micUser3Avatar.setImageBitmap(lockBitmap);
                stopVoice(2);
                break;
            case 3:
                micUser4Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser4Avatar);
                micUser4Avatar.setNeedXfer(false);
                micUser4Avatar.setImageBitmap(lockBitmap);
                stopVoice(3);
                break;
            case 4:
                micUser5Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser5Avatar);
                micUser5Avatar.setNeedXfer(false);
                micUser5Avatar.setImageBitmap(lockBitmap);
                stopVoice(4);
                break;
            case 5:
                micUser6Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser6Avatar);
                micUser6Avatar.setNeedXfer(false);
                micUser6Avatar.setImageBitmap(lockBitmap);
                stopVoice(5);
                break;
            case 6:
                micUser7Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser7Avatar);
                micUser7Avatar.setNeedXfer(false);
                micUser7Avatar.setImageBitmap(lockBitmap);
                stopVoice(6);
                break;
            case 7:
                micUser8Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micUser8Avatar);
                micUser8Avatar.setNeedXfer(false);
                micUser8Avatar.setImageBitmap(lockBitmap);
                stopVoice(7);
                break;
        }
    }

    /**
     * Redraws the seat from seatUsers with its wave and mute icon removed. For index 8 the icon
     * step does nothing.
     */
    public void clearSeat(int i) {
        stopVoice(i);
        refreshSeat(i);
        hideNoVoice(i);
    }

    /**
     * Diffs a new occupant map against seatUsers and redraws seats whose userid changed. It also
     * recomputes onMic for the current user. The statuses map is used only to keep locked seats
     * from being reset when they empty.
     */
    public void setUsers(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> statuses) {
        if (!active) {
            return;
        }
        if (seatUsers == null) {
            seatUsers = new HashMap<>();
        }
        boolean hasSelf = false;
        // A null map resets seats 0–7 and forgets all occupants, and onMic is then decided by the
        // zhuChi role alone.
        if (users == null) {
            resetAllSeats();
            seatUsers.clear();
        } else {
            // Seats in range are all overwritten, so a seat missing from users is stored as null.
            for (int i = 0; i < getMaxIndex(); i++) {
                MicStatusInfo.User old = null;
                if (seatUsers != null) {
                    old = seatUsers.get(i);
                }
                MicStatusInfo.User current = users.get(i);
                // This is stored before redrawing, so showUser, resetSeat and startVoice see the
                // new occupant.
                seatUsers.put(i, current);
                if (current == null) {
                    // With a null statuses map an emptied seat is not reset and keeps showing its
                    // previous occupant.
                    if (statuses != null) {
                        boolean lock = MicStatusInfo.isLock(statuses.get(i));
                        if (!lock) {
                            resetSeat(i);
                        }
                    }
                } else {
                    // Example: the current user appears at index 5, so selfIndex becomes 5 and
                    // hasSelf is true.
                    if (current.userid.equals(UserCache.getInstance().getCache().userid)) {
                        selfIndex = i;
                        hasSelf = true;
                    }
                    // The same userid in the same seat is not redrawn, so a changed nickname or
                    // avatar alone does not refresh the seat.
                    if (old == null || !current.userid.equals(old.userid)) {
                        showUser(i, current);
                    }
                }
            }
        }
        // Example: lastOnMic is false and the current user now sits at seat 5, so onMic is true.
        // The listener then gets onZhuChiChanged(true), unless the current user is the zhuChi.
        onMic = hasSelf || isSelfZhuChi();
        if (lastOnMic != onMic) {
            if (listener != null) {
                // This return also skips the assignment to lastOnMic below. While the current user
                // is the zhuChi, lastOnMic keeps its earlier value.
                if (isSelfZhuChi()) {
                    return;
                }
                listener.onZhuChiChanged(onMic);
            }
        }
        lastOnMic = onMic;
    }


    /**
     * Stores the zhuChi id and number. The listener is notified only when the current user gains
     * or loses the role, and onMic is overwritten with the new role state.
     */
    public void setZhuChi(String zhuChiUserid, String number) {
        // Compares against the old stored id before it is replaced. A null old id gives false.
        boolean lastZC = UserCache.getInstance().getCache().userid.equals(this.zhuChiUserid);
        this.zhuChiUserid = zhuChiUserid;
        this.zhuChiUserNumber = number;
        boolean currentZC = UserCache.getInstance().getCache().userid.equals(this.zhuChiUserid);
        // Example: the stored id is another user's and the new one is the current user's, so
        // lastZC is false and currentZC is true, and onZhuChiChanged(true) fires.
        if (lastZC != currentZC) {
            onMic = currentZC;
            if (listener != null) {
                listener.onZhuChiChanged(onMic);
            }
        }
    }

    /**
     * Also removes the bitmap from the icon, so a later clearImages() can recycle noVoiceBitmap
     * without it being on screen.
     */
    private void hideNoVoice(int i) {
        switch (i) {
            case 0:
                micUser1NoVoice.setVisibility(INVISIBLE);
                micUser1NoVoice.setImageBitmap(null);
                break;
            case 1:
                micUser2NoVoice.setVisibility(INVISIBLE);
                micUser2NoVoice.setImageBitmap(null);
                break;
            case 2:
                micUser3NoVoice.setVisibility(INVISIBLE);
                micUser3NoVoice.setImageBitmap(null);
                break;
            case 3:
                micUser4NoVoice.setVisibility(INVISIBLE);
                micUser4NoVoice.setImageBitmap(null);
                break;
            case 4:
                micUser5NoVoice.setVisibility(INVISIBLE);
                micUser5NoVoice.setImageBitmap(null);
                break;
            case 5:
                micUser6NoVoice.setVisibility(INVISIBLE);
                micUser6NoVoice.setImageBitmap(null);
                break;
            case 6:
                micUser7NoVoice.setVisibility(INVISIBLE);
                micUser7NoVoice.setImageBitmap(null);
                break;
            case 7:
                micUser8NoVoice.setVisibility(INVISIBLE);
                micUser8NoVoice.setImageBitmap(null);
                break;
        }
    }

    /**
     * Draws a numbered occupant from the user's nickname and avatar, or for index 8 makes them the
     * zhuChi. The wave is always stopped and restarts only when setMicStatuses() calls startVoice
     * for the seat.
     */
    private void showUser(int seatIndex, MicStatusInfo.User user) {
        switch (seatIndex) {
            case 0:
                micUser1Name.setText(user.nickname);
                micUser1Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser1Avatar, user.getAvatar());
                stopVoice(0);
                break;
            case 1:
                micUser2Name.setText(user.nickname);
                micUser2Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser2Avatar, user.getAvatar());
                stopVoice(1);
                break;
            case 2:
                micUser3Name.setText(user.nickname);
                micUser3Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser3Avatar, user.getAvatar());
                stopVoice(2);
                break;
            case 3:
                micUser4Name.setText(user.nickname);
                micUser4Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser4Avatar, user.getAvatar());
                stopVoice(3);
                break;
            case 4:
                micUser5Name.setText(user.nickname);
                micUser5Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser5Avatar, user.getAvatar());
                stopVoice(4);
                break;
            case 5:
                micUser6Name.setText(user.nickname);
                micUser6Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser6Avatar, user.getAvatar());
                stopVoice(5);
                break;
            case 6:
                micUser7Name.setText(user.nickname);
                micUser7Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser7Avatar, user.getAvatar());
                stopVoice(6);
                break;
            case 7:
                micUser8Name.setText(user.nickname);
                micUser8Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser8Avatar, user.getAvatar());
                stopVoice(7);
                break;
            // This stores the user as zhuChi before loading the avatar, because setZhuChiInfo
            // builds the URL from the stored id. It may also notify onZhuChiChanged.
            case 8:
                setZhuChi(user.userid, user.usernumber);
                setZhuChiInfo(user.getAvatar(), user.nickname);
                stopVoice(8);
                break;
        }
    }


    /**
     * This behaves like the other attribute constructors, but also forwards defStyleRes to the
     * superclass.
     */
    public AudioAUserView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttrs(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    /**
     * Redraws seat i from stored state. An occupant is drawn with showUser and an empty or unknown
     * seat with resetSeat, and both paths stop the seat's wave.
     */
    private void refreshSeat(int i) {
        if (seatUsers != null && seatUsers.get(i) != null) {
            showUser(i, seatUsers.get(i));
        } else {
            resetSeat(i);
        }
    }


    /**
     * A concrete class with empty methods, so a caller overrides only the callbacks it needs.
     */
    public static class Listener {

        /**
         * The userid is null for an empty seat, and locked and mute are false when no status is
         * stored.
         */
        public void onMicClick(String userid, boolean locked, boolean mute, int index) {

        }

        /**
         * The arguments are null until a zhuChi has been set.
         */
        public void onZhuChiClick(String userid, String number) {

        }

        /**
         * This fires when the current user's seat or zhuChi state changes, and also with false
         * from clear() unless the current user is the zhuChi.
         */
        public void onZhuChiChanged(boolean onMic) {

        }

        /**
         * This fires only for the current user's own seat, when its mute state changes in
         * setMicStatuses().
         */
        public void onSelfMuteChanged(boolean is) {

        }
    }
}
