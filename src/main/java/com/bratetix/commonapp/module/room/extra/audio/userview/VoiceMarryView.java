/*
 * Draws a voice-room game panel with eight mic seats (indices 0–7) and a zhuChi seat (index 8). It
 * also draws the game buttons, up to four cp value panels, a pulsing lover pair and a wedding
 * SVGA. Callers push seat occupants through updateMicUsers or updateMicStatus and seat status
 * strings through setMicStatuses. Both are kept in maps keyed by seat index, and every later
 * redraw reads from them. A phase is chosen with one of the setState methods and then drawn by
 * onMarryUpdate: the first prepare runs the full startPrepare, and later ones run the lighter
 * enterPrepare. Clicks only go out to a MarryActionListener. Bitmaps load lazily from resources,
 * and resetAll recycles them.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class VoiceMarryView extends RelativeLayout implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Clickable container for the zhuChi seat. onClick reports it with the stored zhuChiUserid and
     * zhuChiNumber.
     */
    private ConstraintLayout zhuChiLayout;
    private AnimationImageView zhuChiSoundWave;
    private XfermodeImageView zhuChiAvatar;
    private ImageView zhuChiBorder;
    private TextView zhuChiName;

    /**
     * Package-private, so code outside this class can reach it. resetAll stops it and hides it.
     */
    SVGAImageView weddingSvga;
    private RelativeLayout bgProgressLayout;
    private RelativeLayout usersLayout;
    private ImageView bgProgressImage;
    private TextView titleText;

    /**
     * Seat views are numbered 1–8, but they do not match seat indices 0–7 in order. Seat views 1,
     * 2, 7 and 8 hold indices 0, 1, 6 and 7, and seat views 5, 6, 3 and 4 hold indices 2, 3, 4 and
     * 5. Every switch in this class follows that mapping.
     */
    private View user1Layout;
    private XfermodeImageView micUser1Avatar;
    private ImageView micUser1Border;
    private ImageView micUser1Bottom;
    private AnimationImageView micUser1SoundWave;
    private ImageView micUser1SelfLove;
    private TextView micUser1Select;
    private ImageView micUser1Mvp;
    private TextView micUser1Name;

    private View user2Layout;
    private XfermodeImageView micUser2Avatar;
    private ImageView micUser2Border;
    private ImageView micUser2Bottom;
    private AnimationImageView micUser2SoundWave;
    private ImageView micUser2SelfLove;
    private TextView micUser2Select;
    private ImageView micUser2Mvp;
    private TextView micUser2Name;

    private View user3Layout;
    private XfermodeImageView micUser3Avatar;
    private ImageView micUser3Border;
    private ImageView micUser3Bottom;
    private AnimationImageView micUser3SoundWave;
    private ImageView micUser3SelfLove;
    private TextView micUser3Select;
    private ImageView micUser3Mvp;
    private TextView micUser3Name;

    private View user4Layout;
    private XfermodeImageView micUser4Avatar;
    private ImageView micUser4Border;
    private ImageView micUser4Bottom;
    private AnimationImageView micUser4SoundWave;
    private ImageView micUser4SelfLove;
    private TextView micUser4Select;
    private ImageView micUser4Mvp;
    private TextView micUser4Name;

    private View user5Layout;
    private XfermodeImageView micUser5Avatar;
    private ImageView micUser5Border;
    private ImageView micUser5Bottom;
    private AnimationImageView micUser5SoundWave;
    private ImageView micUser5SelfLove;
    private TextView micUser5Select;
    private ImageView micUser5Mvp;
    private TextView micUser5Name;

    private View user6Layout;
    private XfermodeImageView micUser6Avatar;
    private ImageView micUser6Border;
    private ImageView micUser6Bottom;
    private AnimationImageView micUser6SoundWave;
    private ImageView micUser6SelfLove;
    private TextView micUser6Select;
    private ImageView micUser6Mvp;
    private TextView micUser6Name;

    private View user7Layout;
    private XfermodeImageView micUser7Avatar;
    private ImageView micUser7Border;
    private ImageView micUser7Bottom;
    private AnimationImageView micUser7SoundWave;
    private TextView micUser7Select;
    private ImageView micUser7SelfLove;
    private ImageView micUser7Mvp;
    private TextView micUser7Name;

    private View user8Layout;
    private XfermodeImageView micUser8Avatar;
    private ImageView micUser8Border;
    private ImageView micUser8Bottom;
    private AnimationImageView micUser8SoundWave;
    private ImageView micUser8SelfLove;
    private TextView micUser8Select;
    private ImageView micUser8Mvp;
    private TextView micUser8Name;

    /**
     * The six game buttons. Only the zhuChi role ever sees start, public, wedding or again, and
     * only other users ever see join or bye.
     */
    private ImageView joinGameButton;
    private ImageView byeGameButton;
    private ImageView publicButton;
    private ImageView againGameButton;
    private ImageView startGameButton;
    private ImageView startWeddingButton;
    private TextView ruleText;

    /**
     * Pair panels 1–4. showLovers makes one visible for each lover pair in result order, and
     * setTeamValue fills their texts from team1value to team4value.
     */
    private RelativeLayout cp1ValueLayout;
    private ImageView cp1SweetIcon;
    private TextView cp1ValueText;
    private RelativeLayout cp2ValueLayout;
    private ImageView cp2SweetIcon;
    private TextView cp2ValueText;
    private RelativeLayout cp3ValueLayout;
    private ImageView cp3SweetIcon;
    private TextView cp3ValueText;
    private RelativeLayout cp4ValueLayout;
    private ImageView cp4SweetIcon;
    private TextView cp4ValueText;

    /**
     * Package-private. playLoverAnimation animates its scale and alpha, and showEnd resets it to
     * full size and opacity.
     */
    RelativeLayout loverLargeLayout;
    private ImageView pubHeartImage;
    private ImageView aniAvatarA;
    private ImageView aniAvatarB;

    /**
     * Handed to the caller by getBottomView. Nothing else in this class touches it.
     */
    private RelativeLayout controlLayout;

    /**
     * May be null, so every call site checks it first. release sets it back to null.
     */
    MarryActionListener micListener;
    /**
     * Game phases, stored in state and read by onMarryUpdate, updateSeatButtons, refreshMicButtons
     * and updateMicStatus.
     */
    private static final int STATE_PREPARE = 0;
    private static final int STATE_SELECT = 1;

    private static final int STATE_PUBLIC = 2;
    private static final int STATE_WEDDING = 3;
    private static final int STATE_END = 4;
    /**
     * Changed only through the setState methods and startPrepare or enterPrepare. Changing it
     * draws nothing until onMarryUpdate runs.
     */
    private int state = STATE_PREPARE;

    /**
     * Set by startPrepare and cleared by resetAll. onMarryUpdate uses it to choose a full
     * startPrepare over the lighter enterPrepare.
     */
    private boolean prepared = false;
    private boolean isZhuChi = false;
    /**
     * Set by setMicStatuses when the current user's own seat changes between muted and not muted,
     * and by setCanMic.
     */
    private boolean canMic = true;
    /**
     * Whether the current user holds a mic seat or the zhuChi seat. wasOnMic holds the value from
     * the last updateMicUsers call that reached its end, so a change can be detected.
     */
    private boolean onMic = false;
    private boolean wasOnMic = false;
    /**
     * Seat index where updateMicUsers last found the current user. It starts at 0 and is not
     * cleared when the user leaves.
     */
    private int selfIndex;
    View baseView;

    /**
     * Kept as given. Its position i is a seat index, not a seat view number.
     */
    private ArrayList<Boolean> selectFlags;
    /**
     * Pairs from the last showLovers call. Only the first pair is animated, and showEnd clears the
     * list.
     */
    ArrayList<MarryLoveResultInfo.LoverInfo> lovers;

    /**
     * User ids whose seats get the mvp image. fillSeat and setHighlightUsers check it.
     */
    private ArrayList<String> highlightUserIds;
    /**
     * Last applied status string for each seat index 0–8. setMicStatuses compares new statuses
     * against it, and notifySeatClicked reads lock and mute from it.
     */
    private HashMap<Integer, String> micStatuses;
    /**
     * Set only through setZhuChiUser, which also tracks whether the current user gains or loses
     * this seat.
     */
    private String zhuChiUserid;
    private String zhuChiNumber;
    /**
     * Occupant for each seat index 0–8. Null values mean an empty seat.
     */
    private HashMap<Integer, MicStatusInfo.User> micUsers;
    /**
     * The seatN fields are numbered by index plus one, not by seat view. For example,
     * seat3VoiceDrawable and seat3Voicing drive micUser5SoundWave for index 2. Each flag stops a
     * second start or stop call from repeating the work.
     */
    private AnimationDrawable seat1VoiceDrawable;
    private boolean seat1Voicing = false;
    private AnimationDrawable seat2VoiceDrawable;
    private boolean seat2Voicing = false;
    private AnimationDrawable seat3VoiceDrawable;
    private boolean seat3Voicing = false;
    private AnimationDrawable seat4VoiceDrawable;
    private boolean seat4Voicing = false;
    private AnimationDrawable seat5VoiceDrawable;
    private boolean seat5Voicing = false;
    private AnimationDrawable seat6VoiceDrawable;
    private boolean seat6Voicing = false;
    private AnimationDrawable seat7VoiceDrawable;
    private boolean seat7Voicing = false;
    private AnimationDrawable seat8VoiceDrawable;
    private boolean seat8Voicing = false;
    private AnimationDrawable zhuChiVoiceDrawable;
    private boolean zhuChiVoicing = false;

    /**
     * Only stored and returned through setVoicing and isVoicing. Nothing else in the class reads
     * it.
     */
    private boolean voicing = false;
    /**
     * Shared by all seats. Each bitmap is decoded from resources when first needed or when a
     * recycled one is found, and is recycled in resetAll, resetLoverPanel, clearSelfLoves or
     * releasePubHeart.
     */
    private Bitmap emptySeatBitmap;
    private Bitmap emptyBorderBitmap;
    private Bitmap emptyBottomBitmap;
    private Bitmap girlBottomBitmap;
    private Bitmap girlBorderBitmap;
    private Bitmap boyBottomBitmap;
    private Bitmap boyBorderBitmap;
    private Bitmap mvpBitmap;
    private Bitmap lockBitmap;
    private Bitmap loveTagBitmap;
    private Bitmap middleBitmap;
    private Bitmap sweetBitmap;
    private Bitmap heartBitmap;
    /**
     * Kept so that a new playLoverAnimation or cancelAnimations can cancel a run that is still
     * going.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;
    /**
     * Six scale values over the set's 2000 ms give five 400 ms segments: 0.9, 1, 0.9, 1, 0.9, 1.
     */
    private float scaleKeyframes[] = {0.9f, 1, 0.9f, 1, 0.9f, 1};
    /**
     * Five alpha values over 2000 ms give four 500 ms segments. The view fades in, dips to 0.7,
     * and fades out to 0 at the end.
     */
    private float alphaKeyframes[] = {0, 1, 0.7f, 1, 0};
    private AnimatorSet animatorSet;
    private Animator.AnimatorListener animatorListener;
    private SVGAParser svgaParser;
    SVGAVideoEntity weddingVideo;
    private SVGAParser.ParseCompletion parseCompletion;
    private Activity activity;


    /**
     * Lazily creates one parse completion bound to this view and reuses it for every wedding SVGA
     * decode.
     */
    private SVGAParser.ParseCompletion getParseCompletion() {
        if (parseCompletion == null) {
            parseCompletion = new SvgaParseListener(this);
        }
        return parseCompletion;
    }


    /**
     * Lazily creates the single listener bound to this view. Each new animator set in
     * playLoverAnimation reuses it.
     */
    private Animator.AnimatorListener getAnimatorListener() {
        if (animatorListener == null) {
            animatorListener = new WeddingAnimatorListener(this);
        }
        return animatorListener;
    }


    /**
     * Avatar timestamp argument for the lover pair URLs. 0 means not yet taken. ensureStartTime
     * fills it once, and startPrepare zeroes it so each new round takes a new one.
     */
    private long startTime;

    /**
     * Animates the first lover pair, or with no pairs hides the large layout and releases the
     * heart image. Every old animator is cancelled before a new one is built, so two runs never
     * fight over the same view properties.
     */
    final void playLoverAnimation() {
        // Nothing to animate, so the layout is hidden and the heart bitmap is freed instead of
        // being left on screen.
        if (ListUtil.isEmptyOrNull(lovers)) {
            loverLargeLayout.setVisibility(View.INVISIBLE);
            releasePubHeart();
            return;
        }

        // Only the first pair is shown large. Both avatars take the same startTime, so their URLs
        // share one timestamp for the round.
        MarryLoveResultInfo.LoverInfo loverInfo = lovers.get(0);
        ensureStartTime();
        ImageLoader.loadImage(getContext(), aniAvatarA, ApiUrls.getAvatarByUid(loverInfo.userA.userid, String.valueOf(startTime)));
        ImageLoader.loadImage(getContext(), aniAvatarB, ApiUrls.getAvatarByUid(loverInfo.userB.userid, String.valueOf(startTime)));
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }
        scaleXAnimator = ObjectAnimator.ofFloat(loverLargeLayout, "scaleX", scaleKeyframes);
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }
        scaleYAnimator = ObjectAnimator.ofFloat(loverLargeLayout, "scaleY", scaleKeyframes);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        alphaAnimator = ObjectAnimator.ofFloat(loverLargeLayout, "alpha", alphaKeyframes);
        // Listeners are removed before cancel, because cancelling an AnimatorSet calls its
        // listeners' cancel and end callbacks. The shared listener would otherwise react to a set
        // that is being thrown away.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        // The 2000 ms applies to all three child animators, so their keyframes stay in step.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        // The same lazily created listener is attached to every new set.
        animatorSet.addListener(getAnimatorListener());
        animatorSet.start();
    }


    /**
     * Lazily creates one SVGA callback bound to this view and returns that instance on every later
     * call.
     */
    final SVGACallback getSvgaCallback() {
        if (svgaCallback == null) {
            svgaCallback = new SvgaFinishListener(this);
        }
        return svgaCallback;
    }

    private SVGACallback svgaCallback;


    /**
     * Decodes the bundled wedding asset. The result is delivered to the shared parse completion,
     * so playback starts from that callback and not here.
     */
    private void playWeddingSvga() {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        svgaParser.decodeFromAssets("marry/marry_wedding.svga", getParseCompletion());
    }


    /**
     * Cancels any running lover animation without dropping the references, and also frees the
     * heart bitmap. Listeners are removed first, for the same reason as in playLoverAnimation.
     */
    private void cancelAnimations() {
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        releasePubHeart();
    }

    /**
     * Resolves the seat's user id and its lock and mute flags from the two maps, then reports them
     * with the index. The user id stays null for an empty seat or before any users arrive. Both
     * flags stay false until any status has been stored.
     */
    private void notifySeatClicked(int index) {
        if (micListener != null) {
            String userid = null;
            if (micUsers != null) {
                MicStatusInfo.User user = micUsers.get(index);
                if (user != null) {
                    userid = user.userid;
                }
            }
            boolean locked = false;
            boolean muted = false;
            if (micStatuses != null) {
                // The raw stored status, which may be null, is passed to MicStatusInfo for each
                // flag.
                locked = MicStatusInfo.isLock(micStatuses.get(index));
                muted = MicStatusInfo.isMute(micStatuses.get(index));
            }
            micListener.onMicUserClick(userid, locked, muted, index);
        }
    }


    /**
     * For the zhuChi role, shows exactly one of the four control buttons for the current phase,
     * and hides join and bye. STATE_END takes the final else and shows the same again button as
     * STATE_WEDDING. For other users it hides the four control buttons and leaves join and bye as
     * they are.
     */
    private void updateSeatButtons() {
        if (isZhuChi) {
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
            if (state == STATE_PREPARE) {
                startGameButton.setVisibility(VISIBLE);
                publicButton.setVisibility(INVISIBLE);
                againGameButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(INVISIBLE);
            } else if (state == STATE_SELECT) {
                startGameButton.setVisibility(INVISIBLE);
                publicButton.setVisibility(VISIBLE);
                againGameButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(INVISIBLE);
            } else if (state == STATE_PUBLIC) {
                startGameButton.setVisibility(INVISIBLE);
                publicButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(VISIBLE);
                againGameButton.setVisibility(INVISIBLE);
            } else if (state == STATE_WEDDING) {
                startGameButton.setVisibility(INVISIBLE);
                publicButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(INVISIBLE);
                againGameButton.setVisibility(VISIBLE);
            } else {
                startGameButton.setVisibility(INVISIBLE);
                publicButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(INVISIBLE);
                againGameButton.setVisibility(VISIBLE);
            }
        } else {
            startGameButton.setVisibility(INVISIBLE);
            publicButton.setVisibility(INVISIBLE);
            againGameButton.setVisibility(INVISIBLE);
            startWeddingButton.setVisibility(INVISIBLE);
        }
    }


    /**
     * Turns each click into one listener call, looked up by view id. Seat clicks go through
     * notifySeatClicked with the mic index of that seat view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuchiCL:
                if (micListener != null) {
                    micListener.onZhuChiClick(zhuChiUserid, zhuChiNumber);
                }
                break;
            case R.id.iv_startgame:
                if (micListener != null) {
                    micListener.onStartGame();
                }
                break;
            case R.id.iv_public:
                if (micListener != null) {
                    micListener.onPublic();
                }
                break;
            case R.id.iv_again_game:
                if (micListener != null) {
                    micListener.onAgainGame();
                }
                break;
            case R.id.iv_joingame:
                if (micListener != null) {
                    micListener.onJoinGame();
                }
                break;
            case R.id.iv_byegame:
                if (micListener != null) {
                    micListener.onByeGame();
                }
                break;
            case R.id.iv_start_wedding:
                if (micListener != null) {
                    micListener.onStartWedding();
                }
                break;
            // seat views 3 and 4 hold mic indices 4 and 5, seat views 5 and 6 hold indices 2 and 3
            case R.id.user1CL:
                notifySeatClicked(0);
                break;
            case R.id.user2CL:
                notifySeatClicked(1);
                break;
            case R.id.user3CL:
                notifySeatClicked(4);
                break;
            case R.id.user4CL:
                notifySeatClicked(5);
                break;
            case R.id.user5CL:
                notifySeatClicked(2);
                break;
            case R.id.user6CL:
                notifySeatClicked(3);
                break;
            case R.id.user7CL:
                notifySeatClicked(6);
                break;
            case R.id.user8CL:
                notifySeatClicked(7);
                break;
            // Opens the rule page only when setActivity has supplied an Activity, because the
            // registry start needs one. The page URL comes from a string resource and is passed as
            // the "URL" extra.
            case R.id.tv_teampk_guize:
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("URL",getContext().getResources().getString(R.string.flav_marrylove_url));
                ActivityRegistry.getActivity("WEBACTIVITY").startActivity(activity, intent);
                break;

        }
    }

    /**
     * Needed only for the rule link in onClick. If it is never called, that click does nothing.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reacts only to layout changes of the base view that leave it with a positive height. Each
     * such change posts another refresh runnable, 1000 ms later.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int id = v.getId();
        if (id == R.id.base) {
            int newHeight = bottom - top;
            if (newHeight > 0) {
                postDelayed(new ViewRefreshRunnable(this), 1000);
            }
        }
    }

    /**
     * Defers the update by posting to the given view's own queue. A null view is ignored.
     */
    public void setTopView(View v) {
        if (v != null) {
            v.post(new LayoutHeightUpdater(this,v));
        }
    }

    public View getBottomView() {
        return controlLayout;
    }

    /**
     * resetAll runs while the listener is still attached, so its onOnMicChanged(false) can still
     * be delivered. The listener is detached only afterwards.
     */
    public void release() {
        resetAll();
        setListener(null);
    }

    /**
     * Plain class with empty bodies, so a caller overrides only the callbacks it needs.
     */
    public static class MarryActionListener {

        public void onZhuChiClick(String userid, String number) {

        }

        public void onMicUserClick(String userid, boolean isLocked, boolean isMuted, int index) {

        }

        public void onPublic() {

        }

        public void onStartGame() {

        }

        public void onStartWedding() {

        }

        public void onAgainGame() {

        }

        public void onJoinGame() {

        }

        public void onByeGame() {

        }

        /**
         * Sent by setMicStatuses only for the seat that holds the current user. It can repeat the
         * same value when another part of that seat's status changes.
         */
        public void onMuteChanged(boolean isMuted) {

        }

        /**
         * Sent by updateMicUsers, setZhuChiUser and resetAll when the current user's on-mic state
         * changes.
         */
        public void onOnMicChanged(boolean onMic) {

        }

        public void onCeremonyTick() {

        }

        public void onCeremonyEnd() {

        }

    }

    /**
     * Swaps only the buttons that differ from the prepare phase and sets the title. Every other
     * button keeps its current visibility.
     */
    public void showSelectState() {
        if (isZhuChi) {
            startGameButton.setVisibility(INVISIBLE);
            publicButton.setVisibility(VISIBLE);
        } else {
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        }

        titleText.setText(getResources().getString(R.string.marry_title_select));
    }

    /**
     * These setters only record the phase. The screen changes on the next onMarryUpdate.
     */
    public void setStateSelect() {
        state = STATE_SELECT;
    }

    public void setStatePublic() {
        state = STATE_PUBLIC;
    }

    public void setStateWedding() {
        state = STATE_WEDDING;
    }

    public void setStateEnd() {
        state = STATE_END;
    }

    public void setStatePrepare() {
        state = STATE_PREPARE;
    }


    /**
     * Overrides the flag that setMicStatuses keeps in step with the current user's mute state.
     */
    public void setCanMic(boolean cm) {
        canMic = cm;
    }

    public boolean canMicNow() {
        return canMic;
    }

    public boolean isOnMic() {
        return onMic;
    }

    /**
     * The single-argument constructor skips initAttrs. Every constructor inflates the layout
     * through initViews.
     */
    public VoiceMarryView(Context context) {
        super(context);

        initViews();
    }

    public VoiceMarryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
        initViews();

    }

    public VoiceMarryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoiceMarryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);

        initViews();

    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * Inflating with attachToRoot true returns this layout itself, so the lookups below search its
     * new children. The whole panel starts invisible until a prepare call shows it.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_marrya_view, this, true);
        baseView = view.findViewById(R.id.base);
        zhuChiLayout = view.findViewById(R.id.zhuchiCL);
        zhuChiSoundWave = view.findViewById(R.id.iv_zhuchi_shengbo);
        zhuChiAvatar = view.findViewById(R.id.iv_zhuchi_avatar);
        zhuChiBorder = view.findViewById(R.id.iv_zhuchi_bor);
        zhuChiName = view.findViewById(R.id.tv_zhuchi_name);

        weddingSvga = view.findViewById(R.id.marry_wedding_svga);
        bgProgressLayout = view.findViewById(R.id.bgProgressRL);
        usersLayout = view.findViewById(R.id.usersRL);
        bgProgressImage = view.findViewById(R.id.iv_bg_progress);
        titleText = view.findViewById(R.id.tv_lianmai_pk_title);

        user1Layout = view.findViewById(R.id.user1CL);
        micUser1Avatar = view.findViewById(R.id.iv_micuser1_avatar);
        micUser1Border = view.findViewById(R.id.iv_micuser1_bor);
        micUser1Bottom = view.findViewById(R.id.iv_micuser1_btm);
        micUser1SoundWave = view.findViewById(R.id.iv_micuser1_shengbo);
        micUser1SelfLove = view.findViewById(R.id.iv_micuser1_selflove);
        micUser1Select = view.findViewById(R.id.tv_micuser1_select);
        micUser1Mvp = view.findViewById(R.id.iv_micuser1_mvp);
        micUser1Name = view.findViewById(R.id.tv_micuser1_name);

        user2Layout = view.findViewById(R.id.user2CL);
        micUser2Avatar = view.findViewById(R.id.iv_micuser2_avatar);
        micUser2Border = view.findViewById(R.id.iv_micuser2_bor);
        micUser2Bottom = view.findViewById(R.id.iv_micuser2_btm);
        micUser2SoundWave = view.findViewById(R.id.iv_micuser2_shengbo);
        micUser2SelfLove = view.findViewById(R.id.iv_micuser2_selflove);
        micUser2Select = view.findViewById(R.id.tv_micuser2_select);
        micUser2Mvp = view.findViewById(R.id.iv_micuser2_mvp);
        micUser2Name = view.findViewById(R.id.tv_micuser2_name);

        user3Layout = view.findViewById(R.id.user3CL);
        micUser3Avatar = view.findViewById(R.id.iv_micuser3_avatar);
        micUser3Border = view.findViewById(R.id.iv_micuser3_bor);
        micUser3Bottom = view.findViewById(R.id.iv_micuser3_btm);
        micUser3SoundWave = view.findViewById(R.id.iv_micuser3_shengbo);
        micUser3SelfLove = view.findViewById(R.id.iv_micuser3_selflove);
        micUser3Select = view.findViewById(R.id.tv_micuser3_select);
        micUser3Mvp = view.findViewById(R.id.iv_micuser3_mvp);
        micUser3Name = view.findViewById(R.id.tv_micuser3_name);

        user4Layout = view.findViewById(R.id.user4CL);
        micUser4Avatar = view.findViewById(R.id.iv_micuser4_avatar);
        micUser4Border = view.findViewById(R.id.iv_micuser4_bor);
        micUser4Bottom = view.findViewById(R.id.iv_micuser4_btm);
        micUser4SoundWave = view.findViewById(R.id.iv_micuser4_shengbo);
        micUser4SelfLove = view.findViewById(R.id.iv_micuser4_selflove);
        micUser4Select = view.findViewById(R.id.tv_micuser4_select);
        micUser4Mvp = view.findViewById(R.id.iv_micuser4_mvp);
        micUser4Name = view.findViewById(R.id.tv_micuser4_name);

        user5Layout = view.findViewById(R.id.user5CL);
        micUser5Avatar = view.findViewById(R.id.iv_micuser5_avatar);
        micUser5Border = view.findViewById(R.id.iv_micuser5_bor);
        micUser5Bottom = view.findViewById(R.id.iv_micuser5_btm);
        micUser5SoundWave = view.findViewById(R.id.iv_micuser5_shengbo);
        micUser5SelfLove = view.findViewById(R.id.iv_micuser5_selflove);
        micUser5Select = view.findViewById(R.id.tv_micuser5_select);
        micUser5Mvp = view.findViewById(R.id.iv_micuser5_mvp);
        micUser5Name = view.findViewById(R.id.tv_micuser5_name);

        user6Layout = view.findViewById(R.id.user6CL);
        micUser6Avatar = view.findViewById(R.id.iv_micuser6_avatar);
        micUser6Border = view.findViewById(R.id.iv_micuser6_bor);
        micUser6Bottom = view.findViewById(R.id.iv_micuser6_btm);
        micUser6SoundWave = view.findViewById(R.id.iv_micuser6_shengbo);
        micUser6SelfLove = view.findViewById(R.id.iv_micuser6_selflove);
        micUser6Select = view.findViewById(R.id.tv_micuser6_select);
        micUser6Mvp = view.findViewById(R.id.iv_micuser6_mvp);
        micUser6Name = view.findViewById(R.id.tv_micuser6_name);


        user7Layout = view.findViewById(R.id.user7CL);
        micUser7Avatar = view.findViewById(R.id.iv_micuser7_avatar);
        micUser7Border = view.findViewById(R.id.iv_micuser7_bor);
        micUser7Bottom = view.findViewById(R.id.iv_micuser7_btm);
        micUser7SoundWave = view.findViewById(R.id.iv_micuser7_shengbo);
        micUser7Select = view.findViewById(R.id.tv_micuser7_select);
        micUser7SelfLove = view.findViewById(R.id.iv_micuser7_selflove);
        micUser7Mvp = view.findViewById(R.id.iv_micuser7_mvp);
        micUser7Name = view.findViewById(R.id.tv_micuser7_name);

        user8Layout = view.findViewById(R.id.user8CL);
        micUser8Avatar = view.findViewById(R.id.iv_micuser8_avatar);
        micUser8Border = view.findViewById(R.id.iv_micuser8_bor);
        micUser8Bottom = view.findViewById(R.id.iv_micuser8_btm);
        micUser8SoundWave = view.findViewById(R.id.iv_micuser8_shengbo);
        micUser8SelfLove = view.findViewById(R.id.iv_micuser8_selflove);
        micUser8Select = view.findViewById(R.id.tv_micuser8_select);
        micUser8Mvp = view.findViewById(R.id.iv_micuser8_mvp);
        micUser8Name = view.findViewById(R.id.tv_micuser8_name);


        joinGameButton = view.findViewById(R.id.iv_joingame);
        byeGameButton = view.findViewById(R.id.iv_byegame);
        publicButton = view.findViewById(R.id.iv_public);
        againGameButton = view.findViewById(R.id.iv_again_game);
        startGameButton = view.findViewById(R.id.iv_startgame);
        startWeddingButton = view.findViewById(R.id.iv_start_wedding);

        ruleText = view.findViewById(R.id.tv_teampk_guize);

        cp1ValueLayout = view.findViewById(R.id.cp1valueRL);
        cp1SweetIcon = view.findViewById(R.id.iv_cp1_sweet);
        cp1ValueText = view.findViewById(R.id.tv_cp1_value);

        cp2ValueLayout = view.findViewById(R.id.cp2valueRL);
        cp2SweetIcon = view.findViewById(R.id.iv_cp2_sweet);
        cp2ValueText = view.findViewById(R.id.tv_cp2_value);

        cp3ValueLayout = view.findViewById(R.id.cp3valueRL);
        cp3SweetIcon = view.findViewById(R.id.iv_cp3_sweet);
        cp3ValueText = view.findViewById(R.id.tv_cp3_value);

        cp4ValueLayout = view.findViewById(R.id.cp4valueRL);
        cp4SweetIcon = view.findViewById(R.id.iv_cp4_sweet);
        cp4ValueText = view.findViewById(R.id.tv_cp4_value);

        loverLargeLayout = view.findViewById(R.id.loverLargeRL);
        pubHeartImage = view.findViewById(R.id.iv_pub_heart);
        aniAvatarA = view.findViewById(R.id.iv_ani_avatar_a);
        aniAvatarB = view.findViewById(R.id.iv_ani_avatar_b);

        controlLayout = view.findViewById(R.id.controlRL);

        // Kept hidden until startPrepare or enterPrepare makes it visible.
        setVisibility(INVISIBLE);
        // Size changes of the base view lead to the delayed refresh in onLayoutChange.
        baseView.addOnLayoutChangeListener(this);

        zhuChiLayout.setOnClickListener(this);

        startGameButton.setOnClickListener(this);
        publicButton.setOnClickListener(this);
        againGameButton.setOnClickListener(this);
        joinGameButton.setOnClickListener(this);
        byeGameButton.setOnClickListener(this);
        startWeddingButton.setOnClickListener(this);

        user1Layout.setOnClickListener(this);
        user2Layout.setOnClickListener(this);
        user3Layout.setOnClickListener(this);
        user4Layout.setOnClickListener(this);
        user5Layout.setOnClickListener(this);
        user6Layout.setOnClickListener(this);
        user7Layout.setOnClickListener(this);
        user8Layout.setOnClickListener(this);

        ruleText.setOnClickListener(this);
    }

    /**
     * Null info leaves the texts unchanged, and each empty or null value shows as "0".
     */
    public void setTeamValue(MarryLoverValueInfo info) {
        if (info == null) {
            return;
        }

        cp1ValueText.setText(orZero(info.team1value));
        cp2ValueText.setText(orZero(info.team2value));
        cp3ValueText.setText(orZero(info.team3value));
        cp4ValueText.setText(orZero(info.team4value));
    }

    /**
     * Replaces only an empty or null value. For example, null gives "0" and "12" stays "12".
     */
    private String orZero(String val) {
        return StringUtil.isEmptyOrNull(val) ? "0" : val;
    }

    /**
     * Keeps the list as given. Position i is a seat index, so flags[2] true shows micUser5Select.
     * Seats past the end of a shorter list keep their current text, and positions above 7 match no
     * case.
     */
    public void setSelectFlags(ArrayList<Boolean> flags) {
        selectFlags = flags;
        if (ListUtil.isEmptyOrNull(selectFlags)) {
            hideAllSelectTexts();
        } else {
            int size = selectFlags.size();
            for (int i = 0; i < size; i++) {
                boolean flag = selectFlags.get(i);
                if (flag) {
                    showSelectText(i);
                } else {
                    hideSelectText(i);
                }
            }
        }
    }

    /**
     * Hides the select text on seats 0–7. The zhuChi seat has none.
     */
    private void hideAllSelectTexts() {
        hideSelectText(0);
        hideSelectText(1);
        hideSelectText(2);
        hideSelectText(3);
        hideSelectText(4);
        hideSelectText(5);
        hideSelectText(6);
        hideSelectText(7);
    }


    /**
     * Only stores the role. Buttons change on the next prepare, showZhuChi or onMarryUpdate.
     */
    public void setIsZhuChi(boolean isZhuChi) {
        this.isZhuChi = isZhuChi;
    }

    public void setListener(MarryActionListener listener) {
        this.micListener = listener;
    }

    /**
     * Merges a new status map into the stored one, one seat at a time for indices 0–8. A seat is
     * redrawn only when its status really changes. A null map clears seats 0–7 (not the zhuChi
     * seat) and empties the stored statuses.
     */
    public void setMicStatuses(HashMap<Integer, String> micStatuses) {
        boolean isSelf = false;
        // Created lazily on first use, so the very first update compares every seat against null.
        if (this.micStatuses == null) {
            this.micStatuses = new HashMap<>();
        }
        if (micStatuses == null) {
            clearAllSeats();
            this.micStatuses.clear();
        } else {
            // The loop also covers index 8, the zhuChi seat, so its wave and lock handling go
            // through the same code.
            for (int i = 0; i < 9; i++) {

                isSelf = false;
                if (micUsers != null) {
                    MicStatusInfo.User user = micUsers.get(i);
                    if (user != null) {
                        // The seat belongs to the current user when its occupant's id matches the
                        // cached user id. Mute changes on that seat update canMic.
                        isSelf = user.userid.equals(UserCache.getInstance().getCache().userid);
                    }
                }
                String preStatus = this.micStatuses.get(i);
                String currStatus = micStatuses.get(i);
                // When MicStatusInfo says this change should be ignored, the stored status is left
                // as it was too, so the next comparison still uses the old value.
                boolean ignore = MicStatusInfo.shouldIgnore(preStatus, currStatus);
                if (ignore) {
                    continue;
                }
                this.micStatuses.put(i, currStatus);
                // A removed status redraws the seat from micUsers. clearSeat stops the wave and
                // then fills or resets the seat.
                if (currStatus == null) {
                    clearSeat(i);
                    continue;
                }

                // An identical status needs no redraw, because the stored value was already equal.
                if (preStatus != null && preStatus.equals(currStatus)) {
                    continue;
                }
                if (MicStatusInfo.isVoice(currStatus)) {
                    startSeatVoice(i);
                } else {
                    stopSeatVoice(i);
                }

                // For the current user's seat, every changed status sends a mute callback. Going
                // from one unmuted status to another unmuted one sends false again.
                if (MicStatusInfo.isMute(currStatus)) {
                    if (isSelf) {
                        canMic = false;
                        if (micListener != null) {
                            micListener.onMuteChanged(true);
                        }
                    }
                } else {
                    if (isSelf) {
                        canMic = true;
                        if (micListener != null) {
                            micListener.onMuteChanged(false);
                        }
                    }
                }

                // A locked seat shows the lock image. An unlocked seat with no voice is redrawn
                // from micUsers. An unlocked voicing seat keeps its current drawing while its wave
                // runs. Locking index 8 has no visible effect, because setSeatLocked has no case
                // for it.
                if (MicStatusInfo.isLock(currStatus)) {
                    setSeatLocked(i);
                } else {
                    if (!MicStatusInfo.isVoice(currStatus)) {
                        refreshSeat(i);
                    }
                }
            }
        }
    }

    /**
     * The parameter hides the field of the same name. In the prepare phase, other users see join
     * while off mic and bye while on mic. In every other phase both are hidden.
     */
    private void refreshMicButtons(boolean onMic) {
        if (isZhuChi) {
            updateSeatButtons();
        } else {
            startGameButton.setVisibility(INVISIBLE);
            publicButton.setVisibility(INVISIBLE);
            againGameButton.setVisibility(INVISIBLE);
            startWeddingButton.setVisibility(INVISIBLE);
            if (state == STATE_PREPARE) {
                if (onMic) {
                    joinGameButton.setVisibility(INVISIBLE);
                    byeGameButton.setVisibility(VISIBLE);
                } else {
                    joinGameButton.setVisibility(VISIBLE);
                    byeGameButton.setVisibility(INVISIBLE);
                }
            }else {
                joinGameButton.setVisibility(INVISIBLE);
                byeGameButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Returned as text. It keeps its last value after the user leaves, so "0" can also mean the
     * user was never found.
     */
    public String getSelfIndex() {
        return String.valueOf(selfIndex);
    }

    public String getZhuChiUserid() {
        return zhuChiUserid;
    }

    public boolean hasZhuChi() {
        return !StringUtil.isEmptyOrNull(zhuChiUserid);
    }

    /**
     * Draws the occupant stored for the index, or the empty seat when there is no map or no user.
     */
    private void refreshSeat(int index) {
        if (micUsers != null && micUsers.get(index) != null) {
            fillSeat(index, micUsers.get(index));
        } else {
            resetSeat(index);
        }
    }

    /**
     * Draws one occupant on the seat view for that index. The mvp badge is only added here, never
     * removed. Only the gender bitmaps this user needs are loaded. Every case ends by stopping the
     * wave, so a refilled seat shows no sound wave until a voice status starts it again.
     */
    private void fillSeat(int index, MicStatusInfo.User user) {
        // Seats of listed users get the mvp badge. Removal happens elsewhere, through resetSeat,
        // setHighlightUsers or setSeatLocked.
        if (!ListUtil.isEmptyOrNull(highlightUserIds)) {
            if (highlightUserIds.contains(user.userid)) {
                showMvp(index);
            }
        }
        if (user.isBoy()) {
            loadBoyBitmaps();
        } else {
            loadGirlBitmaps();
        }
        switch (index) {
            case 0:
                micUser1Name.setText(user.nickname);
                micUser1Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser1Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser1Border.setImageBitmap(boyBorderBitmap);
                    micUser1Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser1Border.setImageBitmap(girlBorderBitmap);
                    micUser1Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(0);
                break;
            case 1:
                micUser2Name.setText(user.nickname);
                micUser2Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser2Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser2Border.setImageBitmap(boyBorderBitmap);
                    micUser2Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser2Border.setImageBitmap(girlBorderBitmap);
                    micUser2Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(1);
                break;
            case 2:
                micUser5Name.setText(user.nickname);
                micUser5Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser5Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser5Border.setImageBitmap(boyBorderBitmap);
                    micUser5Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser5Border.setImageBitmap(girlBorderBitmap);
                    micUser5Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(2);
                break;
            case 3:
                micUser6Name.setText(user.nickname);
                micUser6Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser6Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser6Border.setImageBitmap(boyBorderBitmap);
                    micUser6Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser6Border.setImageBitmap(girlBorderBitmap);
                    micUser6Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(3);
                break;
            case 4:
                micUser3Name.setText(user.nickname);
                micUser3Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser3Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser3Border.setImageBitmap(boyBorderBitmap);
                    micUser3Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser3Border.setImageBitmap(girlBorderBitmap);
                    micUser3Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(4);
                break;
            case 5:
                micUser4Name.setText(user.nickname);
                micUser4Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser4Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser4Border.setImageBitmap(boyBorderBitmap);
                    micUser4Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser4Border.setImageBitmap(girlBorderBitmap);
                    micUser4Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(5);
                break;

            case 6:
                micUser7Name.setText(user.nickname);
                micUser7Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser7Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser7Border.setImageBitmap(boyBorderBitmap);
                    micUser7Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser7Border.setImageBitmap(girlBorderBitmap);
                    micUser7Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(6);
                break;

            case 7:
                micUser8Name.setText(user.nickname);
                micUser8Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), micUser8Avatar, user.getAvatar());
                if (user.isBoy()) {
                    micUser8Border.setImageBitmap(boyBorderBitmap);
                    micUser8Bottom.setImageBitmap(boyBottomBitmap);
                } else {
                    micUser8Border.setImageBitmap(girlBorderBitmap);
                    micUser8Bottom.setImageBitmap(girlBottomBitmap);
                }
                stopSeatVoice(7);
                break;
            // For the zhuChi seat, the stored user is updated first, which may fire
            // onOnMicChanged. showZhuChi then loads the avatar and refreshes the role buttons.
            case 8:
                setZhuChiUser(user.userid, user.usernumber);
                showZhuChi(user.getAvatar(), user.nickname);
                if (user.isBoy()) {
                    zhuChiBorder.setImageBitmap(boyBorderBitmap);
                } else {
                    zhuChiBorder.setImageBitmap(girlBorderBitmap);
                }
                stopSeatVoice(8);
                break;
        }
    }

    /**
     * Stops one seat's wave and hides its view, or returns at once if the seat's flag shows no
     * wave running. If the drawable was never created, only the flag is cleared.
     */
    public void stopSeatVoice(int index) {
        switch (index) {
            case 0:
                if (!seat1Voicing) {
                    return;
                }
                if (seat1Voicing) {
                    seat1Voicing = false;
                }
                if (seat1VoiceDrawable != null) {
                    seat1VoiceDrawable.stop();
                    micUser1SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (!seat2Voicing) {
                    return;
                }
                seat2Voicing = false;
                if (seat2VoiceDrawable != null) {
                    seat2VoiceDrawable.stop();
                    micUser2SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                if (!seat3Voicing) {
                    return;
                }
                seat3Voicing = false;
                if (seat3VoiceDrawable != null) {
                    seat3VoiceDrawable.stop();
                    micUser5SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 3:
                if (!seat4Voicing) {
                    return;
                }
                seat4Voicing = false;
                if (seat4VoiceDrawable != null) {
                    seat4VoiceDrawable.stop();
                    micUser6SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 4:
                if (!seat5Voicing) {
                    return;
                }
                seat5Voicing = false;
                if (seat5VoiceDrawable != null) {
                    seat5VoiceDrawable.stop();
                    micUser3SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (!seat6Voicing) {
                    return;
                }
                seat6Voicing = false;
                if (seat6VoiceDrawable != null) {
                    seat6VoiceDrawable.stop();
                    micUser4SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 6:
                if (!seat7Voicing) {
                    return;
                }
                seat7Voicing = false;
                if (seat7VoiceDrawable != null) {
                    seat7VoiceDrawable.stop();
                    micUser7SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 7:
                if (!seat8Voicing) {
                    return;
                }
                seat8Voicing = false;
                if (seat8VoiceDrawable != null) {
                    seat8VoiceDrawable.stop();
                    micUser8SoundWave.setVisibility(INVISIBLE);
                }
                break;
            case 8:
                if (!zhuChiVoicing) {
                    return;
                }
                zhuChiVoicing = false;
                if (zhuChiVoiceDrawable != null) {
                    zhuChiVoiceDrawable.stop();
                    zhuChiSoundWave.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    /**
     * Starts the wave for an occupied seat. With no users map or no user at the index, it stops
     * the wave instead. The drawable is taken from the wave view the first time and reused later,
     * and the running flag makes repeated calls return at once.
     */
    public void startSeatVoice(int index) {
        if (micUsers == null) {
            stopSeatVoice(index);
            return;
        }
        MicStatusInfo.User user = micUsers.get(index);
        if (user == null) {
            stopSeatVoice(index);
            return;
        }
        switch (index) {
            case 0:
                if (seat1Voicing) {
                    return;
                }
                seat1Voicing = true;
                if (seat1VoiceDrawable == null) {
                    micUser1SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat1VoiceDrawable = micUser1SoundWave.getAnimationDrawable();
                }
                micUser1SoundWave.setVisibility(VISIBLE);
                seat1VoiceDrawable.start();
                break;
            case 1:
                if (seat2Voicing) {
                    return;
                }
                seat2Voicing = true;
                if (seat2VoiceDrawable == null) {
                    micUser2SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat2VoiceDrawable = micUser2SoundWave.getAnimationDrawable();
                }
                micUser2SoundWave.setVisibility(VISIBLE);
                seat2VoiceDrawable.start();
                break;
            case 2:
                if (seat3Voicing) {
                    return;
                }
                seat3Voicing = true;
                if (seat3VoiceDrawable == null) {
                    micUser5SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat3VoiceDrawable = micUser5SoundWave.getAnimationDrawable();
                }
                micUser5SoundWave.setVisibility(VISIBLE);
                seat3VoiceDrawable.start();
                break;
            case 3:
                if (seat4Voicing) {
                    return;
                }
                seat4Voicing = true;
                if (seat4VoiceDrawable == null) {
                    micUser6SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat4VoiceDrawable = micUser6SoundWave.getAnimationDrawable();
                }
                micUser6SoundWave.setVisibility(VISIBLE);
                seat4VoiceDrawable.start();
                break;
            case 4:
                if (seat5Voicing) {
                    return;
                }
                seat5Voicing = true;
                if (seat5VoiceDrawable == null) {
                    micUser3SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat5VoiceDrawable = micUser3SoundWave.getAnimationDrawable();
                }
                micUser3SoundWave.setVisibility(VISIBLE);
                seat5VoiceDrawable.start();
                break;
            case 5:
                if (seat6Voicing) {
                    return;
                }
                seat6Voicing = true;
                if (seat6VoiceDrawable == null) {
                    micUser4SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat6VoiceDrawable = micUser4SoundWave.getAnimationDrawable();
                }
                micUser4SoundWave.setVisibility(VISIBLE);
                seat6VoiceDrawable.start();
                break;
            case 6:
                if (seat7Voicing) {
                    return;
                }
                seat7Voicing = true;
                if (seat7VoiceDrawable == null) {
                    micUser7SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat7VoiceDrawable = micUser7SoundWave.getAnimationDrawable();
                }
                micUser7SoundWave.setVisibility(VISIBLE);
                seat7VoiceDrawable.start();
                break;
            case 7:
                if (seat8Voicing) {
                    return;
                }
                seat8Voicing = true;
                if (seat8VoiceDrawable == null) {
                    micUser8SoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    seat8VoiceDrawable = micUser8SoundWave.getAnimationDrawable();
                }
                micUser8SoundWave.setVisibility(VISIBLE);
                seat8VoiceDrawable.start();
                break;
            case 8:
                if (zhuChiVoicing) {
                    return;
                }
                zhuChiVoicing = true;
                if (zhuChiVoiceDrawable == null) {
                    zhuChiSoundWave.setAnimationResId(R.drawable.dr_al_au_voice);
                    zhuChiVoiceDrawable = zhuChiSoundWave.getAnimationDrawable();
                }
                zhuChiSoundWave.setVisibility(VISIBLE);
                zhuChiVoiceDrawable.start();
                break;
        }
    }

    /**
     * Resets seats 0–7 only. The zhuChi seat is left as it is.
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
     * Draws the empty state: placeholder name, loader image cleared, then the empty avatar, border
     * and bottom bitmaps, and the wave stopped. The mvp and select helpers have no case 8, so
     * index 8 only resets the zhuChi seat.
     */
    private void resetSeat(int index) {
        hideMvp(index);
        hideSelectText(index);
        switch (index) {
            case 0:
                micUser1Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser1Avatar);
                micUser1Avatar.setNeedXfer(false);
                micUser1Avatar.setImageBitmap(emptySeatBitmap);
                micUser1Border.setImageBitmap(emptyBorderBitmap);
                micUser1Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(0);
                break;
            case 1:
                micUser2Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser2Avatar);
                micUser2Avatar.setNeedXfer(false);
                micUser2Avatar.setImageBitmap(emptySeatBitmap);
                micUser2Border.setImageBitmap(emptyBorderBitmap);
                micUser2Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(1);
                break;
            case 2:
                micUser5Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser5Avatar);
                micUser5Avatar.setNeedXfer(false);
                micUser5Avatar.setImageBitmap(emptySeatBitmap);
                micUser5Border.setImageBitmap(emptyBorderBitmap);
                micUser5Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(2);
                break;
            case 3:
                micUser6Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser6Avatar);
                micUser6Avatar.setNeedXfer(false);
                micUser6Avatar.setImageBitmap(emptySeatBitmap);
                micUser6Border.setImageBitmap(emptyBorderBitmap);
                micUser6Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(3);
                break;
            case 4:
                micUser3Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser3Avatar);
                micUser3Avatar.setNeedXfer(false);
                micUser3Avatar.setImageBitmap(emptySeatBitmap);
                micUser3Border.setImageBitmap(emptyBorderBitmap);
                micUser3Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(4);
                break;
            case 5:
                micUser4Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser4Avatar);
                micUser4Avatar.setNeedXfer(false);
                micUser4Avatar.setImageBitmap(emptySeatBitmap);
                micUser4Border.setImageBitmap(emptyBorderBitmap);
                micUser4Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(5);
                break;

            case 6:
                micUser7Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser7Avatar);
                micUser7Avatar.setNeedXfer(false);
                micUser7Avatar.setImageBitmap(emptySeatBitmap);
                micUser7Border.setImageBitmap(emptyBorderBitmap);
                micUser7Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(6);
                break;

            case 7:
                micUser8Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser8Avatar);
                micUser8Avatar.setNeedXfer(false);
                micUser8Avatar.setImageBitmap(emptySeatBitmap);
                micUser8Border.setImageBitmap(emptyBorderBitmap);
                micUser8Bottom.setImageBitmap(emptyBottomBitmap);
                stopSeatVoice(7);
                break;
            case 8:
                resetZhuChi();
                stopSeatVoice(8);
                break;
        }
    }

    /**
     * Loads the shared mvp bitmap if needed, then shows it on the seat view for the index. Unknown
     * indices only cause the load.
     */
    private void showMvp(int index) {
        loadMvpBitmap();
        switch (index) {
            case 0:
                micUser1Mvp.setImageBitmap(mvpBitmap);
                micUser1Mvp.setVisibility(VISIBLE);
                break;
            case 1:
                micUser2Mvp.setImageBitmap(mvpBitmap);
                micUser2Mvp.setVisibility(VISIBLE);
                break;
            case 2:
                micUser5Mvp.setImageBitmap(mvpBitmap);
                micUser5Mvp.setVisibility(VISIBLE);
                break;
            case 3:
                micUser6Mvp.setImageBitmap(mvpBitmap);
                micUser6Mvp.setVisibility(VISIBLE);
                break;
            case 4:
                micUser3Mvp.setImageBitmap(mvpBitmap);
                micUser3Mvp.setVisibility(VISIBLE);
                break;
            case 5:
                micUser4Mvp.setImageBitmap(mvpBitmap);
                micUser4Mvp.setVisibility(VISIBLE);
                break;

            case 6:
                micUser7Mvp.setImageBitmap(mvpBitmap);
                micUser7Mvp.setVisibility(VISIBLE);
                break;

            case 7:
                micUser8Mvp.setImageBitmap(mvpBitmap);
                micUser8Mvp.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Drops the bitmap reference as well as hiding the view, so the bitmap can later be recycled
     * without a view still drawing it.
     */
    private void hideMvp(int index) {
        switch (index) {
            case 0:
                micUser1Mvp.setImageBitmap(null);
                micUser1Mvp.setVisibility(INVISIBLE);
                break;
            case 1:
                micUser2Mvp.setImageBitmap(null);
                micUser2Mvp.setVisibility(INVISIBLE);
                break;
            case 2:
                micUser5Mvp.setImageBitmap(null);
                micUser5Mvp.setVisibility(INVISIBLE);
                break;
            case 3:
                micUser6Mvp.setImageBitmap(null);
                micUser6Mvp.setVisibility(INVISIBLE);
                break;
            case 4:
                micUser3Mvp.setImageBitmap(null);
                micUser3Mvp.setVisibility(INVISIBLE);
                break;
            case 5:
                micUser4Mvp.setImageBitmap(null);
                micUser4Mvp.setVisibility(INVISIBLE);
                break;

            case 6:
                micUser7Mvp.setImageBitmap(null);
                micUser7Mvp.setVisibility(INVISIBLE);
                break;

            case 7:
                micUser8Mvp.setImageBitmap(null);
                micUser8Mvp.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Index to seat view follows the same mapping as fillSeat. For example, index 4 shows
     * micUser3Select.
     */
    private void showSelectText(int index) {
        switch (index) {
            case 0:
                micUser1Select.setVisibility(VISIBLE);
                break;
            case 1:
                micUser2Select.setVisibility(VISIBLE);
                break;
            case 2:
                micUser5Select.setVisibility(VISIBLE);
                break;
            case 3:
                micUser6Select.setVisibility(VISIBLE);
                break;
            case 4:
                micUser3Select.setVisibility(VISIBLE);
                break;
            case 5:
                micUser4Select.setVisibility(VISIBLE);
                break;

            case 6:
                micUser7Select.setVisibility(VISIBLE);
                break;

            case 7:
                micUser8Select.setVisibility(VISIBLE);
                break;
        }
    }

    private void hideSelectText(int index) {
        switch (index) {
            case 0:
                micUser1Select.setVisibility(INVISIBLE);
                break;
            case 1:
                micUser2Select.setVisibility(INVISIBLE);
                break;
            case 2:
                micUser5Select.setVisibility(INVISIBLE);
                break;
            case 3:
                micUser6Select.setVisibility(INVISIBLE);
                break;
            case 4:
                micUser3Select.setVisibility(INVISIBLE);
                break;
            case 5:
                micUser4Select.setVisibility(INVISIBLE);
                break;

            case 6:
                micUser7Select.setVisibility(INVISIBLE);
                break;

            case 7:
                micUser8Select.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Redraws seats 0–7 from micUsers. Seats that still have a user there are refilled, not
     * emptied.
     */
    public void clearAllSeats() {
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
     * The wave is stopped first, then the seat is filled or reset from the stored users.
     */
    public void clearSeat(int index) {
        stopSeatVoice(index);
        refreshSeat(index);
    }

    /**
     * Clearing the stored user through setZhuChiUser sends onOnMicChanged(false) when the current
     * user held this seat.
     */
    public void resetZhuChi() {
        setZhuChiUser(null, null);
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(emptySeatBitmap);
        zhuChiBorder.setImageBitmap(emptyBorderBitmap);
        zhuChiName.setText("");
    }

    /**
     * Merges a new occupant map into micUsers for indices 0–8. It redraws only seats whose user id
     * changed, and works out whether the current user is on mic. A null map resets seats 0–7 and
     * empties the stored users.
     */
    public void updateMicUsers(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> lockFlags) {
        if (micUsers == null) {
            micUsers = new HashMap<>();
        }

        boolean needLock = false;
        if (users == null) {
            resetAllSeats();
            micUsers.clear();
        } else {
            for (int i = 0; i < 9; i++) {
                MicStatusInfo.User user = null;
                if (micUsers != null) {
                    user = micUsers.get(i);
                }

                MicStatusInfo.User newUser = users.get(i);
                // Stored before any drawing, so fillSeat and startSeatVoice read the new occupant.
                // A null is stored as well.
                micUsers.put(i, newUser);
                if (newUser == null) {
                    // An empty seat is reset only when lockFlags is given and shows that seat
                    // unlocked. With a null lockFlags map, empty seats keep their old drawing.
                    if (lockFlags != null && !MicStatusInfo.isLock(lockFlags.get(i))) {
                        resetSeat(i);
                    }
                } else {
                    // Finding the current user on any seat, the zhuChi seat included, marks them
                    // as on mic and records the index.
                    if (newUser.userid.equals(UserCache.getInstance().getCache().userid)) {
                        selfIndex = i;
                        needLock = true;
                    }
                    // Repeated updates with the same user skip fillSeat, so avatars are not
                    // reloaded. For example, seat 3 going from id "a" to "a" is skipped, while "a"
                    // to "b" is refilled.
                    if (user == null || !newUser.userid.equals(user.userid)) {
                        fillSeat(i, newUser);
                    }
                }
            }
        }

        this.onMic = needLock;
        refreshMicButtons(needLock);
        // Fires only on a change. For example, when the user first appears on a seat, wasOnMic
        // false and onMic true sends true, and the next identical update sends nothing.
        if (wasOnMic != onMic) {
            if (micListener != null) {
                // When the current user holds the zhuChi seat, no callback is sent. The method
                // returns before wasOnMic is updated, so the stored value keeps its earlier state.
                if (UserCache.getInstance().getCache().userid.equals(zhuChiUserid)) {
                    return;
                }
                micListener.onOnMicChanged(needLock);
            }
        }
        wasOnMic = needLock;
    }

    /**
     * Compares whether the current user held the zhuChi seat before and after the change. Only
     * when that changes does it set onMic and notify. A null id never matches the cached id, so
     * clearing counts as not held.
     */
    public void setZhuChiUser(String userid, String zhuniu) {
        boolean zhuChiSelf = UserCache.getInstance().getCache().userid.equals(zhuChiUserid);
        zhuChiUserid = userid;
        zhuChiNumber = zhuniu;
        boolean nowZhuChiSelf = UserCache.getInstance().getCache().userid.equals(zhuChiUserid);
        if (zhuChiSelf != nowZhuChiSelf) {
            onMic = nowZhuChiSelf;
            if (micListener != null) {
                micListener.onOnMicChanged(onMic);
            }
        }
    }

    /**
     * Unlike the lover avatars, the URL here takes the given avatar value as its second argument.
     * Afterwards the role buttons are refreshed.
     */
    public void showZhuChi(String avatar, String nickname) {
        zhuChiAvatar.setVisibility(VISIBLE);
        zhuChiAvatar.setNeedXfer(true);
        ImageLoader.loadImage(getContext(), zhuChiAvatar, ApiUrls.getAvatarByUid(zhuChiUserid, avatar));
        zhuChiName.setText(nickname);

        updateSeatButtons();

    }

    /**
     * A null result resets the whole lover panel. An empty list returns early, and the panels keep
     * their current visibility. Otherwise one pair panel is shown for each pair, up to four, and
     * the heart and animation start.
     */
    private void showLovers(MarryLoveResultInfo l) {
        if (l == null) {
            resetLoverPanel();
            return;
        }
        lovers = l.lovers;
        if (ListUtil.isEmptyOrNull(lovers)) {
            return;
        }
        loadSweetBitmap();

        int size = lovers.size();


        // Pair panels show by count. For example, three pairs show panels 1–3, and pairs beyond
        // the fourth get no panel.
        if (size > 0) {
            cp1ValueLayout.setVisibility(VISIBLE);
            cp1SweetIcon.setImageBitmap(sweetBitmap);
        }
        if (size > 1) {
            cp2ValueLayout.setVisibility(VISIBLE);
            cp2SweetIcon.setImageBitmap(sweetBitmap);
        }
        if (size > 2) {
            cp3ValueLayout.setVisibility(VISIBLE);
            cp3SweetIcon.setImageBitmap(sweetBitmap);
        }
        if (size > 3) {
            cp4ValueLayout.setVisibility(VISIBLE);
            cp4SweetIcon.setImageBitmap(sweetBitmap);
        }
        loadHeartBitmap();
        loverLargeLayout.setVisibility(VISIBLE);
        pubHeartImage.setImageBitmap(heartBitmap);
        playLoverAnimation();
    }

    /**
     * Hides all four pair panels and sets their texts to "0". The sweet icon is recycled only
     * after all four icon views drop it, because drawing a recycled bitmap fails. The heart is
     * released the same way.
     */
    private void resetLoverPanel() {
        cp1ValueLayout.setVisibility(INVISIBLE);
        cp2ValueLayout.setVisibility(INVISIBLE);
        cp3ValueLayout.setVisibility(INVISIBLE);
        cp4ValueLayout.setVisibility(INVISIBLE);
        cp1SweetIcon.setImageBitmap(null);
        cp2SweetIcon.setImageBitmap(null);
        cp3SweetIcon.setImageBitmap(null);
        cp4SweetIcon.setImageBitmap(null);
        cp1ValueText.setText(orZero("0"));
        cp2ValueText.setText(orZero("0"));
        cp3ValueText.setText(orZero("0"));
        cp4ValueText.setText(orZero("0"));
        if (sweetBitmap != null) {
            if (!sweetBitmap.isRecycled()) {
                sweetBitmap.recycle();
            }
            sweetBitmap = null;
        }
        loverLargeLayout.setVisibility(INVISIBLE);
        releasePubHeart();
    }

    /**
     * Each loader decodes again when its bitmap is null or recycled, so images come back on demand
     * after resetAll.
     */
    private void loadBoyBitmaps() {
        if (boyBorderBitmap == null || boyBorderBitmap.isRecycled()) {
            boyBorderBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_bor_boy);
        }
        if (boyBottomBitmap == null || boyBottomBitmap.isRecycled()) {
            boyBottomBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_btm_boy);
        }
    }

    private void loadHeartBitmap() {
        if (heartBitmap == null || heartBitmap.isRecycled()) {
            heartBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_publove_heart);
        }
    }

    private void loadSweetBitmap() {
        if (sweetBitmap == null || sweetBitmap.isRecycled()) {
            sweetBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marrylove_sweet);
        }
    }


    private void loadGirlBitmaps() {
        if (girlBorderBitmap == null || girlBorderBitmap.isRecycled()) {
            girlBorderBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_bor_girl);
        }
        if (girlBottomBitmap == null || girlBottomBitmap.isRecycled()) {
            girlBottomBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_btm_girl);
        }
    }

    private void loadLockBitmap() {
        if (lockBitmap == null || lockBitmap.isRecycled()) {
            lockBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.teampk_lock_left);
        }
    }

    private void loadLoveTagBitmap() {
        if (loveTagBitmap == null || loveTagBitmap.isRecycled()) {
            loveTagBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_loveta);
        }
    }

    /**
     * Hides the tag on seats 0–7 before recycling the shared tag bitmap, so no view is left
     * pointing at it.
     */
    private void clearSelfLoves() {
        hideSelfLove(0);
        hideSelfLove(1);
        hideSelfLove(2);
        hideSelfLove(3);
        hideSelfLove(4);
        hideSelfLove(5);
        hideSelfLove(6);
        hideSelfLove(7);
        if (loveTagBitmap != null) {
            if (!loveTagBitmap.isRecycled()) {
                loveTagBitmap.recycle();
            }
            loveTagBitmap = null;
        }

    }


    private void loadMvpBitmap() {
        if (mvpBitmap == null || mvpBitmap.isRecycled()) {
            mvpBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.lmpk_mvp);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Full prepare entry. It loads the empty-seat images, resets the zhuChi seat, redraws every
     * seat from the stored maps, sets the buttons for the role, clears highlights and lover state,
     * and shows the panel. onMarryUpdate calls it only while prepared is false.
     */
    public void startPrepare(boolean isZhuChi) {
        prepared = true;
        state = STATE_PREPARE;
        // Zeroing makes the next ensureStartTime call take a new timestamp for this round.
        startTime = 0;//更新头像时间戳
        this.isZhuChi = isZhuChi;
        if (emptyBorderBitmap == null || emptyBorderBitmap.isRecycled()) {
            emptyBorderBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.vmarry_seat_bor_empty);
        }
        zhuChiBorder.setImageBitmap(emptyBorderBitmap);

        if (emptySeatBitmap == null || emptySeatBitmap.isRecycled()) {
            emptySeatBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.vmarry_seat_empty);
        }
        ImageLoader.clearImage(zhuChiAvatar);
        zhuChiAvatar.setNeedXfer(false);
        zhuChiAvatar.setImageBitmap(emptySeatBitmap);

        zhuChiName.setText("");
        if (middleBitmap == null || middleBitmap.isRecycled()) {
            middleBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.au_marry_mid);
        }
        bgProgressImage.setImageBitmap(middleBitmap);

        // Passes the stored maps back in, so each seat compares a user with itself. No seat is
        // refilled there, but the current user's seat and the buttons are worked out again. If no
        // users are stored yet, the null map resets seats 0–7.
        updateMicUsers(micUsers, micStatuses);

        // Every seat border and bottom is then set to the empty images; occupied seats are redrawn
        // with their own images just below.
        micUser1Border.setImageBitmap(emptyBorderBitmap);
        micUser2Border.setImageBitmap(emptyBorderBitmap);
        micUser3Border.setImageBitmap(emptyBorderBitmap);
        micUser4Border.setImageBitmap(emptyBorderBitmap);
        micUser5Border.setImageBitmap(emptyBorderBitmap);
        micUser6Border.setImageBitmap(emptyBorderBitmap);
        micUser7Border.setImageBitmap(emptyBorderBitmap);
        micUser8Border.setImageBitmap(emptyBorderBitmap);

        // Loaded only at this point, after the updateMicUsers call above. The eight bottoms are
        // therefore set explicitly here.
        if (emptyBottomBitmap == null || emptyBottomBitmap.isRecycled()) {
            emptyBottomBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.vmarry_seat_btm_empty);
        }
        micUser1Bottom.setImageBitmap(emptyBottomBitmap);
        micUser2Bottom.setImageBitmap(emptyBottomBitmap);
        micUser3Bottom.setImageBitmap(emptyBottomBitmap);
        micUser4Bottom.setImageBitmap(emptyBottomBitmap);
        micUser5Bottom.setImageBitmap(emptyBottomBitmap);
        micUser6Bottom.setImageBitmap(emptyBottomBitmap);
        micUser7Bottom.setImageBitmap(emptyBottomBitmap);
        micUser8Bottom.setImageBitmap(emptyBottomBitmap);
        for (int i = 0; i < 8; i++) {
            if (micUsers != null && micUsers.get(i) != null) {
                fillSeat(i, micUsers.get(i));
                // fillSeat always stops the wave, so seats whose stored status is voice are
                // restarted here.
                if (micStatuses != null && MicStatusInfo.isVoice(micStatuses.get(i))) {
                    startSeatVoice(i);
                }
            }
        }

        // The prepare buttons depend on the onMic value that updateMicUsers just worked out.
        // updateSeatButtons then sets the zhuChi controls.
        if (isZhuChi) {
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        } else {
            joinGameButton.setVisibility(onMic ? INVISIBLE : VISIBLE);
            byeGameButton.setVisibility(onMic ? VISIBLE : INVISIBLE);
        }
        updateSeatButtons();

        titleText.setText(getResources().getString(R.string.marry_title_prepare));
        setHighlightUsers(null);
        resetLoverPanel();
        hideAllSelectTexts();

        setVisibility(VISIBLE);
    }

    /**
     * Returns the view to an unprepared, hidden state. It empties both maps, detaches every seat
     * image, recycles the shared bitmaps and releases the wave and SVGA resources. Because
     * prepared becomes false, the next prepare update runs the full startPrepare again.
     */
    public void resetAll() {
        prepared = false;
        if (micStatuses != null) {
            micStatuses.clear();
        }
        if (micUsers != null) {
            micUsers.clear();
        }
        // The off-mic callback is skipped when the current user is the stored zhuChi user.
        if (micListener != null) {
            if (!UserCache.getInstance().getCache().userid.equals(zhuChiUserid)) {
                micListener.onOnMicChanged(false);
            }
        }
        wasOnMic = false;
        // Views drop each bitmap before it is recycled below, because a view still drawing a
        // recycled bitmap would fail.
        zhuChiBorder.setImageBitmap(null);
        bgProgressImage.setImageBitmap(null);
        if (middleBitmap != null) {
            middleBitmap.recycle();
            middleBitmap = null;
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

        micUser1Border.setImageBitmap(null);
        micUser2Border.setImageBitmap(null);
        micUser3Border.setImageBitmap(null);
        micUser4Border.setImageBitmap(null);
        micUser5Border.setImageBitmap(null);
        micUser6Border.setImageBitmap(null);
        micUser7Border.setImageBitmap(null);
        micUser8Border.setImageBitmap(null);

        micUser1Bottom.setImageBitmap(null);
        micUser2Bottom.setImageBitmap(null);
        micUser3Bottom.setImageBitmap(null);
        micUser4Bottom.setImageBitmap(null);
        micUser5Bottom.setImageBitmap(null);
        micUser6Bottom.setImageBitmap(null);
        micUser7Bottom.setImageBitmap(null);
        micUser8Bottom.setImageBitmap(null);

        if (emptySeatBitmap != null) {
            emptySeatBitmap.recycle();
            emptySeatBitmap = null;
        }
        if (emptyBorderBitmap != null) {
            emptyBorderBitmap.recycle();
            emptyBorderBitmap = null;
        }
        if (emptyBottomBitmap != null) {
            emptyBottomBitmap.recycle();
            emptyBottomBitmap = null;
        }
        if (girlBottomBitmap != null) {
            girlBottomBitmap.recycle();
            girlBottomBitmap = null;
        }
        if (girlBorderBitmap != null) {
            girlBorderBitmap.recycle();
            girlBorderBitmap = null;
        }
        if (boyBottomBitmap != null) {
            boyBottomBitmap.recycle();
            boyBottomBitmap = null;
        }
        if (boyBorderBitmap != null) {
            boyBorderBitmap.recycle();
            boyBorderBitmap = null;
        }

        // Each wave view releases its own animation.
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
        seat1Voicing = seat2Voicing = seat3Voicing = seat4Voicing = seat5Voicing = seat6Voicing = seat7Voicing = seat8Voicing = zhuChiVoicing = false;
        seat1VoiceDrawable = seat2VoiceDrawable = seat3VoiceDrawable = seat4VoiceDrawable = seat5VoiceDrawable = seat6VoiceDrawable = seat7VoiceDrawable = seat8VoiceDrawable = zhuChiVoiceDrawable = null;

        micUser1SelfLove.setImageBitmap(null);
        micUser2SelfLove.setImageBitmap(null);
        micUser3SelfLove.setImageBitmap(null);
        micUser4SelfLove.setImageBitmap(null);
        micUser5SelfLove.setImageBitmap(null);
        micUser6SelfLove.setImageBitmap(null);
        micUser7SelfLove.setImageBitmap(null);
        micUser8SelfLove.setImageBitmap(null);

        if (lockBitmap != null) {
            lockBitmap.recycle();
            lockBitmap = null;
        }

        micUser1Mvp.setImageBitmap(null);
        micUser2Mvp.setImageBitmap(null);
        micUser3Mvp.setImageBitmap(null);
        micUser4Mvp.setImageBitmap(null);
        micUser5Mvp.setImageBitmap(null);
        micUser6Mvp.setImageBitmap(null);
        micUser7Mvp.setImageBitmap(null);
        micUser8Mvp.setImageBitmap(null);

        if (mvpBitmap != null) {
            mvpBitmap.recycle();
            mvpBitmap = null;
        }
        resetLoverPanel();

        clearSelfLoves();

        weddingSvga.stopAnimation(true);
        weddingSvga.setVisibility(INVISIBLE);
        if (weddingVideo != null) {
            weddingVideo.release();
            weddingVideo = null;
        }
        setVisibility(INVISIBLE);
    }

    private void releasePubHeart() {
        pubHeartImage.setImageBitmap(null);
        if (heartBitmap != null) {
            if (!heartBitmap.isRecycled()) {
                heartBitmap.recycle();
            }
            heartBitmap = null;
        }
    }

    public boolean isVoicing() {
        return voicing;
    }

    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
    }

    /**
     * Stores the list, then shows or hides the mvp badge on seats 0–7 by whether each occupant's
     * id is listed. With an empty list or no users, only the badge images are cleared, and
     * visibility is left as it is.
     */
    public void setHighlightUsers(ArrayList<String> highlightUserIds) {
        this.highlightUserIds = highlightUserIds;
        if (ListUtil.isEmptyOrNull(this.highlightUserIds) || micUsers == null) {
            micUser1Mvp.setImageBitmap(null);
            micUser2Mvp.setImageBitmap(null);
            micUser3Mvp.setImageBitmap(null);
            micUser4Mvp.setImageBitmap(null);
            micUser5Mvp.setImageBitmap(null);
            micUser6Mvp.setImageBitmap(null);
            micUser7Mvp.setImageBitmap(null);
            micUser8Mvp.setImageBitmap(null);
            return;
        } else {
            MicStatusInfo.User user;
            for (int i = 0; i < 8; i++) {
                user = micUsers.get(i);
                boolean show = false;
                if (user != null) {
                    show = this.highlightUserIds.contains(user.userid);
                }
                if (show) {
                    showMvp(i);
                } else {
                    hideMvp(i);
                }
            }
        }
    }

    /**
     * Shows the tag on one seat and hides it on all the others, so at most one seat carries it.
     * For example, index 2 shows micUser5SelfLove. An index outside 0–7 hides all eight.
     */
    public void showSelfLove(int index) {
        loadLoveTagBitmap();
        switch (index) {
            case 0:
                micUser1SelfLove.setImageBitmap(loveTagBitmap);
                micUser1SelfLove.setVisibility(VISIBLE);
                break;
            case 1:
                micUser2SelfLove.setImageBitmap(loveTagBitmap);
                micUser2SelfLove.setVisibility(VISIBLE);
                break;
            case 2:
                micUser5SelfLove.setImageBitmap(loveTagBitmap);
                micUser5SelfLove.setVisibility(VISIBLE);
                break;
            case 3:
                micUser6SelfLove.setImageBitmap(loveTagBitmap);
                micUser6SelfLove.setVisibility(VISIBLE);
                break;
            case 4:
                micUser3SelfLove.setImageBitmap(loveTagBitmap);
                micUser3SelfLove.setVisibility(VISIBLE);
                break;
            case 5:
                micUser4SelfLove.setImageBitmap(loveTagBitmap);
                micUser4SelfLove.setVisibility(VISIBLE);
                break;

            case 6:
                micUser7SelfLove.setImageBitmap(loveTagBitmap);
                micUser7SelfLove.setVisibility(VISIBLE);
                break;

            case 7:
                micUser8SelfLove.setImageBitmap(loveTagBitmap);
                micUser8SelfLove.setVisibility(VISIBLE);
                break;
        }
        if (index != 0) {
            hideSelfLove(0);
        }
        if (index != 1) {
            hideSelfLove(1);
        }
        if (index != 2) {
            hideSelfLove(2);
        }
        if (index != 3) {
            hideSelfLove(3);
        }
        if (index != 4) {
            hideSelfLove(4);
        }
        if (index != 5) {
            hideSelfLove(5);
        }
        if (index != 6) {
            hideSelfLove(6);
        }
        if (index != 7) {
            hideSelfLove(7);
        }
    }

    private void hideSelfLove(int index) {
        switch (index) {
            case 0:
                micUser1SelfLove.setImageBitmap(null);
                micUser1SelfLove.setVisibility(INVISIBLE);
                break;
            case 1:
                micUser2SelfLove.setImageBitmap(null);
                micUser2SelfLove.setVisibility(INVISIBLE);
                break;
            case 2:
                micUser5SelfLove.setImageBitmap(null);
                micUser5SelfLove.setVisibility(INVISIBLE);
                break;
            case 3:
                micUser6SelfLove.setImageBitmap(null);
                micUser6SelfLove.setVisibility(INVISIBLE);
                break;
            case 4:
                micUser3SelfLove.setImageBitmap(null);
                micUser3SelfLove.setVisibility(INVISIBLE);
                break;
            case 5:
                micUser4SelfLove.setImageBitmap(null);
                micUser4SelfLove.setVisibility(INVISIBLE);
                break;

            case 6:
                micUser7SelfLove.setImageBitmap(null);
                micUser7SelfLove.setVisibility(INVISIBLE);
                break;

            case 7:
                micUser8SelfLove.setImageBitmap(null);
                micUser8SelfLove.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Replaces only the avatar and name with the lock state and stops the wave. The border and
     * bottom keep their last images. The zhuChi seat has no case here.
     */
    private void setSeatLocked(int index) {
        hideMvp(index);
        switch (index) {
            case 0:
                loadLockBitmap();
                micUser1Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser1Avatar);
                micUser1Avatar.setNeedXfer(false);
                micUser1Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(0);
                break;
            case 1:
                loadLockBitmap();
                micUser2Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser2Avatar);
                micUser2Avatar.setNeedXfer(false);
                micUser2Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(1);
                break;
            case 2:
                loadLockBitmap();
                micUser5Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser5Avatar);
                micUser5Avatar.setNeedXfer(false);
                micUser5Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(2);
                break;
            case 3:
                loadLockBitmap();
                micUser6Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser6Avatar);
                micUser6Avatar.setNeedXfer(false);
                micUser6Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(3);
                break;
            case 4:
                loadLockBitmap();
                micUser3Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser3Avatar);
                micUser3Avatar.setNeedXfer(false);
                micUser3Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(4);
                break;
            case 5:
                loadLockBitmap();
                micUser4Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser4Avatar);
                micUser4Avatar.setNeedXfer(false);
                micUser4Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(5);
                break;

            case 6:
                loadLockBitmap();
                micUser7Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser7Avatar);
                micUser7Avatar.setNeedXfer(false);
                micUser7Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(6);
                break;

            case 7:
                loadLockBitmap();
                micUser8Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(micUser8Avatar);
                micUser8Avatar.setNeedXfer(false);
                micUser8Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(7);
                break;
        }
    }

    public boolean isPrepareState() {
        return state == STATE_PREPARE;
    }

    /**
     * Occupant updates are applied only in the prepare phase. In later phases the seats stay as
     * drawn.
     */
    public void updateMicStatus(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> lockFlags) {
        if (state == STATE_PREPARE) {
            updateMicUsers(users, lockFlags);
        }
    }

    /**
     * Lighter re-entry into prepare. It does not reload bitmaps or redraw seats. It only resets
     * the buttons, title, highlights, lover panel and select texts, and shows the view.
     */
    public void enterPrepare(boolean isZhuChi) {
        state = STATE_PREPARE;
        this.isZhuChi = isZhuChi;
        updateSeatButtons();
        if (isZhuChi) {
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        } else {
            joinGameButton.setVisibility(onMic ? INVISIBLE : VISIBLE);
            byeGameButton.setVisibility(onMic ? VISIBLE : INVISIBLE);
        }
        titleText.setText(getResources().getString(R.string.marry_title_prepare));
        setHighlightUsers(null);
        resetLoverPanel();
        hideAllSelectTexts();
        setVisibility(VISIBLE);
    }

    /**
     * Clears the select-phase marks, switches the zhuChi button from public to wedding, and draws
     * the lover result.
     */
    public void showPublic(MarryLoveResultInfo l) {
        clearSelfLoves();
        hideAllSelectTexts();

        if (isZhuChi) {
            publicButton.setVisibility(INVISIBLE);
            startWeddingButton.setVisibility(VISIBLE);
        }
        showLovers(l);

        titleText.setText(getResources().getString(R.string.marry_title_public));
    }

    /**
     * Stops the lover pulse and clears the pair list, then shows the final pair with the wedding
     * SVGA. If both ids are empty, only the title and buttons change.
     */
    public void showEnd(MarryEndInfo l) {
        lovers = null;
        cancelAnimations();

        if (isZhuChi) {
            startWeddingButton.setVisibility(INVISIBLE);
            againGameButton.setVisibility(VISIBLE);
        }
        titleText.setText(getResources().getString(R.string.marry_title_wedding));
        if (StringUtil.isEmptyOrNull(l.useridA) && StringUtil.isEmptyOrNull(l.useridB)) {
            return;
        }
        ensureStartTime();
        loverLargeLayout.setVisibility(VISIBLE);
        // The cancelled animation may have stopped partway through its keyframes, so alpha and
        // scale are put back to 1 by hand.
        loverLargeLayout.setAlpha(1);
        loverLargeLayout.setScaleX(1);
        loverLargeLayout.setScaleY(1);
        ImageLoader.loadImage(getContext(), aniAvatarA, ApiUrls.getAvatarByUid(l.useridA, String.valueOf(startTime)));
        ImageLoader.loadImage(getContext(), aniAvatarB, ApiUrls.getAvatarByUid(l.useridB, String.valueOf(startTime)));
        playWeddingSvga();//显示婚礼表演
    }

    /**
     * Takes the current time only when none is set. Later calls in the same round, such as
     * playLoverAnimation followed by showEnd, reuse the same value until startPrepare zeroes it.
     */
    private void ensureStartTime() {
        if (startTime == 0) {
            startTime = DateUtil.getCurrentMS();
        }
    }

    /**
     * Draws the phase chosen by the last setState call. Each argument is read only in its phase:
     * isZhuChi for prepare, loveresult for public and endInfo for wedding. STATE_END has no case,
     * so nothing is redrawn for it.
     */
    public void onMarryUpdate(boolean isZhuChi, MarryLoveResultInfo loveresult, MarryEndInfo endInfo) {
        switch (state) {
            case STATE_PREPARE:
                if (prepared) {
                    enterPrepare(isZhuChi);
                } else {
                    startPrepare(isZhuChi);
                }
                break;
            case STATE_SELECT:
                showSelectState();
                break;
            case STATE_PUBLIC:
                showPublic(loveresult);
                break;
            case STATE_WEDDING:
                showEnd(endInfo);
                break;
        }
    }


}
