/*
 * Draws an order-room seat panel and forwards every click on it to an OrderListener. The panel has
 * a host seat (index 8), a boss seat (index 9) and eight mic seats (indices 0 to 7), plus four
 * action texts and up to three views supplied by the caller. The caller first calls showSeats,
 * which turns updates on and draws placeholders. After that, setMicUsers binds users to seat
 * indices and setMicStatuses applies voice, mute and lock states; both skip seats whose user or
 * status has not changed, compared against the two maps this view keeps. Those maps, the per-seat
 * wave flags and the lazily decoded bitmaps are shared state, and resetOrderView and
 * recycleBitmaps tear them down. Whether the current user sits on a seat or is host is tracked and
 * reported through onSeatedChanged.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.content.Context;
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
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.BitmapUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * The class is its own click listener, so a single onClick routes every registered child view by
 * its id instead of each view having its own listener object.
 */
public class OrderUserView extends RelativeLayout implements View.OnClickListener {
    public static String orderType = "8";
    private RelativeLayout zhuChiParent;//房主
    /**
     * Each Shengbo view hosts the speaking-wave animation for its seat. showSeatAnimation loads
     * that animation into it the first time it is needed and caches the drawable in the matching
     * Drawable field.
     */
    private AnimationImageView zhuChiShengbo;
    private XfermodeImageView zhuChiAvatar;
    private ImageView zhuChiBor;
    private TextView zhuChiName;

    private RelativeLayout bossParent;//派单位
    private AnimationImageView bossShengbo;
    private XfermodeImageView bossAvatar;
    private ImageView bossBor;
    private ImageView bossNoVoice;
    private TextView bossName;

    /**
     * Each micuserN group backs seat index N minus 1, so micuser1 is index 0 and micuser8 is index
     * 7. Every per-seat switch in this class, as well as onClick, uses that offset.
     */
    private RelativeLayout micuser1Parent;
    private AnimationImageView micuser1Shengbo;
    private XfermodeImageView micuser1Avatar;
    private ImageView micuser1Bor;
    private TextView micuser1Name;
    private ImageView micuser1NoVoice;

    private RelativeLayout micuser2Parent;
    private AnimationImageView micuser2Shengbo;
    private XfermodeImageView micuser2Avatar;
    private ImageView micuser2Bor;
    private TextView micuser2Name;
    private ImageView micuser2NoVoice;

    private RelativeLayout micuser3Parent;
    private AnimationImageView micuser3Shengbo;
    private XfermodeImageView micuser3Avatar;
    private ImageView micuser3Bor;
    private TextView micuser3Name;
    private ImageView micuser3NoVoice;

    private RelativeLayout micuser4Parent;
    private AnimationImageView micuser4Shengbo;
    private XfermodeImageView micuser4Avatar;
    private ImageView micuser4Bor;
    private TextView micuser4Name;
    private ImageView micuser4NoVoice;

    private RelativeLayout micuser5Parent;
    private AnimationImageView micuser5Shengbo;
    private XfermodeImageView micuser5Avatar;
    private ImageView micuser5Bor;
    private TextView micuser5Name;
    private ImageView micuser5NoVoice;

    private RelativeLayout micuser6Parent;
    private AnimationImageView micuser6Shengbo;
    private XfermodeImageView micuser6Avatar;
    private ImageView micuser6Bor;
    private TextView micuser6Name;
    private ImageView micuser6NoVoice;

    private RelativeLayout micuser7Parent;
    private AnimationImageView micuser7Shengbo;
    private XfermodeImageView micuser7Avatar;
    private ImageView micuser7Bor;
    private TextView micuser7Name;
    private ImageView micuser7NoVoice;

    private RelativeLayout micuser8Parent;
    private AnimationImageView micuser8Shengbo;
    private XfermodeImageView micuser8Avatar;
    private ImageView micuser8Bor;
    private TextView micuser8Name;
    private ImageView micuser8NoVoice;

    /**
     * The four action texts whose visibility the show*State methods switch. initViews registers
     * each one for clicks, which onClick routes to onBossWaitClick, onDianClick, onPaiClick and
     * onBossDownClick.
     */
    private TextView bossWaitText;
    private TextView pointText;
    private TextView paiText;
    private TextView bossDownText;

    /**
     * These views are not part of the inflated layout; they are handed in through
     * setOrderEditView, setOrderListBtn and setPointView. They stay null until then, which is why
     * every use checks them for null first.
     */
    private ImageView orderEditView;
    private TextView orderListView;
    private View pointView;

    /**
     * Written only by setZhuChiUser, and set back to null by clearZhuChiSeat. showZhuChiInfo
     * builds the host avatar URL from this id, so the id must be set before that call.
     */
    private String zhuChiUserid;//房主id
    private String zhuChiUsernumber;

    /**
     * May be null; every forwarding method checks it, so clicks and seat changes are dropped
     * silently until setListener is called.
     */
    private OrderListener listener;
    /**
     * Gate for setMicUsers and setMicStatuses: both return at once while this is false. showSeats
     * sets it to true and resetOrderView sets it back to false.
     */
    private boolean seatsEnabled = false;
    /**
     * Value of onSeat at the end of the previous setMicUsers call. Comparing the two is how a
     * change of seated state is detected, so onSeatedChanged fires on a change and not on every
     * update.
     */
    private boolean wasOnSeat = false;
    /**
     * True when the current user's id was found on any index 0 to 9 in the latest setMicUsers
     * call. setZhuChiUser also writes it when the user gains or loses the host seat.
     */
    private boolean onSeat = false;
    /**
     * Lowered or raised by setMicStatuses whenever a changed status reaches the current user's
     * seat with or without mute; setCanMic can also set it directly.
     */
    private boolean canMic = true;
    private boolean voicing = false;
    /**
     * Index of the current user's seat as last found by setMicUsers; 0 until one is found. It is
     * not cleared when the user leaves, so read it together with getOnSeat.
     */
    private int selfIndex;
    /**
     * Each seat pairs a cached AnimationDrawable with a flag. The flag records whether the wave is
     * running, so start and stop calls that repeat the current state return early instead of
     * restarting or stopping the drawable again.
     */
    private AnimationDrawable micuser1Drawable;
    private boolean micuser1Animating = false;
    private AnimationDrawable micuser2Drawable;
    private boolean micuser2Animating = false;
    private AnimationDrawable micuser3Drawable;
    private boolean micuser3Animating = false;
    private AnimationDrawable micuser4Drawable;
    private boolean micuser4Animating = false;
    private AnimationDrawable micuser5Drawable;
    private boolean micuser5Animating = false;
    private AnimationDrawable micuser6Drawable;
    private boolean micuser6Animating = false;
    private AnimationDrawable micuser7Drawable;
    private boolean micuser7Animating = false;
    private AnimationDrawable micuser8Drawable;
    private boolean micuser8Animating = false;
    private AnimationDrawable bossDrawable;
    private boolean bossAnimatingFlag = false;
    private AnimationDrawable zhuChiDrawable;
    private boolean zhuChiAnimatingFlag = false;

    /**
     * All four constructors end in initViews, which inflates the layout and leaves the panel
     * invisible until showSeats is called.
     */
    public OrderUserView(Context context) {
        super(context);
        initViews();
    }

    public OrderUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
        initViews();
    }

    public OrderUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public OrderUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Mic seat views map to seat indices 0 to 7 (micuser3ParentRL becomes onSeatClick(2)), and the
     * boss seat maps to index 9, so both go through the same onMicClick callback. The order-list
     * and order-edit ids arrive here only after setOrderListBtn or setOrderEditView has registered
     * those external views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuchiRL:
                onZhuChiClick();
                break;
            case R.id.bossRL:
                onSeatClick(9);
                break;
            case R.id.micuser1ParentRL:
                onSeatClick(0);
                break;
            case R.id.micuser2ParentRL:
                onSeatClick(1);
                break;
            case R.id.micuser3ParentRL:
                onSeatClick(2);
                break;
            case R.id.micuser4ParentRL:
                onSeatClick(3);
                break;
            case R.id.micuser5ParentRL:
                onSeatClick(4);
                break;
            case R.id.micuser6ParentRL:
                onSeatClick(5);
                break;
            case R.id.micuser7ParentRL:
                onSeatClick(6);
                break;
            case R.id.micuser8ParentRL:
                onSeatClick(7);
                break;
            case R.id.tv_boss_wait:
                onBossWaitClick();
                break;
            case R.id.tv_dian:
                onDianClick();
                break;
            case R.id.tv_pai:
                onPaiClick();
                break;
            case R.id.tv_boss_xia:
                onBossDownClick();
                break;
            case R.id.iv_order_edit:
                onOrderEditClick();
                break;
            case R.id.tv_order_list:
                onOrderListClick();
                break;
        }
    }

    /**
     * 房主位点击
     */
    private void onZhuChiClick() {
        // Both ids are null when no host is set, for example after clearZhuChiSeat, so the
        // listener must accept nulls.
        if (listener != null) {
            listener.onZhuChiClick(zhuChiUserid, zhuChiUsernumber);
        }

    }

    /**
     * Takes the seat index as a decimal string, such as the one getSelfIndex returns. A
     * non-numeric string throws NumberFormatException from Integer.valueOf.
     */
    public boolean isSeatLocked(String textIndex) {
        int index = Integer.valueOf(textIndex);
        // No status map exists until setMicStatuses has run once with seats enabled, and in that
        // case every seat reports unlocked.
        if (micStatuses == null) {
            return false;
        }
        return MicStatusInfo.isLock(micStatuses.get(index));
    }

    /**
     * Inserts the text into the orderroom_bosswait_format string resource through String.format,
     * so the resource must contain a matching format specifier.
     */
    public void setBossWaitText(String text) {
        bossWaitText.setText(String.format(getContext().getResources()
                .getString(R.string.orderroom_bosswait_format), text));
    }

    /**
     * 派单按钮点击
     */
    private void onPaiClick() {
        // Forwards the tap on paiText; the listener decides what follows.
        if (listener != null) {
            listener.onPaiClick();
        }

    }

    /**
     * 下麦按钮点击
     */
    private void onBossDownClick() {
        if (listener != null) {
            listener.onBossDownClick();
        }

    }

    /**
     * 编辑按钮点击，执行编辑
     */

    private void onOrderEditClick() {
        if (listener != null) {
            listener.onOrderEditClick();
        }

    }

    /**
     * 列表按钮点击
     */
    private void onOrderListClick() {
        if (listener != null) {
            listener.onOrderListClick();
        }

    }

    /**
     * 等待按钮点击
     */
    private void onBossWaitClick() {
        if (listener != null) {
            listener.onBossWaitClick();
        }

    }

    /**
     * Decided by StringUtil.isEmptyOrNull on the stored host id, which clearZhuChiSeat and an
     * empty host seat in setMicUsers set back to null.
     */
    public boolean hasZhuChiUser() {
        return !StringUtil.isEmptyOrNull(zhuChiUserid);
    }

    /**
     * 麦位点击，回调麦上用户及锁麦、禁麦状态
     */
    private void onSeatClick(int index) {
        // The index is 0 to 7 for mic seats and 9 for the boss seat. userid stays null when the
        // seat is empty or no users have arrived yet. Lock and mute default to false until a
        // status map exists, so the listener sees an empty, unlocked, unmuted seat before the
        // first update.
        if (listener != null) {
            String userid = null;
            if (micUsers != null) {
                MicStatusInfo.User user = micUsers.get(index);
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

    /**
     * The avatar URL is built from the zhuChiUserid field, not from an argument, so setZhuChiUser
     * must run first; bindSeatUser keeps that order for index 8.
     */
    public void showZhuChiInfo(String zhuChiAvatar, String zhuChiName) {
        this.zhuChiAvatar.setVisibility(View.VISIBLE);
        this.zhuChiAvatar.setNeedXfer(true);
        ImageLoader.loadImage(getContext(), this.zhuChiAvatar, ApiUrls.getAvatarByUid(zhuChiUserid, zhuChiAvatar));
        this.zhuChiName.setText(zhuChiName);
    }

    /**
     * Shows only the external order-list button and hides all four action texts and the edit
     * button. INVISIBLE keeps each view's layout space, so the panel does not shift between
     * states.
     */
    public void showOrderListState() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.INVISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the same visibilities as showOrderListState: every action text and the edit button
     * hidden, the list button shown.
     */
    public void showIdleOrderListState() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.INVISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves paiText as the only visible action text and shows the edit button in place of the
     * list button.
     */
    public void showPaiState() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.VISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.VISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the same visibilities as showPaiState.
     */
    public void showPaiStateAlt() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.VISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.VISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaves bossDownText as the only visible action text, hides the edit button and shows the
     * list button.
     */
    public void showBossDownState() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.VISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.INVISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves bossWaitText as the only visible action text and shows the list button rather than
     * the edit button.
     */
    public void showBossWaitAndOrderList() {
        bossWaitText.setVisibility(View.VISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.INVISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also leaves bossWaitText as the only visible action text, but swaps the buttons compared
     * with showBossWaitAndOrderList: the edit button is shown and the list button hidden.
     */
    public void showBossWaitState() {
        bossWaitText.setVisibility(View.VISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.VISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the same visibilities as showOrderListState, hiding the edit button even though this is
     * the editing state.
     */
    public void showEditingState() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.INVISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.INVISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves pointText as the only visible action text, with the list button shown and the edit
     * button hidden.
     */
    public void showDianState() {
        bossWaitText.setVisibility(View.INVISIBLE);
        pointText.setVisibility(View.VISIBLE);
        paiText.setVisibility(View.INVISIBLE);
        bossDownText.setVisibility(View.INVISIBLE);
        if (orderEditView != null) {
            orderEditView.setVisibility(View.INVISIBLE);
        }
        if (orderListView != null) {
            orderListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A plain class with empty bodies rather than an interface, so a caller overrides only the
     * callbacks it needs and leaves the rest as no-ops.
     */
    public static class OrderListener {
        public void onDianClick() {}

        public void onZhuChiClick(String zhuChiUserid, String zhuChiUsernumber) {}

        /**
         * seatIndex is 0 to 7 for mic seats or 9 for the boss seat. The host seat has its own
         * onZhuChiClick callback.
         */
        public void onMicClick(String userid, boolean isLocked, boolean isMuted, int seatIndex) {}

        /**
         * Called from setMicStatuses each time a changed status arrives for the current user's
         * seat, not only when the mute state flips. The same value can therefore arrive several
         * times in a row.
         */
        public void onSelfMuteChanged(boolean isMute) {}

        public void onBossWaitClick() {}

        /**
         * Fired from setMicUsers when the seated state changes, from setZhuChiUser when the user
         * gains or loses the host seat, and from resetOrderView with false unless the user is
         * host.
         */
        public void onSeatedChanged(boolean onSeat) {}

        public void onBossDownClick() {}

        public void onOrderEditClick() {}

        public void onOrderListClick() {}

        public void onPaiClick() {}
    }

    /**
     * Returns the index as a decimal string, "0" by default, in the form isSeatLocked accepts.
     */
    public String getSelfIndex() {
        return String.valueOf(selfIndex);
    }

    /**
     * Passing null turns off all callbacks, because every forwarding method checks for null.
     */
    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public String getZhuChiUserid() {
        return zhuChiUserid;
    }

    /**
     * Clearing the id through setZhuChiUser can fire onSeatedChanged(false) when the current user
     * was host. The avatar is then reset to the seat placeholder with the xfer flag off, matching
     * the other empty seats.
     */
    public void clearZhuChiSeat() {
        setZhuChiUser(null, null);
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(seatBitmap);
        zhuChiName.setText("");
    }

    /**
     * Seat state keyed by index 0 to 9: a status string and the seated user, or null for none.
     * Both maps are created on first use by setMicStatuses and setMicUsers and serve as the
     * previous values those methods compare against.
     */
    private HashMap<Integer, String> micStatuses;
    private HashMap<Integer, MicStatusInfo.User> micUsers;

    /**
     * Tears down seat state: updates are turned off, so later setMicUsers and setMicStatuses calls
     * do nothing until showSeats runs again. zhuChiUserid and onSeat are left as they were.
     */
    public void resetOrderView() {//清空麦序数据并隐藏
        seatsEnabled = false;
        if (micStatuses != null) {
            micStatuses.clear();
        }
        if (micUsers != null) {
            micUsers.clear();
        }
        if (listener != null) {
            // Fires onSeatedChanged(false) even if the user was not seated, unless the current
            // user is host, matching the host exemption in setMicUsers.
            if (!UserCache.getInstance().getCache().userid.equals(zhuChiUserid)) {
                listener.onSeatedChanged(false);
            }
        }
        wasOnSeat = false;
        // The view is hidden before its bitmaps are recycled, and the recycling clears the avatar,
        // border and mute views that could draw them.
        setVisibility(View.INVISIBLE);
        recycleBitmaps();
    }

    /**
     * Decoded lazily by the load* methods. Each load method decodes again when its field is null
     * or recycled, so recycleBitmaps can free them without breaking a later showSeats.
     */
    private Bitmap zhuChiBorBitmap;
    private Bitmap bossBorBitmap;
    private Bitmap seatBitmap;

    /**
     * Each view drops its reference before the shared bitmap is recycled, so no view is left
     * drawing a recycled bitmap. Each field is then nulled so the load* methods decode a fresh
     * copy next time.
     */
    public void recycleBitmaps() {
        zhuChiBor.setImageBitmap(null);
        if (zhuChiBorBitmap != null) {
            if (!zhuChiBorBitmap.isRecycled()) {
                zhuChiBorBitmap.recycle();
            }
            zhuChiBorBitmap = null;
        }
        bossBor.setImageBitmap(null);
        if (bossBorBitmap != null) {
            if (!bossBorBitmap.isRecycled()) {
                bossBorBitmap.recycle();
            }
            bossBorBitmap = null;
        }
        // The pending ImageLoader request is cancelled before the image is set to null, so a late
        // load cannot put an avatar back into a torn-down seat.
        ImageLoader.clearImage(bossAvatar);
        bossAvatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser1Avatar);
        micuser1Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser2Avatar);
        micuser2Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser3Avatar);
        micuser3Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser4Avatar);
        micuser4Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser5Avatar);
        micuser5Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser6Avatar);
        micuser6Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser7Avatar);
        micuser7Avatar.setImageBitmap(null);
        ImageLoader.clearImage(micuser8Avatar);
        micuser8Avatar.setImageBitmap(null);
        // seatBitmap and lockBitmap are shared by the boss and mic avatar views, which were all
        // cleared just above.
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
        // The mute icon views share noVoiceBitmap, so all nine are cleared before that bitmap is
        // recycled.
        micuser1NoVoice.setImageBitmap(null);
        micuser2NoVoice.setImageBitmap(null);
        micuser3NoVoice.setImageBitmap(null);
        micuser4NoVoice.setImageBitmap(null);
        micuser5NoVoice.setImageBitmap(null);
        micuser6NoVoice.setImageBitmap(null);
        micuser7NoVoice.setImageBitmap(null);
        micuser8NoVoice.setImageBitmap(null);
        bossNoVoice.setImageBitmap(null);
        if (noVoiceBitmap != null) {
            if (!noVoiceBitmap.isRecycled()) {
                noVoiceBitmap.recycle();
            }
            noVoiceBitmap = null;
        }

        // Every seat's wave view is released, including the host seat, which has no mute icon.
        zhuChiShengbo.release();
        bossShengbo.release();
        micuser1Shengbo.release();
        micuser2Shengbo.release();
        micuser3Shengbo.release();
        micuser4Shengbo.release();
        micuser5Shengbo.release();
        micuser6Shengbo.release();
        micuser7Shengbo.release();
        micuser8Shengbo.release();
        // The waves were dropped with their views, so the next voice status starts them anew.
        micuser1Animating = micuser2Animating = micuser3Animating = micuser4Animating = micuser5Animating = micuser6Animating = micuser7Animating = micuser8Animating = zhuChiAnimatingFlag = bossAnimatingFlag = false;
        // Nulling the cached drawables makes showSeatAnimation load the animation resource into
        // each wave view again on its next start.
        micuser1Drawable = micuser2Drawable = micuser3Drawable = micuser4Drawable = micuser5Drawable = micuser6Drawable = micuser7Drawable = micuser8Drawable = zhuChiDrawable = bossDrawable = null;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    private void initViews() {
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the inflated children.
        View lockView = LayoutInflater.from(getContext()).inflate(R.layout.layout_orderuser_view, this, true);
        zhuChiParent = lockView.findViewById(R.id.zhuchiRL);
        zhuChiShengbo = lockView.findViewById(R.id.iv_zhuchi_shengbo);
        zhuChiAvatar = lockView.findViewById(R.id.iv_zhuchi_avatar);
        zhuChiBor = lockView.findViewById(R.id.iv_zhuchi_bor);
        zhuChiName = lockView.findViewById(R.id.tv_zhuchi_name);

        bossParent = lockView.findViewById(R.id.bossRL);
        bossShengbo = lockView.findViewById(R.id.iv_boss_shengbo);
        bossAvatar = lockView.findViewById(R.id.iv_boss_avatar);
        bossBor = lockView.findViewById(R.id.iv_boss_bor);
        bossNoVoice = lockView.findViewById(R.id.iv_boss_novoice);
        bossName = lockView.findViewById(R.id.tv_boss_name);

        micuser1Parent = lockView.findViewById(R.id.micuser1ParentRL);
        micuser1Shengbo = lockView.findViewById(R.id.iv_micuser1_shengbo);
        micuser1Avatar = lockView.findViewById(R.id.iv_micuser1_avatar);
        micuser1Bor = lockView.findViewById(R.id.iv_micuser1_bor);
        micuser1Name = lockView.findViewById(R.id.tv_micuser1_name);
        micuser1NoVoice = lockView.findViewById(R.id.iv_micuser1_novoice);

        micuser2Parent = lockView.findViewById(R.id.micuser2ParentRL);
        micuser2Shengbo = lockView.findViewById(R.id.iv_micuser2_shengbo);
        micuser2Avatar = lockView.findViewById(R.id.iv_micuser2_avatar);
        micuser2Bor = lockView.findViewById(R.id.iv_micuser2_bor);
        micuser2Name = lockView.findViewById(R.id.tv_micuser2_name);
        micuser2NoVoice = lockView.findViewById(R.id.iv_micuser2_novoice);

        micuser3Parent = lockView.findViewById(R.id.micuser3ParentRL);
        micuser3Shengbo = lockView.findViewById(R.id.iv_micuser3_shengbo);
        micuser3Avatar = lockView.findViewById(R.id.iv_micuser3_avatar);
        micuser3Bor = lockView.findViewById(R.id.iv_micuser3_bor);
        micuser3Name = lockView.findViewById(R.id.tv_micuser3_name);
        micuser3NoVoice = lockView.findViewById(R.id.iv_micuser3_novoice);

        micuser4Parent = lockView.findViewById(R.id.micuser4ParentRL);
        micuser4Shengbo = lockView.findViewById(R.id.iv_micuser4_shengbo);
        micuser4Avatar = lockView.findViewById(R.id.iv_micuser4_avatar);
        micuser4Bor = lockView.findViewById(R.id.iv_micuser4_bor);
        micuser4Name = lockView.findViewById(R.id.tv_micuser4_name);
        micuser4NoVoice = lockView.findViewById(R.id.iv_micuser4_novoice);

        micuser5Parent = lockView.findViewById(R.id.micuser5ParentRL);
        micuser5Shengbo = lockView.findViewById(R.id.iv_micuser5_shengbo);
        micuser5Avatar = lockView.findViewById(R.id.iv_micuser5_avatar);
        micuser5Bor = lockView.findViewById(R.id.iv_micuser5_bor);
        micuser5Name = lockView.findViewById(R.id.tv_micuser5_name);
        micuser5NoVoice = lockView.findViewById(R.id.iv_micuser5_novoice);


        micuser6Parent = lockView.findViewById(R.id.micuser6ParentRL);
        micuser6Shengbo = lockView.findViewById(R.id.iv_micuser6_shengbo);
        micuser6Avatar = lockView.findViewById(R.id.iv_micuser6_avatar);
        micuser6Bor = lockView.findViewById(R.id.iv_micuser6_bor);
        micuser6Name = lockView.findViewById(R.id.tv_micuser6_name);
        micuser6NoVoice = lockView.findViewById(R.id.iv_micuser6_novoice);


        micuser7Parent = lockView.findViewById(R.id.micuser7ParentRL);
        micuser7Shengbo = lockView.findViewById(R.id.iv_micuser7_shengbo);
        micuser7Avatar = lockView.findViewById(R.id.iv_micuser7_avatar);
        micuser7Bor = lockView.findViewById(R.id.iv_micuser7_bor);
        micuser7Name = lockView.findViewById(R.id.tv_micuser7_name);
        micuser7NoVoice = lockView.findViewById(R.id.iv_micuser7_novoice);


        micuser8Parent = lockView.findViewById(R.id.micuser8ParentRL);
        micuser8Shengbo = lockView.findViewById(R.id.iv_micuser8_shengbo);
        micuser8Avatar = lockView.findViewById(R.id.iv_micuser8_avatar);
        micuser8Bor = lockView.findViewById(R.id.iv_micuser8_bor);
        micuser8Name = lockView.findViewById(R.id.tv_micuser8_name);
        micuser8NoVoice = lockView.findViewById(R.id.iv_micuser8_novoice);

        bossWaitText = lockView.findViewById(R.id.tv_boss_wait);
        pointText = lockView.findViewById(R.id.tv_dian);
        paiText = lockView.findViewById(R.id.tv_pai);
        bossDownText = lockView.findViewById(R.id.tv_boss_xia);
        // The panel starts hidden and becomes visible only through showSeats.
        setVisibility(View.INVISIBLE);

        // Only views inside the inflated layout are registered here. The external edit and list
        // buttons register in their setters, and pointView is never clickable.
        zhuChiParent.setOnClickListener(this);
        bossParent.setOnClickListener(this);
        micuser1Parent.setOnClickListener(this);
        micuser2Parent.setOnClickListener(this);
        micuser3Parent.setOnClickListener(this);
        micuser4Parent.setOnClickListener(this);
        micuser5Parent.setOnClickListener(this);
        micuser6Parent.setOnClickListener(this);
        micuser7Parent.setOnClickListener(this);
        micuser8Parent.setOnClickListener(this);

        paiText.setOnClickListener(this);
        pointText.setOnClickListener(this);
        bossWaitText.setOnClickListener(this);
        bossDownText.setOnClickListener(this);
    }

    private void onDianClick() {
        if (listener != null) {
            listener.onDianClick();
        }
    }

    /**
     * Stops the wave, redraws the seat from micUsers and hides its mute icon. A status reset
     * therefore leaves a seated user shown without a wave or mute mark.
     */
    public void resetSeat(int index) {
        stopSeatAnimation(index);
        showSeatUserOrEmpty(index);
        clearNoVoiceIcon(index);
    }

    /**
     * Covers mic seats 0 to 7 only; the host and boss seats keep their current look.
     */
    public void resetAllSeats() {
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
     * Accepts 0 to 9; any other index does nothing. When the seat's flag is already false it
     * returns at once, so callers can stop freely, and after recycleBitmaps every seat is in that
     * state.
     */
    public void stopSeatAnimation(int index) {
        switch (index) {
            case 0:
                if (!micuser1Animating) {
                    return;
                }
                micuser1Animating = false;
                if (micuser1Drawable != null) {
                    micuser1Drawable.stop();
                    micuser1Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                if (!micuser2Animating) {
                    return;
                }
                micuser2Animating = false;
                if (micuser2Drawable != null) {
                    micuser2Drawable.stop();
                    micuser2Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (!micuser3Animating) {
                    return;
                }
                micuser3Animating = false;
                if (micuser3Drawable != null) {
                    micuser3Drawable.stop();
                    micuser3Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                if (!micuser4Animating) {
                    return;
                }
                micuser4Animating = false;
                if (micuser4Drawable != null) {
                    micuser4Drawable.stop();
                    micuser4Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 4:
                if (!micuser5Animating) {
                    return;
                }
                micuser5Animating = false;
                if (micuser5Drawable != null) {
                    micuser5Drawable.stop();
                    micuser5Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                if (!micuser6Animating) {
                    return;
                }
                micuser6Animating = false;
                if (micuser6Drawable != null) {
                    micuser6Drawable.stop();
                    micuser6Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 6:
                if (!micuser7Animating) {
                    return;
                }
                micuser7Animating = false;
                if (micuser7Drawable != null) {
                    micuser7Drawable.stop();
                    micuser7Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 7:
                if (!micuser8Animating) {
                    return;
                }
                micuser8Animating = false;
                if (micuser8Drawable != null) {
                    micuser8Drawable.stop();
                    micuser8Shengbo.setVisibility(View.INVISIBLE);
                }
                break;
            // Index 8 is the host seat and 9 the boss seat, matching showSeatAnimation.
            case 8:
                if (!zhuChiAnimatingFlag) {
                    return;
                }
                zhuChiAnimatingFlag = false;
                if (zhuChiDrawable != null) {
                    zhuChiDrawable.stop();
                    zhuChiShengbo.setVisibility(View.INVISIBLE);
                }
                break;
            case 9:
                if (!bossAnimatingFlag) {
                    return;
                }
                bossAnimatingFlag = false;
                if (bossDrawable != null) {
                    bossDrawable.stop();
                    bossShengbo.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 麦上有用户时显示说话声波动画
     */
    private void showSeatAnimation(int index) {
        // A wave plays only for a seat that micUsers lists as taken; with no user recorded, the
        // request becomes a stop, so an empty seat never animates.
        if (micUsers == null) {
            stopSeatAnimation(index);
            return;
        }
        if (micUsers.get(index) == null) {
            stopSeatAnimation(index);
            return;
        }
        switch (index) {
            case 0:
                // If the wave is already running nothing happens, so repeated voice statuses do
                // not restart the animation. The first start for a seat loads dr_al_au_voice into
                // its wave view and caches the drawable.
                if (micuser1Animating) {
                    return;
                }
                micuser1Animating = true;
                if (micuser1Drawable == null) {
                    micuser1Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser1Drawable = micuser1Shengbo.getAnimationDrawable();
                }
                micuser1Shengbo.setVisibility(View.VISIBLE);
                micuser1Drawable.start();
                break;
            case 1:
                if (micuser2Animating) {
                    return;
                }
                micuser2Animating = true;
                if (micuser2Drawable == null) {
                    micuser2Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser2Drawable = micuser2Shengbo.getAnimationDrawable();
                }
                micuser2Shengbo.setVisibility(View.VISIBLE);
                micuser2Drawable.start();
                break;
            case 2:
                if (micuser3Animating) {
                    return;
                }
                micuser3Animating = true;
                if (micuser3Drawable == null) {
                    micuser3Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser3Drawable = micuser3Shengbo.getAnimationDrawable();
                }
                micuser3Shengbo.setVisibility(View.VISIBLE);
                micuser3Drawable.start();
                break;
            case 3:
                if (micuser4Animating) {
                    return;
                }
                micuser4Animating = true;
                if (micuser4Drawable == null) {
                    micuser4Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser4Drawable = micuser4Shengbo.getAnimationDrawable();
                }
                micuser4Shengbo.setVisibility(View.VISIBLE);
                micuser4Drawable.start();
                break;
            case 4:
                if (micuser5Animating) {
                    return;
                }
                micuser5Animating = true;
                if (micuser5Drawable == null) {
                    micuser5Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser5Drawable = micuser5Shengbo.getAnimationDrawable();
                }
                micuser5Shengbo.setVisibility(View.VISIBLE);
                micuser5Drawable.start();
                break;
            case 5:
                if (micuser6Animating) {
                    return;
                }
                micuser6Animating = true;
                if (micuser6Drawable == null) {
                    micuser6Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser6Drawable = micuser6Shengbo.getAnimationDrawable();
                }
                micuser6Shengbo.setVisibility(View.VISIBLE);
                micuser6Drawable.start();
                break;
            case 6:
                if (micuser7Animating) {
                    return;
                }
                micuser7Animating = true;
                if (micuser7Drawable == null) {
                    micuser7Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser7Drawable = micuser7Shengbo.getAnimationDrawable();
                }
                micuser7Shengbo.setVisibility(View.VISIBLE);
                micuser7Drawable.start();
                break;
            case 7:
                if (micuser8Animating) {
                    return;
                }
                micuser8Animating = true;
                if (micuser8Drawable == null) {
                    micuser8Shengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    micuser8Drawable = micuser8Shengbo.getAnimationDrawable();
                }
                micuser8Shengbo.setVisibility(View.VISIBLE);
                micuser8Drawable.start();
                break;
            case 8:
                if (zhuChiAnimatingFlag) {
                    return;
                }
                zhuChiAnimatingFlag = true;
                if (zhuChiDrawable == null) {
                    zhuChiShengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    zhuChiDrawable = zhuChiShengbo.getAnimationDrawable();
                }
                zhuChiShengbo.setVisibility(View.VISIBLE);
                zhuChiDrawable.start();
                break;
            case 9:
                if (bossAnimatingFlag) {
                    return;
                }
                bossAnimatingFlag = true;
                if (bossDrawable == null) {
                    bossShengbo.setAnimationResId(R.drawable.dr_al_au_voice);
                    bossDrawable = bossShengbo.getAnimationDrawable();
                }
                bossShengbo.setVisibility(View.VISIBLE);
                bossDrawable.start();
                break;
        }
    }

    private void onSeatIdle(int index) {
    }

    /**
     * Applies a status map for indices 0 to 9. A null map resets mic seats 0 to 7 and empties the
     * stored statuses. Otherwise each seat runs this sequence: ignore it if
     * MicStatusInfo.shouldIgnore says so; store the new status; reset the seat when the status is
     * null; skip it when the status equals the old one; then apply voice, mute and lock in that
     * order.
     */
    public void setMicStatuses(HashMap<Integer, String> micStatuses) {
        if (!seatsEnabled) {
            return;
        }
        if (this.micStatuses == null) {
            this.micStatuses = new HashMap<>();
        }
        if (micStatuses == null) {
            resetAllSeats();
            this.micStatuses.clear();
        } else {
            // getMaxIndex is 10, so the loop visits the eight mic seats, the host seat 8 and the
            // boss seat 9.
            for (int i = 0; i < getMaxIndex(); i++) {
                boolean isSelf = false;
                if (micUsers != null) {
                    MicStatusInfo.User auser = micUsers.get(i);
                    if (auser != null) {
                        // isSelf depends on micUsers, so the current user's mute state is only
                        // noticed when setMicUsers has already placed them on this seat.
                        isSelf = auser.userid.equals(UserCache.getInstance().getCache().userid);
                    }
                }
                String oldStatus = this.micStatuses.get(i);
                String newStatus = micStatuses.get(i);
                String tempStatus = newStatus;
                if (MicStatusInfo.shouldIgnore(oldStatus, newStatus)) {
                    //忽略不处理
                } else {
                    // The new status is stored before the equality check below, so an unchanged
                    // status still overwrites the map entry with an equal value.
                    this.micStatuses.put(i, tempStatus);
                    if (tempStatus == null) {//代表重置
                        resetSeat(i);
                    } else {
                        if (oldStatus != null && oldStatus.equals(tempStatus)) {
                            //没有变化不处理
                            continue;
                        }
                        // The wave is decided before the lock check, so a locked seat that also
                        // reports voice has its wave stopped again by showLockedSeat.
                        if (MicStatusInfo.isVoice(tempStatus)) {//说话
                            showSeatAnimation(i);
                        } else {
                            stopSeatAnimation(i);
                        }

                        // showNoVoiceIcon and clearNoVoiceIcon have no case for index 8, so the
                        // host seat never shows the mute icon, although canMic and the callback
                        // still follow its status.
                        if (MicStatusInfo.isMute(tempStatus)) {//禁言
                            showNoVoiceIcon(i);
                            if (isSelf) {
                                canMic = false;
                                if (listener != null) {
                                    listener.onSelfMuteChanged(true);
                                }
                            }
                        } else {//不禁言
                            clearNoVoiceIcon(i);
                            if (isSelf) {
                                canMic = true;
                                if (listener != null) {
                                    listener.onSelfMuteChanged(false);
                                }
                            }
                        }
                        // For an unlocked seat the avatar is redrawn only when it is not speaking.
                        // bindSeatUser stops the seat's wave, so redrawing a speaking seat would
                        // cancel the wave started just above. Index 8 has no case in
                        // showLockedSeat, so a locked host seat is not redrawn.
                        if (MicStatusInfo.isLock(tempStatus)) {//锁
                            showLockedSeat(i);
                        } else {
                            if (!MicStatusInfo.isVoice(tempStatus)) {
                                showSeatUserOrEmpty(i);
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Index 8 is absent, so calls for the host seat do nothing. The bitmap reference is dropped
     * along with hiding the icon, so recycleBitmaps can later free it.
     */
    private void clearNoVoiceIcon(int i) {
        switch (i) {
            case 0:
                micuser1NoVoice.setVisibility(INVISIBLE);
                micuser1NoVoice.setImageBitmap(null);
                break;
            case 1:
                micuser2NoVoice.setVisibility(INVISIBLE);
                micuser2NoVoice.setImageBitmap(null);
                break;
            case 2:
                micuser3NoVoice.setVisibility(INVISIBLE);
                micuser3NoVoice.setImageBitmap(null);
                break;
            case 3:
                micuser4NoVoice.setVisibility(INVISIBLE);
                micuser4NoVoice.setImageBitmap(null);
                break;
            case 4:
                micuser5NoVoice.setVisibility(INVISIBLE);
                micuser5NoVoice.setImageBitmap(null);
                break;
            case 5:
                micuser6NoVoice.setVisibility(INVISIBLE);
                micuser6NoVoice.setImageBitmap(null);
                break;
            case 6:
                micuser7NoVoice.setVisibility(INVISIBLE);
                micuser7NoVoice.setImageBitmap(null);
                break;
            case 7:
                micuser8NoVoice.setVisibility(INVISIBLE);
                micuser8NoVoice.setImageBitmap(null);
                break;
            case 9:
                bossNoVoice.setVisibility(INVISIBLE);
                bossNoVoice.setImageBitmap(null);
                break;
        }
    }

    /**
     * The icon bitmap is decoded, or decoded again after recycling, before any case uses it. Index
     * 8 has no case, so the decode can happen without any icon being shown.
     */
    private void showNoVoiceIcon(int i) {
        loadNoVoiceBitmap();
        switch (i) {
            case 0:
                micuser1NoVoice.setVisibility(VISIBLE);
                micuser1NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 1:
                micuser2NoVoice.setVisibility(VISIBLE);
                micuser2NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 2:
                micuser3NoVoice.setVisibility(VISIBLE);
                micuser3NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 3:
                micuser4NoVoice.setVisibility(VISIBLE);
                micuser4NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 4:
                micuser5NoVoice.setVisibility(VISIBLE);
                micuser5NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 5:
                micuser6NoVoice.setVisibility(VISIBLE);
                micuser6NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 6:
                micuser7NoVoice.setVisibility(VISIBLE);
                micuser7NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 7:
                micuser8NoVoice.setVisibility(VISIBLE);
                micuser8NoVoice.setImageBitmap(noVoiceBitmap);
                break;
            case 9:
                bossNoVoice.setVisibility(VISIBLE);
                bossNoVoice.setImageBitmap(noVoiceBitmap);
                break;
        }
    }

    private Bitmap noVoiceBitmap;

    /**
     * Decoded once and shared by every mute icon; it is decoded again only after recycleBitmaps
     * has recycled and nulled it.
     */
    private void loadNoVoiceBitmap() {
        if (noVoiceBitmap == null || noVoiceBitmap.isRecycled()) {
            noVoiceBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.novoice);
        }
    }

    /**
     * setMicStatuses also writes canMic for the current user's seat, so a value set here lasts
     * only until the next such status change.
     */
    public void setCanMic(boolean enable) {
        this.canMic = enable;
    }

    public boolean getCanMic() {
        return canMic;
    }

    public void setVoicing(boolean yes) {
        this.voicing = yes;
    }

    public boolean getVoicing() {
        return voicing;
    }

    public boolean getOnSeat() {
        return onSeat;
    }

    /**
     * Binds users for indices 0 to 9. The status map passed in is used only to decide whether an
     * empty index is drawn as empty. A null user map draws mic seats 0 to 7 as empty and clears
     * the stored users, leaving the host and boss seats as they were, and the current user then
     * counts as not seated.
     */
    public void setMicUsers(HashMap<Integer, MicStatusInfo.User> micUsers, HashMap<Integer, String> status) {
        if (!seatsEnabled) {
            return;
        }
        if (this.micUsers == null) {
            this.micUsers = new HashMap<>();
        }
        boolean foundSelf = false;
        if (micUsers == null) {
            showAllEmptySeats();
            this.micUsers.clear();
        } else {
            // Each new user, or null, is stored before anything is drawn, so showSeatAnimation and
            // onSeatClick see the latest occupant.
            for (int i = 0; i < getMaxIndex(); i++) {
                MicStatusInfo.User oldUser = null;
                if (this.micUsers != null) {
                    oldUser = this.micUsers.get(i);
                }
                MicStatusInfo.User newUser = micUsers.get(i);
                this.micUsers.put(i, newUser);
                if (newUser == null) {
                    // If the status map or this index's status is null, an empty index is not
                    // redrawn at all. A locked empty seat keeps the lock image drawn by
                    // setMicStatuses. For index 8, showEmptySeat clears the host through
                    // clearZhuChiSeat.
                    if (status != null && !MicStatusInfo.isLock(status.get(i))) {
                        showEmptySeat(i);// 当只给部分index传值时，没值的代表空麦序，而不是不能操作的
                    }
                } else {
                    // The loop runs upward, so if the current user's id appears on several
                    // indices, selfIndex keeps the highest one, which may be 8 or 9.
                    if (newUser.userid.equals(UserCache.getInstance().getCache().userid)) {
                        foundSelf = true;
                        selfIndex = i;
                    }
                    // Seats are compared by user id only. If the same user comes back with a new
                    // nickname or avatar, the seat is not redrawn.
                    if (oldUser != null && newUser.userid.equals(oldUser.userid)) {
                        //用户没有变化，不再执行操作
                        continue;
                    } else {
                        bindSeatUser(i, newUser);
                    }
                }
            }
        }
        // This overwrites any onSeat value that setZhuChiUser set, using only what this call
        // found.
        onSeat = foundSelf;
        if (wasOnSeat != onSeat) {
            if (listener != null) {
                // When the current user is host, the early return also skips updating wasOnSeat
                // and placing pointView, so the same change is seen again on the next call.
                if (UserCache.getInstance().getCache().userid.equals(zhuChiUserid)) {//房主不回调上麦和下麦
                    return;
                }
                listener.onSeatedChanged(onSeat);
            }
        }
        wasOnSeat = onSeat;
        if (pointView != null) {
            // The offset is applied only while translationY is exactly 0, so it normally happens
            // once. For example, with getViewBottomY(bossWaitText) at 800, getViewTopY(pointView)
            // at 500 and a height of 50, the offset is 800 - 500 - 60 = 240. Before layout
            // getHeight() returns 0, and the 1.2 factor then adds nothing.
            if (pointView.getTranslationY() == 0) {
                pointView.setTranslationY(DisplayUtil.getViewBottomY(bossWaitText) - DisplayUtil.getViewTopY(pointView) - pointView.getHeight() * 1.2f);
            }
        }
    }

    /**
     * An empty seat shows the AUDIOROOM_txt_1 text and the shared seatBitmap with xfer off, with
     * its wave stopped and mute icon hidden. seatBitmap is loaded only by showSeats; after
     * recycleBitmaps it is null, and the avatar is then simply cleared.
     */
    public void showEmptySeat(int index) {
        switch (index) {
            case 0:
                micuser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser1Avatar);
                micuser1Avatar.setNeedXfer(false);
                micuser1Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(0);
                clearNoVoiceIcon(0);
                break;
            case 1:
                micuser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser2Avatar);
                micuser2Avatar.setNeedXfer(false);
                micuser2Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(1);
                clearNoVoiceIcon(1);
                break;
            case 2:
                micuser3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser3Avatar);
                micuser3Avatar.setNeedXfer(false);
                micuser3Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(2);
                clearNoVoiceIcon(2);
                break;
            case 3:
                micuser4Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser4Avatar);
                micuser4Avatar.setNeedXfer(false);
                micuser4Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(3);
                clearNoVoiceIcon(3);
                break;
            case 4:
                micuser5Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser5Avatar);
                micuser5Avatar.setNeedXfer(false);
                micuser5Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(4);
                clearNoVoiceIcon(4);
                break;
            case 5:
                micuser6Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser6Avatar);
                micuser6Avatar.setNeedXfer(false);
                micuser6Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(5);
                clearNoVoiceIcon(5);
                break;
            case 6:
                micuser7Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser7Avatar);
                micuser7Avatar.setNeedXfer(false);
                micuser7Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(6);
                clearNoVoiceIcon(6);
                break;
            case 7:
                micuser8Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser8Avatar);
                micuser8Avatar.setNeedXfer(false);
                micuser8Avatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(7);
                clearNoVoiceIcon(7);
                break;
            // The host seat is cleared through clearZhuChiSeat, which also resets zhuChiUserid and
            // may fire onSeatedChanged(false) for a host leaving.
            case 8:
                clearZhuChiSeat();
                stopSeatAnimation(8);
                break;
            case 9:
                bossName.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(bossAvatar);
                bossAvatar.setNeedXfer(false);
                bossAvatar.setImageBitmap(seatBitmap);
                stopSeatAnimation(9);
                clearNoVoiceIcon(9);
                break;
        }
    }

    private Bitmap lockBitmap;

    /**
     * Draws the lock bitmap in place of the avatar and stops the wave, but unlike showEmptySeat it
     * leaves the mute icon alone, so setMicStatuses' earlier mute decision stays visible. The lock
     * bitmap is decoded first, and index 8 has no case.
     */
    private void showLockedSeat(int index) {
        loadLockBitmap();
        switch (index) {
            case 0:
                micuser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser1Avatar);
                micuser1Avatar.setNeedXfer(false);
                micuser1Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(0);
                break;
            case 1:
                micuser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser2Avatar);
                micuser2Avatar.setNeedXfer(false);
                micuser2Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(1);
                break;
            case 2:
                micuser3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser3Avatar);
                micuser3Avatar.setNeedXfer(false);
                micuser3Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(2);
                break;
            case 3:
                micuser4Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser4Avatar);
                micuser4Avatar.setNeedXfer(false);
                micuser4Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(3);
                break;
            case 4:
                micuser5Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser5Avatar);
                micuser5Avatar.setNeedXfer(false);
                micuser5Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(4);
                break;
            case 5:
                micuser6Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser6Avatar);
                micuser6Avatar.setNeedXfer(false);
                micuser6Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(5);
                break;
            case 6:
                micuser7Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser7Avatar);
                micuser7Avatar.setNeedXfer(false);
                micuser7Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(6);
                break;
            case 7:
                micuser8Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(micuser8Avatar);
                micuser8Avatar.setNeedXfer(false);
                micuser8Avatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(7);
                break;
            case 9:
                bossName.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
                ImageLoader.clearImage(bossAvatar);
                bossAvatar.setNeedXfer(false);
                bossAvatar.setImageBitmap(lockBitmap);
                stopSeatAnimation(9);
                break;
        }
    }

    /**
     * Decoded on the first locked seat and again after recycleBitmaps has recycled and nulled it.
     */
    private void loadLockBitmap() {
        if (lockBitmap == null || lockBitmap.isRecycled()) {
            lockBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.audio_lock);
        }
    }

    /**
     * Sets the nickname, turns xfer on for the loaded avatar and asks ImageLoader for it. The wave
     * is always stopped, so a rebound seat stays silent until its next voice status.
     */
    private void bindSeatUser(int index, MicStatusInfo.User user) {
        switch (index) {
            case 0:
                micuser1Name.setText(user.nickname);
                micuser1Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser1Avatar, user.getAvatar());
                stopSeatAnimation(0);
                break;
            case 1:
                micuser2Name.setText(user.nickname);
                micuser2Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser2Avatar, user.getAvatar());
                stopSeatAnimation(1);
                break;
            case 2:
                micuser3Name.setText(user.nickname);
                micuser3Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser3Avatar, user.getAvatar());
                stopSeatAnimation(2);
                break;
            case 3:
                micuser4Name.setText(user.nickname);
                micuser4Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser4Avatar, user.getAvatar());
                stopSeatAnimation(3);
                break;
            case 4:
                micuser5Name.setText(user.nickname);
                micuser5Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser5Avatar, user.getAvatar());
                stopSeatAnimation(4);
                break;
            case 5:
                micuser6Name.setText(user.nickname);
                micuser6Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser6Avatar, user.getAvatar());
                stopSeatAnimation(5);
                break;
            case 6:
                micuser7Name.setText(user.nickname);
                micuser7Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser7Avatar, user.getAvatar());
                stopSeatAnimation(6);
                break;
            case 7:
                micuser8Name.setText(user.nickname);
                micuser8Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micuser8Avatar, user.getAvatar());
                stopSeatAnimation(7);
                break;
            // The host seat stores the ids before showZhuChiInfo, which needs zhuChiUserid to
            // build the avatar URL. Storing them may fire onSeatedChanged.
            case 8:
                setZhuChiUser(user.userid, user.usernumber);
                showZhuChiInfo(user.getAvatar(), user.nickname);
                stopSeatAnimation(8);
                break;
            case 9:
                bossName.setText(user.nickname);
                bossAvatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), bossAvatar, user.getAvatar());
                stopSeatAnimation(9);
                break;
        }
    }

    /**
     * Only showSeats calls this, so every empty-seat placeholder depends on showSeats having run
     * since the last recycleBitmaps.
     */
    private void loadSeatBitmap() {
        if (seatBitmap == null || seatBitmap.isRecycled()) {
            seatBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.de_seat);
        }
    }

    /**
     * Called from showSeats, which then draws this border on the boss seat.
     */
    private void loadBossBorBitmap() {
        if (bossBorBitmap == null || bossBorBitmap.isRecycled()) {
            bossBorBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.paidan_boss_bor);
        }
    }

    /**
     * Mic seats 0 to 7 only; the host and boss seats are not touched.
     */
    private void showAllEmptySeats() {
        showEmptySeat(0);
        showEmptySeat(1);
        showEmptySeat(2);
        showEmptySeat(3);
        showEmptySeat(4);
        showEmptySeat(5);
        showEmptySeat(6);
        showEmptySeat(7);
    }

    /**
     * Redraws a seat from the stored user map, either binding its user or drawing it empty. For
     * index 8 this binds or clears the host.
     */
    private void showSeatUserOrEmpty(int index) {
        if (micUsers == null) {
            showEmptySeat(index);
            return;
        }
        if (micUsers.get(index) == null) {
            showEmptySeat(index);
            return;
        }
        bindSeatUser(index, micUsers.get(index));
    }

    /**
     * The current user's host role is compared before and after the change. For example, with
     * current id u1, moving the host from u2 to u1 gives false then true and fires
     * onSeatedChanged(true); clearing it later gives true then false and fires false. The local
     * onSeat shadows the field until it is copied into it.
     */
    public void setZhuChiUser(String userid, String usernumber) {
        boolean wasZhuchi = UserCache.getInstance().getCache().userid.equals(zhuChiUserid);
        this.zhuChiUserid = userid;
        this.zhuChiUsernumber = usernumber;
        boolean onSeat = UserCache.getInstance().getCache().userid.equals(userid);
        if (wasZhuchi != onSeat) {//自己是否为房主发生了变化
            this.onSeat = onSeat;
            if (listener != null) {
                listener.onSeatedChanged(this.onSeat);
            }
        }

    }

    /**
     * The first view wins and later calls are ignored; registering it here lets onClick route its
     * tv_order_list id.
     */
    public void setOrderListBtn(TextView textView) {
        if (orderListView == null) {
            orderListView = textView;
            orderListView.setOnClickListener(this);
        }
    }

    /**
     * The first view wins and later calls are ignored; once set, onClick routes its iv_order_edit
     * id.
     */
    public void setOrderEditView(ImageView view) {
        if (orderEditView == null) {
            orderEditView = view;
            orderEditView.setOnClickListener(this);
        }
    }

    /**
     * The first view wins. setMicUsers positions this view relative to bossWaitText, but it is
     * never registered for clicks.
     */
    public void setPointView(View view) {
        if (pointView == null) {
            pointView = view;
        }
    }

    /**
     * Must run before setMicUsers or setMicStatuses take effect, since it is the only place that
     * turns updates on. It draws every seat as empty but does not clear the stored maps or stop
     * any running waves.
     */
    public void showSeats() {
        seatsEnabled = true;
        zhuChiName.setText("");
        loadSeatBitmap();
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(seatBitmap);
        loadBossBorBitmap();
        bossAvatar.setNeedXfer(false);
        bossAvatar.setImageBitmap(seatBitmap);
        bossBor.setImageBitmap(bossBorBitmap);
        bossName.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        bossNoVoice.setVisibility(INVISIBLE);

        micuser1Avatar.setNeedXfer(false);
        micuser1Avatar.setImageBitmap(seatBitmap);
        micuser1Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser1NoVoice.setVisibility(INVISIBLE);

        micuser2Avatar.setNeedXfer(false);
        micuser2Avatar.setImageBitmap(seatBitmap);
        micuser2Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser2NoVoice.setVisibility(INVISIBLE);

        micuser3Avatar.setNeedXfer(false);
        micuser3Avatar.setImageBitmap(seatBitmap);
        micuser3Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser3NoVoice.setVisibility(INVISIBLE);

        micuser4Avatar.setNeedXfer(false);
        micuser4Avatar.setImageBitmap(seatBitmap);
        micuser4Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser4NoVoice.setVisibility(INVISIBLE);

        micuser5Avatar.setNeedXfer(false);
        micuser5Avatar.setImageBitmap(seatBitmap);
        micuser5Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser5NoVoice.setVisibility(INVISIBLE);

        micuser6Avatar.setNeedXfer(false);
        micuser6Avatar.setImageBitmap(seatBitmap);
        micuser6Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser6NoVoice.setVisibility(INVISIBLE);

        micuser7Avatar.setNeedXfer(false);
        micuser7Avatar.setImageBitmap(seatBitmap);
        micuser7Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser7NoVoice.setVisibility(INVISIBLE);

        micuser8Avatar.setNeedXfer(false);
        micuser8Avatar.setImageBitmap(seatBitmap);
        micuser8Name.setText(getResources().getString(R.string.AUDIOROOM_txt_1));
        micuser8NoVoice.setVisibility(INVISIBLE);

        // The panel becomes visible only after every seat has its placeholder, so no stale avatars
        // are shown.
        setVisibility(View.VISIBLE);
    }

    /**
     * Lets callers check whether setMicUsers and setMicStatuses will currently take effect.
     */
    public boolean getSeatsEnabled() {
        return seatsEnabled;
    }

    /**
     * Returns bossWaitText, the same view setMicUsers measures against when placing pointView.
     */
    public View getBottomView() {
        return bossWaitText;
    }

    /**
     * Indices 0 to 9: eight mic seats, the host at 8 and the boss at 9. Both update loops use this
     * bound.
     */
    private int getMaxIndex() {
        return 10;
    }
}
