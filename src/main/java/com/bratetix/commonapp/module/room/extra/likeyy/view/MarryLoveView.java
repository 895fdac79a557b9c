/*
 * Drives an eight-seat couple-matching panel. It mirrors who sits on each seat and each seat's
 * status string, shows voice, lock, badge, selection and heart markers, and moves the panel
 * through preparing, selecting, publishing couples and a wedding animation. Callers push data in
 * through updateSeats, setMicStatuses, setMarkedUsers, showSelectFlags, showResult and
 * showWeddingEnd, and button and seat taps go back out through a MarryLoveListener. The shared
 * micUsers and micStatuses maps are keyed by local seat index 0 to 7 and read by most redraw
 * helpers. Statuses applied before updateSeats has filled micUsers see no occupants and draw those
 * seats empty. Decoded drawables are cached in fields and recycled only after the views showing
 * them are cleared.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bratetix.commonapp.route.ActivityRegistry;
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

/**
 * A RelativeLayout that inflates its own layout and listens for taps on its buttons, the eight
 * seat containers and the rules text. Each seat has a parallel set of fields numbered 1 to 8,
 * which correspond to local seat indexes 0 to 7 in every switch below.
 */
public class MarryLoveView extends RelativeLayout implements View.OnClickListener {
    /**
     * Local seat index where updateSeats last found the current user. It starts at 0 and is
     * written only when the user is found, so it keeps its old value after the user leaves every
     * seat.
     */
    private int selfIndex;
    /**
     * The layout height of this view is set directly by setSlideOffset.
     */
    private View baseView;
    private ImageView coverImage;
    /**
     * Last translation passed to setSlideOffset. It is applied to this whole panel, not only to
     * the base view.
     */
    private float slideTranslationY;
    /**
     * Title strip whose top margin resetForRound derives from the strip's own measured height.
     */
    private RelativeLayout bgProgressLayout;
    private ImageView bgProgressImage;
    /**
     * Seat container returned by getBottomView. resetForRound pulls it up over the title strip.
     */
    private RelativeLayout usersLayout;
    private TextView pkTitleText;
    private View user1Layout;
    private XfermodeImageView user1Avatar;
    private ImageView user1Border;
    private ImageView user1Bottom;
    private AnimationImageView user1Voice;
    private ImageView user1Love;
    private TextView user1Select;
    private ImageView user1Mvp;
    private TextView user1Name;
    private ImageView joinGameButton;
    private ImageView byeGameButton;
    private ImageView publicButton;
    private ImageView againGameButton;
    private ImageView startGameButton;
    private ImageView startWeddingButton;
    private ImageView overWeddingButton;
    /**
     * Decoded lazily in resetForRound and recycled in release, after bgProgressImage has stopped
     * showing it.
     */
    private Bitmap titleBgBitmap;
    /**
     * The empty frame pair is put on every seat by resetForRound and by showEmptySeat. The boy or
     * girl pair is used by showUserOnSeat, depending on User.isBoy. Each bitmap is decoded again
     * when its field is null or recycled.
     */
    private Bitmap emptySeatBorderBitmap;
    private Bitmap emptySeatBottomBitmap;
    private Bitmap girlSeatBorderBitmap;
    private Bitmap girlSeatBottomBitmap;
    private Bitmap boySeatBorderBitmap;
    private Bitmap boySeatBottomBitmap;
    private View user2Layout;
    private XfermodeImageView user2Avatar;
    private ImageView user2Border;
    private ImageView user2Bottom;
    private AnimationImageView user2Voice;
    private ImageView user2Love;
    private TextView user2Select;
    private ImageView user2Mvp;
    private TextView user2Name;
    private View user3Layout;
    private XfermodeImageView user3Avatar;
    private ImageView user3Border;
    private ImageView user3Bottom;
    private AnimationImageView user3Voice;
    private ImageView user3Love;
    private TextView user3Select;
    private ImageView user3Mvp;
    private TextView user3Name;
    private View user4Layout;
    private XfermodeImageView user4Avatar;
    private ImageView user4Border;
    private ImageView user4Bottom;
    private AnimationImageView user4Voice;
    private ImageView user4Love;
    private TextView user4Select;
    private ImageView user4Mvp;
    private TextView user4Name;
    private View user5Layout;
    private XfermodeImageView user5Avatar;
    private ImageView user5Border;
    private ImageView user5Bottom;
    private AnimationImageView user5Voice;
    private ImageView user5Love;
    private TextView user5Select;
    private ImageView user5Mvp;
    private TextView user5Name;
    private View user6Layout;
    private XfermodeImageView user6Avatar;
    private ImageView user6Border;
    private ImageView user6Bottom;
    private AnimationImageView user6Voice;
    private ImageView user6Love;
    private TextView user6Select;
    private ImageView user6Mvp;
    private TextView user6Name;
    private View user7Layout;
    private XfermodeImageView user7Avatar;
    private ImageView user7Border;
    private ImageView user7Bottom;
    private AnimationImageView user7Voice;
    private TextView user7Select;
    private ImageView user7Love;
    private ImageView user7Mvp;
    private TextView user7Name;
    private View user8Layout;
    private XfermodeImageView user8Avatar;
    private ImageView user8Border;
    private ImageView user8Bottom;
    private AnimationImageView user8Voice;
    private ImageView user8Love;
    private TextView user8Select;
    private ImageView user8Mvp;
    private TextView user8Name;

    private TextView rulesText;
    private RelativeLayout cp1ValueLayout;
    private ImageView cp1SweetImage;
    private TextView cp1ValueText;
    private RelativeLayout cp2ValueLayout;
    private ImageView cp2SweetImage;
    private TextView cp2ValueText;
    private RelativeLayout cp3ValueLayout;
    private ImageView cp3SweetImage;
    private TextView cp3ValueText;
    private RelativeLayout cp4ValueLayout;
    private ImageView cp4SweetImage;
    private TextView cp4ValueText;
    /**
     * Shows heartBitmap while the couples are published. clearHeartBitmap empties it before that
     * bitmap is recycled.
     */
    private ImageView pubHeartImage;
    /**
     * Large avatars of the first couple, or of the wedding pair in showWeddingEnd, loaded by URL
     * into the lover area.
     */
    private ImageView aniAvatarA;
    private ImageView aniAvatarB;
    /**
     * Package-visible together with svgaVideo. release stops this view with clearing and releases
     * svgaVideo if one is held.
     */
    SVGAImageView weddingSvga;
    SVGAVideoEntity svgaVideo;

    /**
     * Placeholder avatar for empty seats. resetForRound loads it before calling updateSeats, so
     * any seat drawn empty there gets this image.
     */
    private Bitmap emptySeatBitmap;
    /**
     * Heart shown in the lover area. It is decoded in showCouples and recycled by
     * clearHeartBitmap.
     */
    private Bitmap heartBitmap;

    private Activity activity;
    private boolean isHost = false;//是否是房主
    /**
     * Set by startSelecting and cleared by showPrepare and resetForRound. While it is true,
     * updateJoinButtons leaves the join and leave buttons as they are, whatever the mic state.
     */
    private boolean selectionMade = false;//是否选择模式
    private String coverUrl;
    /**
     * User ids that get the corner badge. showUserOnSeat reads it again, so a listed user who
     * moves to another seat gets the badge on the new seat.
     */
    private ArrayList<String> markedUserIds;
    /**
     * Last list passed to showSelectFlags. Each entry i is drawn on local seat toSeatIndex(i).
     */
    private ArrayList<Boolean> selectFlags;

    /**
     * Compared with selfOnMic at the end of updateSeats, so onOnMicChanged fires only on a change.
     * release resets it to false.
     */
    private boolean lastOnMic = false;//用来监听自己是否上麦状态改变
    private MarryLoveListener listener;

    /**
     * Status string per local seat, kept as the previous state. setMicStatuses compares old
     * against new and redraws only the seats whose status changed.
     */
    private HashMap<Integer, String> micStatuses;
    /**
     * Occupant per local seat. A null value or a missing key means the seat is empty. Filled by
     * updateSeats and cleared by release.
     */
    private HashMap<Integer, MicStatusInfo.User> micUsers;
    /**
     * Recomputed on every updateSeats call from whether any seat holds the current user's id.
     */
    private boolean selfOnMic = false;//自己是否在麦上
    /**
     * Kept in step with the mute state of the current user's own seat by setMicStatuses. It can
     * also be set from outside through setCanMic.
     */
    private boolean canMic = true;//是否可发言
    /**
     * Changed only through setVoicing. Nothing else in this view reads or writes it.
     */
    private boolean voicing = false;// 为true表示在发言
    /**
     * One drawable per seat, created the first time that seat starts its voice animation and
     * reused afterwards.
     */
    private AnimationDrawable user1VoiceDrawable;
    private AnimationDrawable user2VoiceDrawable;
    private AnimationDrawable user3VoiceDrawable;
    private AnimationDrawable user4VoiceDrawable;
    private AnimationDrawable user5VoiceDrawable;
    private AnimationDrawable user6VoiceDrawable;
    private AnimationDrawable user7VoiceDrawable;
    private AnimationDrawable user8VoiceDrawable;
    /**
     * One flag per seat telling whether its voice animation is running. startSeatVoice and
     * stopSeatVoice check it first, so a repeated start or stop does nothing.
     */
    private boolean user1Voicing = false;
    private boolean user2Voicing = false;
    private boolean user3Voicing = false;
    private boolean user4Voicing = false;
    private boolean user5Voicing = false;
    private boolean user6Voicing = false;
    private boolean user7Voicing = false;
    private boolean user8VoicingFlag = false;
    /**
     * Shared by all eight heart badges. showSeatLove decodes it on demand and clearAllSeatLoves
     * recycles it.
     */
    private Bitmap loveTaBitmap;
    /**
     * Avatar image for locked seats, shared by all eight seats and recycled in release.
     */
    private Bitmap lockBitmap;
    /**
     * Badge image shared by the eight badge views and recycled in release after they are emptied.
     */
    private Bitmap mvpBitmap;

    /**
     * Image for the couple value slots. showCouples decodes it and resetCoupleView recycles it.
     */
    private Bitmap sweetBitmap;
    /**
     * Couples from the last showResult. playLoverAnimation animates only the first entry, and
     * showWeddingEnd sets this to null.
     */
    ArrayList<MarryLoveResultInfo.LoverInfo> lovers;
    /**
     * Set once per round by initStartTime from the current time in milliseconds and passed as the
     * second argument when building avatar URLs. Every avatar loaded in a round therefore uses the
     * same value. resetForRound sets it back to 0.
     */
    private long startTime;
    /**
     * Area holding the two large avatars. playLoverAnimation animates its scale and alpha, and
     * showWeddingEnd resets both to full.
     */
    RelativeLayout loverLargeRL;
    /**
     * Six values spread evenly over the 2000 ms animation. The scale steps between 0.9 and 1.0
     * every 400 ms, five steps in all, and ends at full size.
     */
    private float[] scaleKeyframes = {0.9f, 1.0f, 0.9f, 1.0f, 0.9f, 1.0f};
    /**
     * Five values over the same 2000 ms give four 500 ms steps: fade in to 1.0, dip to 0.7, back
     * to 1.0, then fade out to 0. The lover area is left fully transparent when the animation
     * ends.
     */
    private float[] alphaKeyframes = {0f, 1.0f, 0.7f, 1.0f, 0f};
    /**
     * The three animators are rebuilt on every playLoverAnimation call, and the previous ones are
     * cancelled first.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet animatorSet;

    /**
     * Created on the first wedding play and reused for later ones.
     */
    private SVGAParser parser;
    private SVGAParser.ParseCompletion parseCompletion;
    /**
     * Lazily created callback objects, each bound to this view and reused for every animation.
     */
    private Animator.AnimatorListener animatorListener;
    private SVGACallback svgaCallback;


    /**
     * Every constructor ends in initViews, so the layout is inflated and all child references are
     * ready once construction returns.
     */
    public MarryLoveView(Context context) {
        super(context);
        initViews();
    }

    public MarryLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
        initViews();
    }

    public MarryLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        initViews();
    }

    /**
     * Reads no attributes, though the constructors still call it before initViews.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public MarryLoveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot set to true adds the layout as children of this view and
        // returns this view. The lookups below therefore search this view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_marrylove_view, this, true);
        baseView = view.findViewById(R.id.base);
        weddingSvga = view.findViewById(R.id.marry_wedding_svga);
        bgProgressLayout = view.findViewById(R.id.bgProgressRL);
        usersLayout = view.findViewById(R.id.usersRL);
        bgProgressImage = view.findViewById(R.id.iv_bg_progress);
        pkTitleText = view.findViewById(R.id.tv_lianmai_pk_title);

        user1Layout = view.findViewById(R.id.user1CL);
        user1Avatar = view.findViewById(R.id.iv_micuser1_avatar);
        user1Border = view.findViewById(R.id.iv_micuser1_bor);
        user1Bottom = view.findViewById(R.id.iv_micuser1_btm);
        user1Voice = view.findViewById(R.id.iv_micuser1_shengbo);
        user1Love = view.findViewById(R.id.iv_micuser1_selflove);
        user1Select = view.findViewById(R.id.tv_micuser1_select);
        user1Mvp = view.findViewById(R.id.iv_micuser1_mvp);
        user1Name = view.findViewById(R.id.tv_micuser1_name);

        user2Layout = view.findViewById(R.id.user2CL);
        user2Avatar = view.findViewById(R.id.iv_micuser2_avatar);
        user2Border = view.findViewById(R.id.iv_micuser2_bor);
        user2Bottom = view.findViewById(R.id.iv_micuser2_btm);
        user2Voice = view.findViewById(R.id.iv_micuser2_shengbo);
        user2Love = view.findViewById(R.id.iv_micuser2_selflove);
        user2Select = view.findViewById(R.id.tv_micuser2_select);
        user2Mvp = view.findViewById(R.id.iv_micuser2_mvp);
        user2Name = view.findViewById(R.id.tv_micuser2_name);

        user3Layout = view.findViewById(R.id.user3CL);
        user3Avatar = view.findViewById(R.id.iv_micuser3_avatar);
        user3Border = view.findViewById(R.id.iv_micuser3_bor);
        user3Bottom = view.findViewById(R.id.iv_micuser3_btm);
        user3Voice = view.findViewById(R.id.iv_micuser3_shengbo);
        user3Love = view.findViewById(R.id.iv_micuser3_selflove);
        user3Select = view.findViewById(R.id.tv_micuser3_select);
        user3Mvp = view.findViewById(R.id.iv_micuser3_mvp);
        user3Name = view.findViewById(R.id.tv_micuser3_name);

        user4Layout = view.findViewById(R.id.user4CL);
        user4Avatar = view.findViewById(R.id.iv_micuser4_avatar);
        user4Border = view.findViewById(R.id.iv_micuser4_bor);
        user4Bottom = view.findViewById(R.id.iv_micuser4_btm);
        user4Voice = view.findViewById(R.id.iv_micuser4_shengbo);
        user4Love = view.findViewById(R.id.iv_micuser4_selflove);
        user4Select = view.findViewById(R.id.tv_micuser4_select);
        user4Mvp = view.findViewById(R.id.iv_micuser4_mvp);
        user4Name = view.findViewById(R.id.tv_micuser4_name);

        user5Layout = view.findViewById(R.id.user5CL);
        user5Avatar = view.findViewById(R.id.iv_micuser5_avatar);
        user5Border = view.findViewById(R.id.iv_micuser5_bor);
        user5Bottom = view.findViewById(R.id.iv_micuser5_btm);
        user5Voice = view.findViewById(R.id.iv_micuser5_shengbo);
        user5Love = view.findViewById(R.id.iv_micuser5_selflove);
        user5Select = view.findViewById(R.id.tv_micuser5_select);
        user5Mvp = view.findViewById(R.id.iv_micuser5_mvp);
        user5Name = view.findViewById(R.id.tv_micuser5_name);

        user6Layout = view.findViewById(R.id.user6CL);
        user6Avatar = view.findViewById(R.id.iv_micuser6_avatar);
        user6Border = view.findViewById(R.id.iv_micuser6_bor);
        user6Bottom = view.findViewById(R.id.iv_micuser6_btm);
        user6Voice = view.findViewById(R.id.iv_micuser6_shengbo);
        user6Love = view.findViewById(R.id.iv_micuser6_selflove);
        user6Select = view.findViewById(R.id.tv_micuser6_select);
        user6Mvp = view.findViewById(R.id.iv_micuser6_mvp);
        user6Name = view.findViewById(R.id.tv_micuser6_name);

        user7Layout = view.findViewById(R.id.user7CL);
        user7Avatar = view.findViewById(R.id.iv_micuser7_avatar);
        user7Border = view.findViewById(R.id.iv_micuser7_bor);
        user7Bottom = view.findViewById(R.id.iv_micuser7_btm);
        user7Voice = view.findViewById(R.id.iv_micuser7_shengbo);
        user7Select = view.findViewById(R.id.tv_micuser7_select);
        user7Love = view.findViewById(R.id.iv_micuser7_selflove);
        user7Mvp = view.findViewById(R.id.iv_micuser7_mvp);
        user7Name = view.findViewById(R.id.tv_micuser7_name);

        user8Layout = view.findViewById(R.id.user8CL);
        user8Avatar = view.findViewById(R.id.iv_micuser8_avatar);
        user8Border = view.findViewById(R.id.iv_micuser8_bor);
        user8Bottom = view.findViewById(R.id.iv_micuser8_btm);
        user8Voice = view.findViewById(R.id.iv_micuser8_shengbo);
        user8Love = view.findViewById(R.id.iv_micuser8_selflove);
        user8Select = view.findViewById(R.id.tv_micuser8_select);
        user8Mvp = view.findViewById(R.id.iv_micuser8_mvp);
        user8Name = view.findViewById(R.id.tv_micuser8_name);

        joinGameButton = view.findViewById(R.id.iv_joingame);
        byeGameButton = view.findViewById(R.id.iv_byegame);
        publicButton = view.findViewById(R.id.iv_public);
        againGameButton = view.findViewById(R.id.iv_again_game);
        startGameButton = view.findViewById(R.id.iv_startgame);

        startWeddingButton = view.findViewById(R.id.iv_start_wedding);
        overWeddingButton = view.findViewById(R.id.iv_over_wedding);

        coverImage = view.findViewById(R.id.iv_cover);
        rulesText = view.findViewById(R.id.tv_teampk_guize);
        cp1ValueLayout = view.findViewById(R.id.cp1valueRL);
        cp1SweetImage = view.findViewById(R.id.iv_cp1_sweet);
        cp1ValueText = view.findViewById(R.id.tv_cp1_value);
        cp2ValueLayout = view.findViewById(R.id.cp2valueRL);
        cp2SweetImage = view.findViewById(R.id.iv_cp2_sweet);
        cp2ValueText = view.findViewById(R.id.tv_cp2_value);
        cp3ValueLayout = view.findViewById(R.id.cp3valueRL);
        cp3SweetImage = view.findViewById(R.id.iv_cp3_sweet);
        cp3ValueText = view.findViewById(R.id.tv_cp3_value);
        cp4ValueLayout = view.findViewById(R.id.cp4valueRL);
        cp4SweetImage = view.findViewById(R.id.iv_cp4_sweet);
        cp4ValueText = view.findViewById(R.id.tv_cp4_value);
        loverLargeRL = view.findViewById(R.id.loverLargeRL);
        pubHeartImage = view.findViewById(R.id.iv_pub_heart);
        aniAvatarA = view.findViewById(R.id.iv_ani_avatar_a);
        aniAvatarB = view.findViewById(R.id.iv_ani_avatar_b);
        // The panel starts hidden. showPrepare and resetForRound make it visible, and release
        // hides it again.
        this.setVisibility(INVISIBLE);

        // All taps are routed to onClick, which tells them apart by view id.
        startGameButton.setOnClickListener(this);
        publicButton.setOnClickListener(this);
        againGameButton.setOnClickListener(this);
        joinGameButton.setOnClickListener(this);
        byeGameButton.setOnClickListener(this);
        startWeddingButton.setOnClickListener(this);
        overWeddingButton.setOnClickListener(this);
        user1Layout.setOnClickListener(this);
        user2Layout.setOnClickListener(this);
        user3Layout.setOnClickListener(this);
        user4Layout.setOnClickListener(this);
        user5Layout.setOnClickListener(this);
        user6Layout.setOnClickListener(this);
        user7Layout.setOnClickListener(this);
        user8Layout.setOnClickListener(this);
        rulesText.setOnClickListener(this);
    }

    /**
     * Creates the parse callback on first use and returns the same instance afterwards, so
     * repeated wedding plays share one callback bound to this view.
     */
    private SVGAParser.ParseCompletion getParseCompletion() {
        if (parseCompletion == null) {
            parseCompletion = new MarryLoveParseCallback(MarryLoveView.this);
        }
        return parseCompletion;
    }

    /**
     * Creates the single listener on first use. playLoverAnimation gives it to each new
     * AnimatorSet.
     */
    private Animator.AnimatorListener getAnimatorListener() {
        if (animatorListener == null) {
            animatorListener = new AnimatorEndListener(MarryLoveView.this);
        }
        return animatorListener;
    }

    /**
     * Creates one SVGA callback bound to this view on first use and returns that instance on every
     * later call.
     */
    final SVGACallback getSvgaCallback() {
        if (svgaCallback == null) {
            svgaCallback = new MarryLoveAnimCallback(MarryLoveView.this);
        }
        return svgaCallback;
    }

    /**
     * Returns the seat container, the part of the panel that holds the eight seats.
     */
    public View getBottomView() {
        return usersLayout;
    }


    /**
     * Puts the panel in the preparing stage. It leaves selection mode, shows the host's start
     * button or a viewer's join button, resets the title, and clears badges, couple values and
     * selection marks before showing the view. Unlike resetForRound, it does not redraw the seats
     * or the layout margins.
     */
    public void showPrepare(boolean isHost) {
        selectionMade = false;
        this.isHost = isHost;
        updateSeatButtons(false);
        if (isHost) {
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        } else {
            joinGameButton.setVisibility(VISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        }

        pkTitleText.setText(MarryLoveView.this.getResources().getString(R.string.marry_title_prepare));
        // The cast selects the ArrayList overload. Passing null makes setMarkedUsers empty every
        // badge image.
        setMarkedUsers((ArrayList<String>) null);
        resetCoupleView();
        hideAllSelects();
        setVisibility(VISIBLE);
    }

    /**
     * Only the host ever sees these five buttons. With published true, the public button replaces
     * the start button; otherwise only the start button shows. For non-hosts all five are hidden,
     * whatever the argument.
     */
    private void updateSeatButtons(boolean published) {
        if (isHost) { //房主
            if (published) {
                startGameButton.setVisibility(INVISIBLE);
                publicButton.setVisibility(VISIBLE);
                againGameButton.setVisibility(INVISIBLE);
                overWeddingButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(INVISIBLE);
            } else {
                startGameButton.setVisibility(VISIBLE);
                publicButton.setVisibility(INVISIBLE);
                againGameButton.setVisibility(INVISIBLE);
                overWeddingButton.setVisibility(INVISIBLE);
                startWeddingButton.setVisibility(INVISIBLE);
            }
        } else {
            startGameButton.setVisibility(INVISIBLE);
            publicButton.setVisibility(INVISIBLE);
            againGameButton.setVisibility(INVISIBLE);
            overWeddingButton.setVisibility(INVISIBLE);
            startWeddingButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * For non-hosts outside selection mode, swaps join and leave according to the current user's
     * mic state. The host's buttons are never touched here.
     */
    private void updateJoinButtons(boolean onMic) {
        if (selectionMade) {
            return;
        }
        if (!isHost) {
            if (onMic) {//自己上麦了
                joinGameButton.setVisibility(INVISIBLE);
                byeGameButton.setVisibility(VISIBLE);
            } else {//自己没上麦
                joinGameButton.setVisibility(VISIBLE);
                byeGameButton.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Enters selection mode. The host's start button gives way to the public button, and viewers
     * lose both join and leave until showPrepare or resetForRound clears the mode.
     */
    public void startSelecting() {
        selectionMade = true;
        if (isHost) {
            startGameButton.setVisibility(INVISIBLE);
            publicButton.setVisibility(VISIBLE);
        } else {
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        }
        pkTitleText.setText(MarryLoveView.this.getResources().getString(R.string.marry_title_select));
    }

    /**
     * A null or empty url clears the cover image and hides the view. Any other url is loaded and
     * shown.
     */
    public void setCover(String url) {
        coverUrl = url;
        if (StringUtil.isEmptyOrNull(coverUrl)) {
            ImageLoader.clearImage(coverImage);
            coverImage.setImageBitmap(null);
            coverImage.setVisibility(INVISIBLE);
        } else {
            ImageLoader.loadImage(getContext(), coverImage, coverUrl);
            coverImage.setVisibility(VISIBLE);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
    }

    /**
     * Badges follow users, not seats. For each local seat it looks up the occupant in micUsers and
     * shows the badge only if that user's id is in the list. With an empty or null list, or no
     * seat data yet, it empties every badge image without changing its visibility.
     */
    public void setMarkedUsers(ArrayList<String> markedUserids) {
        markedUserIds = markedUserids;
        if (ListUtil.isEmptyOrNull(markedUserIds) || micUsers == null) {
            user1Mvp.setImageBitmap(null);
            user2Mvp.setImageBitmap(null);
            user3Mvp.setImageBitmap(null);
            user4Mvp.setImageBitmap(null);
            user5Mvp.setImageBitmap(null);
            user6Mvp.setImageBitmap(null);
            user7Mvp.setImageBitmap(null);
            user8Mvp.setImageBitmap(null);
        } else {
            // For example, with id A on local seat 3 and the list holding A, seat 3 gets the badge
            // and every seat whose occupant is not listed has its badge hidden.
            for (int i = 0; i < 8; i++) {
                boolean contains = false;
                MicStatusInfo.User user = micUsers.get(i);
                if (user != null) {
                    contains = markedUserIds.contains(user.userid);
                }
                if (contains) {//在角标中
                    showSeatMvp(i);
                } else {//不在角标中
                    hideSeatMvp(i);
                }
            }
        }
    }

    /**
     * Compares the new seat statuses with the stored ones and redraws only the seats whose status
     * changed. Passing null resets all eight seats and forgets every stored status. For the
     * current user's own seat it also keeps canMic in step with the mute state and reports it
     * through onMuteChanged.
     */
    public void setMicStatuses(HashMap<Integer, String> micStatuses) {
        // The stored map is created lazily, so the first call compares every seat against a null
        // status.
        if (this.micStatuses == null) {
            this.micStatuses = new HashMap<>();
        }
        if (micStatuses == null) {//置空，清理工作
            resetAllSeats();
            this.micStatuses.clear();
        } else {
            //逐个对比状态，更新画面
            for (int i = 0; i < 8; i++) {
                // self is true only when micUsers already holds the logged-in user on this seat.
                // Seat data must therefore be set first for mute tracking to work.
                boolean self = false;
                if (micUsers != null) {//用户信息
                    MicStatusInfo.User user = micUsers.get(i);
                    if (user != null) {
                        self = user.userid.equals(UserCache.getInstance().getCache().userid);
                    }
                }
                String oldStatus = this.micStatuses.get(i);
                String newStatus = micStatuses.get(i);
                // Seats that MicStatusInfo.shouldIgnore rejects for this old and new pair are
                // skipped entirely, and their stored status is left unchanged.
                if (MicStatusInfo.shouldIgnore(oldStatus, newStatus)) {
                    continue;
                }
                // The new status is stored before drawing, so the next call compares against it. A
                // null here records that the seat has no status.
                this.micStatuses.put(i, newStatus);
                if (newStatus == null) {//新的状态为空,重置
                    resetSeat(i);
                } else {//新的状态非空
                    // Equal non-null statuses reach this point but cause no redraw.
                    if (oldStatus == null || !oldStatus.equals(newStatus)) {
                        //状态有改变了，更新画面
                        if (MicStatusInfo.isVoice(newStatus)) {//在发言
                            startSeatVoice(i);
                        } else {//未说话
                            stopSeatVoice(i);
                        }
                        // For the user's own seat, the mute callback fires on every changed
                        // status, not only when the mute state itself flips.
                        if (MicStatusInfo.isMute(newStatus)) {//静音
                            if (self) {
                                canMic = false;
                                if (listener != null) {
                                    listener.onMuteChanged(true);
                                }
                            }
                        } else {//非静音
                            if (self) {
                                canMic = true;
                                if (listener != null) {
                                    listener.onMuteChanged(false);
                                }
                            }
                        }
                        //锁头像
                        if (MicStatusInfo.isLock(newStatus)) {//锁定
                            lockSeat(i);
                        } else {
                            // A speaking seat is not refreshed, because showUserOnSeat and
                            // showEmptySeat both end by stopping the voice animation just started
                            // above. Any other unlocked status redraws the occupant or the empty
                            // seat, which also replaces an earlier lock image.
                            if (!MicStatusInfo.isVoice(newStatus)) {
                                refreshSeat(i);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * A null info is ignored. The four values fill the four couple slots in order, and an empty or
     * null value is shown as 0 through orZero.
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
     * Starts a new round. It clears selection mode and the round's avatar timestamp, positions the
     * title strip and seat area from the strip's measured height, and redraws every seat from the
     * stored users and statuses. It then returns the buttons, title, badges and couple views to
     * the preparing state and shows the panel.
     */
    public void resetForRound(boolean isHost) {
        selectionMade = false;
        startTime = 0;
        this.isHost = isHost;
        RelativeLayout.LayoutParams bgProgressParams = (LayoutParams) bgProgressLayout.getLayoutParams();
        // The strip is pulled up by 85 percent of its own height, so a strip 400 px tall gets a
        // top margin of -340. Before the first layout pass the height is 0, and both margins end
        // up 0.
        bgProgressParams.topMargin = -(int) ((bgProgressLayout.getHeight() * 0.85f));
        bgProgressLayout.setLayoutParams(bgProgressParams);
        if (titleBgBitmap == null || titleBgBitmap.isRecycled()) {
            titleBgBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.marrylove_title_bg);
        }
        bgProgressImage.setImageBitmap(titleBgBitmap);
        RelativeLayout.LayoutParams usersParams = (LayoutParams) usersLayout.getLayoutParams();
        // The seat area overlaps the strip by 14.5 percent of the strip's height, for example -58
        // px when the strip is 400 px tall.
        usersParams.topMargin = -(int) (bgProgressLayout.getHeight() * 0.145f);
        usersLayout.setLayoutParams(usersParams);
        // Loaded before updateSeats, so any seat it draws empty gets the placeholder avatar.
        if (emptySeatBitmap == null || emptySeatBitmap.isRecycled()) {
            emptySeatBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.marry_seat_empty);
        }
        // micUsers is passed as both the old and the new map, so no occupant counts as changed and
        // showUserOnSeat is not called from here; the loop below redraws occupied seats instead.
        // If micUsers is still null, this draws every seat empty.
        updateSeats(micUsers, micStatuses);
        if (emptySeatBorderBitmap == null || emptySeatBorderBitmap.isRecycled()) {
            emptySeatBorderBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.marry_seat_bor_empty);
        }
        // These run after updateSeats, so every seat border and bottom is set to the empty images
        // at this point. Occupied seats are redrawn with their own images just below.
        user1Border.setImageBitmap(emptySeatBorderBitmap);
        user2Border.setImageBitmap(emptySeatBorderBitmap);
        user3Border.setImageBitmap(emptySeatBorderBitmap);
        user4Border.setImageBitmap(emptySeatBorderBitmap);
        user5Border.setImageBitmap(emptySeatBorderBitmap);
        user6Border.setImageBitmap(emptySeatBorderBitmap);
        user7Border.setImageBitmap(emptySeatBorderBitmap);
        user8Border.setImageBitmap(emptySeatBorderBitmap);
        if (emptySeatBottomBitmap == null || emptySeatBottomBitmap.isRecycled()) {
            emptySeatBottomBitmap = BitmapUtil.resToBitmap(getContext().getResources(), R.drawable.marry_seat_btm_empty);
        }
        user1Bottom.setImageBitmap(emptySeatBottomBitmap);
        user2Bottom.setImageBitmap(emptySeatBottomBitmap);
        user3Bottom.setImageBitmap(emptySeatBottomBitmap);
        user4Bottom.setImageBitmap(emptySeatBottomBitmap);
        user5Bottom.setImageBitmap(emptySeatBottomBitmap);
        user6Bottom.setImageBitmap(emptySeatBottomBitmap);
        user7Bottom.setImageBitmap(emptySeatBottomBitmap);
        user8Bottom.setImageBitmap(emptySeatBottomBitmap);
        // Each occupied seat is drawn first and then given its lock image or its voice animation.
        // The order matters because showUserOnSeat ends by stopping the voice animation. A locked
        // seat with an occupant shows the lock image inside that user's frame.
        for (int i = 0; i < 8; i++) {
            if (micUsers != null && micUsers.get(i) != null) {
                showUserOnSeat(i, micUsers.get(i));
                String status = micStatuses == null ? null : micStatuses.get(i);
                if (MicStatusInfo.isLock(status)) {
                    lockSeat(i);
                } else if (MicStatusInfo.isVoice(status)) {
                    startSeatVoice(i);
                }
            }
        }

        // These button states match showPrepare. A viewer who is already seated still sees join
        // rather than leave until the next updateSeats call.
        if (isHost) { //房主
            joinGameButton.setVisibility(INVISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        } else {
            joinGameButton.setVisibility(VISIBLE);
            byeGameButton.setVisibility(INVISIBLE);
        }
        updateSeatButtons(false);
        pkTitleText.setText(MarryLoveView.this.getResources().getString(R.string.marry_title_prepare));
        setMarkedUsers((ArrayList<String>) null);
        resetCoupleView();
        hideAllSelects();
        setVisibility(VISIBLE);
    }

    /**
     * Moves to the published stage. Heart badges and selection marks are cleared, the host's
     * public button gives way to the start-wedding button, and the couples from info are shown and
     * animated.
     */
    public void showResult(MarryLoveResultInfo info) {
        clearAllSeatLoves();
        hideAllSelects();
        if (isHost) { //房主
            publicButton.setVisibility(INVISIBLE);
            startWeddingButton.setVisibility(VISIBLE);
        }
        showCouples(info);
        pkTitleText.setText(MarryLoveView.this.getResources().getString(R.string.marry_title_public));
    }

    /**
     * Stops the couple animation, forgets the couples, shows the host's end and replay buttons and
     * updates the title. info must not be null. When both user ids are empty it stops there;
     * otherwise it shows the two users' avatars in the lover area and decodes the wedding
     * animation.
     */
    public void showWeddingEnd(MarryEndInfo info) {
        lovers = null;
        cancelAnimations();
        if (isHost) {
            startWeddingButton.setVisibility(INVISIBLE);
            overWeddingButton.setVisibility(VISIBLE);
            againGameButton.setVisibility(VISIBLE);
        }
        pkTitleText.setText(MarryLoveView.this.getResources().getString(R.string.marry_title_wedding));
        if (StringUtil.isEmptyOrNull(info.useridA) && StringUtil.isEmptyOrNull(info.useridB)) {
            return;
        }
        initStartTime();
        loverLargeRL.setVisibility(VISIBLE);
        // The cancelled couple animation can leave the area faded or scaled down, so alpha and
        // scale are set back to 1 before the wedding avatars appear.
        loverLargeRL.setAlpha(1);
        loverLargeRL.setScaleX(1);
        loverLargeRL.setScaleY(1);
        ImageLoader.loadImage(getContext(), aniAvatarA, ApiUrls.getAvatarByUid(info.useridA, String.valueOf(startTime)));
        ImageLoader.loadImage(getContext(), aniAvatarB, ApiUrls.getAvatarByUid(info.useridB, String.valueOf(startTime)));
        playWeddingSvga();
    }

    /**
     * Decodes the wedding animation from the app assets and hands the result to the callback from
     * getParseCompletion. This method itself does not touch weddingSvga.
     */
    private void playWeddingSvga() {
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.decodeFromAssets("marry/marry_wedding.svga", getParseCompletion());
    }


    /**
     * Reflects the result of the last updateSeats call.
     */
    public boolean isSelfOnMic() {
        return selfOnMic;
    }

    /**
     * Returns the value last passed to setVoicing.
     */
    public boolean isVoicing() {
        return voicing;
    }

    public boolean isCanMic() {
        return canMic;
    }

    public void setCanMic(boolean canMic) {
        this.canMic = canMic;
    }

    /**
     * Each button calls the matching listener method when a listener is set. Seat taps go through
     * notifySeatClick with local index 0 to 7, and the rules text opens a web page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_startgame:
                if (listener != null) {
                    listener.onStartGame();
                }
                break;
            case R.id.iv_public:
                if (listener != null) {
                    listener.onPublicGame();
                }
                break;
            case R.id.iv_again_game:
                if (listener != null) {
                    listener.onAgainGame();
                }
                break;
            case R.id.iv_start_wedding:
                if (listener != null) {
                    listener.onStartWedding();
                }
                break;
            case R.id.iv_over_wedding:
                if (listener != null) {
                    listener.onOverWedding();
                }
                break;
            case R.id.iv_byegame:
                if (listener != null) {
                    listener.onByeGame();
                }
                break;
            case R.id.iv_joingame:
                if (listener != null) {
                    listener.onJoinGame();
                }
                break;
            case R.id.user1CL:
                notifySeatClick(0);
                break;
            case R.id.user2CL:
                notifySeatClick(1);
                break;
            case R.id.user3CL:
                notifySeatClick(2);
                break;
            case R.id.user4CL:
                notifySeatClick(3);
                break;
            case R.id.user5CL:
                notifySeatClick(4);
                break;
            case R.id.user6CL:
                notifySeatClick(5);
                break;
            case R.id.user7CL:
                notifySeatClick(6);
                break;
            case R.id.user8CL:
                notifySeatClick(7);
                break;
            case R.id.tv_teampk_guize:
                // Opening the rules page needs an activity to start from, so the tap does nothing
                // until setActivity has been called.
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                // The page address comes from a string resource and is passed under the URL extra
                // to the activity registered as WEBACTIVITY.
                intent.putExtra("URL", getContext().getResources().getString(R.string.flav_marrylove_url));
                ActivityRegistry.getActivity("WEBACTIVITY").startActivity(activity, intent);
                break;
        }
    }

    /**
     * Reports the tapped seat's occupant id, null when the seat is empty, its lock and mute flags
     * from the stored status, and the seat in server numbering. For example, tapping local seat 2
     * reports index 4. Nothing is sent when no listener is set.
     */
    private void notifySeatClick(int i) {
        if (listener != null) {
            String userid = null;
            if (micUsers != null) {
                MicStatusInfo.User user = micUsers.get(i);
                if (user != null) {
                    userid = user.userid;
                }
            }
            boolean islock = false;
            boolean mute = false;
            if (micStatuses != null) {
                islock = MicStatusInfo.isLock(micStatuses.get(i));
                mute = MicStatusInfo.isMute(micStatuses.get(i));
            }
            listener.onSeatClick(userid, islock, mute, toServerSeatIndex(i));
        }
    }

    /**
     * Shows the heart on one local seat and clears it from the other seven, so at most one seat
     * carries it at a time. An index outside 0 to 7 matches no case and only clears all eight.
     */
    public void showSeatLove(int index) {
        // The shared bitmap is decoded on demand because clearAllSeatLoves recycles it.
        loadLoveTaBitmap();
        switch (index) {
            case 0:
                user1Love.setImageBitmap(loveTaBitmap);
                user1Love.setVisibility(VISIBLE);
                break;
            case 1:
                user2Love.setImageBitmap(loveTaBitmap);
                user2Love.setVisibility(VISIBLE);
                break;
            case 2:
                user3Love.setImageBitmap(loveTaBitmap);
                user3Love.setVisibility(VISIBLE);
                break;
            case 3:
                user4Love.setImageBitmap(loveTaBitmap);
                user4Love.setVisibility(VISIBLE);
                break;
            case 4:
                user5Love.setImageBitmap(loveTaBitmap);
                user5Love.setVisibility(VISIBLE);
                break;
            case 5:
                user6Love.setImageBitmap(loveTaBitmap);
                user6Love.setVisibility(VISIBLE);
                break;
            case 6:
                user7Love.setImageBitmap(loveTaBitmap);
                user7Love.setVisibility(VISIBLE);
                break;
            case 7:
                user8Love.setImageBitmap(loveTaBitmap);
                user8Love.setVisibility(VISIBLE);
                break;
        }

        if (index != 0) {
            clearSeatLove(0);
        }

        if (index != 1) {
            clearSeatLove(1);
        }
        if (index != 2) {
            clearSeatLove(2);
        }
        if (index != 3) {
            clearSeatLove(3);
        }
        if (index != 4) {
            clearSeatLove(4);
        }
        if (index != 5) {
            clearSeatLove(5);
        }
        if (index != 6) {
            clearSeatLove(6);
        }
        if (index != 7) {
            clearSeatLove(7);
        }
    }

    /**
     * Removes the image before hiding the view, so the view stops referencing the shared bitmap
     * that clearAllSeatLoves may recycle.
     */
    private void clearSeatLove(int index) {
        switch (index) {
            case 0:
                user1Love.setImageBitmap(null);
                user1Love.setVisibility(INVISIBLE);
                break;
            case 1:
                user2Love.setImageBitmap(null);
                user2Love.setVisibility(INVISIBLE);
                break;
            case 2:
                user3Love.setImageBitmap(null);
                user3Love.setVisibility(INVISIBLE);
                break;
            case 3:
                user4Love.setImageBitmap(null);
                user4Love.setVisibility(INVISIBLE);
                break;
            case 4:
                user5Love.setImageBitmap(null);
                user5Love.setVisibility(INVISIBLE);
                break;
            case 5:
                user6Love.setImageBitmap(null);
                user6Love.setVisibility(INVISIBLE);
                break;
            case 6:
                user7Love.setImageBitmap(null);
                user7Love.setVisibility(INVISIBLE);
                break;
            case 7:
                user8Love.setImageBitmap(null);
                user8Love.setVisibility(INVISIBLE);
                break;
        }
    }


    /**
     * Called from updateSeats when it is given no user map.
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
     * Null info clears the couple area, and an empty couple list returns without changing it.
     * Otherwise one value slot is shown per couple, up to four; with three couples the first three
     * appear and the fourth keeps its previous state. The heart is then shown and the first couple
     * is animated.
     */
    private void showCouples(MarryLoveResultInfo info) {
        if (info == null) {
            resetCoupleView();
            return;
        }
        lovers = info.lovers;
        if (ListUtil.isEmptyOrNull(lovers)) {
            return;
        }
        loadSweetBitmap();
        int size = lovers.size();
        if (size > 0) {
            cp1ValueLayout.setVisibility(VISIBLE);
            cp1SweetImage.setImageBitmap(sweetBitmap);
        }
        if (size > 1) {
            cp2ValueLayout.setVisibility(VISIBLE);
            cp2SweetImage.setImageBitmap(sweetBitmap);
        }
        if (size > 2) {
            cp3ValueLayout.setVisibility(VISIBLE);
            cp3SweetImage.setImageBitmap(sweetBitmap);
        }
        if (size > 3) {
            cp4ValueLayout.setVisibility(VISIBLE);
            cp4SweetImage.setImageBitmap(sweetBitmap);
        }
        loadHeartBitmap();
        loverLargeRL.setVisibility(VISIBLE);
        pubHeartImage.setImageBitmap(heartBitmap);
        playLoverAnimation();
    }

    /**
     * Hides the four value slots, resets their text to 0 and frees the sweet and heart images. The
     * image views are emptied before the bitmaps are recycled, because drawing a recycled bitmap
     * fails at runtime.
     */
    private void resetCoupleView() {
        cp1ValueLayout.setVisibility(INVISIBLE);
        cp2ValueLayout.setVisibility(INVISIBLE);
        cp3ValueLayout.setVisibility(INVISIBLE);
        cp4ValueLayout.setVisibility(INVISIBLE);
        cp1SweetImage.setImageBitmap(null);
        cp2SweetImage.setImageBitmap(null);
        cp3SweetImage.setImageBitmap(null);
        cp4SweetImage.setImageBitmap(null);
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
        loverLargeRL.setVisibility(INVISIBLE);
        clearHeartBitmap();
    }

    /**
     * Only the first call after a reset to 0 sets the time, so every later call in the same round
     * keeps that value.
     */
    private void initStartTime() {
        if (startTime == 0) {
            startTime = DateUtil.getCurrentMS();
        }
    }

    /**
     * Loads both avatars of the first couple in lovers and runs a fresh 2000 ms pulse-and-fade on
     * the lover area. With no couples, it hides the area and frees the heart image instead.
     * Earlier animators are cancelled and dropped first, so only one set runs at a time.
     */
    final void playLoverAnimation() {
        if (ListUtil.isEmptyOrNull(lovers)) {
            loverLargeRL.setVisibility(INVISIBLE);
            clearHeartBitmap();
            return;
        }
        MarryLoveResultInfo.LoverInfo info = lovers.get(0);
        initStartTime();
        // userA and userB of the first couple are read without null checks, so both must be
        // present.
        ImageLoader.loadImage(getContext(), aniAvatarA, ApiUrls.getAvatarByUid(info.userA.userid, String.valueOf(startTime)));
        ImageLoader.loadImage(getContext(), aniAvatarB, ApiUrls.getAvatarByUid(info.userB.userid, String.valueOf(startTime)));
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }
        scaleXAnimator = ObjectAnimator.ofFloat(loverLargeRL, "scaleX", scaleKeyframes);
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }
        scaleYAnimator = ObjectAnimator.ofFloat(loverLargeRL, "scaleY", scaleKeyframes);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        alphaAnimator = ObjectAnimator.ofFloat(loverLargeRL, "alpha", alphaKeyframes);

        // Listeners are removed before cancel because cancelling an AnimatorSet notifies its
        // listeners of both cancel and end. Without that, the shared listener would react to the
        // set being replaced.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet applies to all three children, so each spreads its
        // keyframes evenly over 2000 ms.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.addListener(getAnimatorListener());
        animatorSet.start();
    }

    /**
     * Cancels the couple animators but keeps the references, which the next playLoverAnimation
     * replaces. The set's listeners are removed before its cancel so the end callback does not
     * fire, and the heart image is freed last.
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
        clearHeartBitmap();
    }

    /**
     * Hides the selection mark on all eight local seats.
     */
    private void hideAllSelects() {
        hideSeatSelect(0);
        hideSeatSelect(1);
        hideSeatSelect(2);
        hideSeatSelect(3);
        hideSeatSelect(4);
        hideSeatSelect(5);
        hideSeatSelect(6);
        hideSeatSelect(7);
    }

    /**
     * Takes a local seat index. Values outside 0 to 7 do nothing.
     */
    private void showSeatSelect(int seatIndex) {
        switch (seatIndex) {
            case 0:
                user1Select.setVisibility(VISIBLE);
                break;
            case 1:
                user2Select.setVisibility(VISIBLE);
                break;
            case 2:
                user3Select.setVisibility(VISIBLE);
                break;
            case 3:
                user4Select.setVisibility(VISIBLE);
                break;
            case 4:
                user5Select.setVisibility(VISIBLE);
                break;
            case 5:
                user6Select.setVisibility(VISIBLE);
                break;
            case 6:
                user7Select.setVisibility(VISIBLE);
                break;
            case 7:
                user8Select.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Takes a local seat index. Values outside 0 to 7 do nothing.
     */
    private void hideSeatSelect(int seatIndex) {
        switch (seatIndex) {
            case 0:
                user1Select.setVisibility(INVISIBLE);
                break;
            case 1:
                user2Select.setVisibility(INVISIBLE);
                break;
            case 2:
                user3Select.setVisibility(INVISIBLE);
                break;
            case 3:
                user4Select.setVisibility(INVISIBLE);
                break;
            case 4:
                user5Select.setVisibility(INVISIBLE);
                break;
            case 5:
                user6Select.setVisibility(INVISIBLE);
                break;
            case 6:
                user7Select.setVisibility(INVISIBLE);
                break;
            case 7:
                user8Select.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Flag i is drawn on local seat toSeatIndex(i), so flag 2 marks local seat 4 and flag 4 marks
     * local seat 2. A null or empty list hides every mark. Elements must not be null because each
     * is unboxed, and entries past index 7 match no seat and are ignored.
     */
    public void showSelectFlags(ArrayList<Boolean> selectFlags) {
        this.selectFlags = selectFlags;
        if (ListUtil.isEmptyOrNull(selectFlags)) {
            hideAllSelects();
            return;
        }
        int size = this.selectFlags.size();
        for (int i = 0; i < size; i++) {
            if (this.selectFlags.get(i)) {
                showSeatSelect(toSeatIndex(i));
            } else {
                hideSeatSelect(toSeatIndex(i));
            }
        }
    }

    /**
     * A class with empty method bodies rather than an interface, so callers override only the
     * events they need. onSeatClick receives a server seat index.
     */
    public static class MarryLoveListener {

        public void onSeatClick(String userid, boolean islock, boolean mute, int index) {
        }

        public void onOnMicChanged(boolean onMic) {
        }

        public void onMuteChanged(boolean mute) {

        }

        public void onStartGame() {

        }

        public void onPublicGame() {

        }

        public void onAgainGame() {

        }

        public void onStartWedding() {

        }

        public void onOverWedding() {

        }

        public void onByeGame() {

        }

        public void onJoinGame() {

        }
    }

    /**
     * With null, every callback is skipped. destroy passes null after release has run.
     */
    public void setListener(MarryLoveListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the server index of selfIndex as text. For example, a user last found on local seat
     * 3 gives "5".
     */
    public String getSelfIndex() {
        return String.valueOf(toServerSeatIndex(selfIndex));
    }

    /**
     * Starts a seat's speaking animation only when micUsers has an occupant for that seat; for an
     * empty seat or missing seat data it stops the animation instead. The per-seat flag makes a
     * repeated start do nothing.
     */
    public void startSeatVoice(int position) {
        if (micUsers == null) {//为null时定为空闲状态
            stopSeatVoice(position);
            return;
        }
        if (micUsers.get(position) == null) {
            stopSeatVoice(position);
            return;
        }
        switch (position) {
            case 0:
                if (user1Voicing) {
                    return;
                }
                user1Voicing = true;
                // setAnimationResId runs only on the first start for this seat. Later starts reuse
                // the drawable kept in the field.
                if (user1VoiceDrawable == null) {
                    user1Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user1VoiceDrawable = user1Voice.getAnimationDrawable();
                }
                user1Voice.setVisibility(VISIBLE);
                user1VoiceDrawable.start();
                break;
            case 1:
                if (user2Voicing) {
                    return;
                }
                user2Voicing = true;
                if (user2VoiceDrawable == null) {
                    user2Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user2VoiceDrawable = user2Voice.getAnimationDrawable();
                }
                user2Voice.setVisibility(VISIBLE);
                user2VoiceDrawable.start();
                break;
            case 2:
                if (user3Voicing) {
                    return;
                }
                user3Voicing = true;
                if (user3VoiceDrawable == null) {
                    user3Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user3VoiceDrawable = user3Voice.getAnimationDrawable();
                }
                user3Voice.setVisibility(VISIBLE);
                user3VoiceDrawable.start();
                break;
            case 3:
                if (user4Voicing) {
                    return;
                }
                user4Voicing = true;
                if (user4VoiceDrawable == null) {
                    user4Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user4VoiceDrawable = user4Voice.getAnimationDrawable();
                }
                user4Voice.setVisibility(VISIBLE);
                user4VoiceDrawable.start();
                break;
            case 4:
                if (user5Voicing) {
                    return;
                }
                user5Voicing = true;
                if (user5VoiceDrawable == null) {
                    user5Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user5VoiceDrawable = user5Voice.getAnimationDrawable();
                }
                user5Voice.setVisibility(VISIBLE);
                user5VoiceDrawable.start();
                break;
            case 5:
                if (user6Voicing) {
                    return;
                }
                user6Voicing = true;
                if (user6VoiceDrawable == null) {
                    user6Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user6VoiceDrawable = user6Voice.getAnimationDrawable();
                }
                user6Voice.setVisibility(VISIBLE);
                user6VoiceDrawable.start();
                break;
            case 6:
                if (user7Voicing) {
                    return;
                }
                user7Voicing = true;
                if (user7VoiceDrawable == null) {
                    user7Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user7VoiceDrawable = user7Voice.getAnimationDrawable();
                }
                user7Voice.setVisibility(VISIBLE);
                user7VoiceDrawable.start();
                break;
            case 7:
                if (user8VoicingFlag) {
                    return;
                }
                user8VoicingFlag = true;
                if (user8VoiceDrawable == null) {
                    user8Voice.setAnimationResId(R.drawable.dr_al_au_voice);
                    user8VoiceDrawable = user8Voice.getAnimationDrawable();
                }
                user8Voice.setVisibility(VISIBLE);
                user8VoiceDrawable.start();
                break;
        }
    }

    /**
     * Does nothing unless the seat's flag says its animation is running. Otherwise it clears the
     * flag, stops the drawable and hides the wave view. If the drawable was never created, only
     * the flag changes.
     */
    public void stopSeatVoice(int position) {
        switch (position) {
            case 0:
                if (!user1Voicing) {
                    return;
                }
                user1Voicing = false;
                if (user1VoiceDrawable != null) {
                    user1VoiceDrawable.stop();
                    user1Voice.setVisibility(INVISIBLE);
                }
                break;
            case 1:
                if (!user2Voicing) {
                    return;
                }
                user2Voicing = false;
                if (user2VoiceDrawable != null) {
                    user2VoiceDrawable.stop();
                    user2Voice.setVisibility(INVISIBLE);
                }
                break;
            case 2:
                if (!user3Voicing) {
                    return;
                }
                user3Voicing = false;
                if (user3VoiceDrawable != null) {
                    user3VoiceDrawable.stop();
                    user3Voice.setVisibility(INVISIBLE);
                }
                break;
            case 3:
                if (!user4Voicing) {
                    return;
                }
                user4Voicing = false;
                if (user4VoiceDrawable != null) {
                    user4VoiceDrawable.stop();
                    user4Voice.setVisibility(INVISIBLE);
                }
                break;
            case 4:
                if (!user5Voicing) {
                    return;
                }
                user5Voicing = false;
                if (user5VoiceDrawable != null) {
                    user5VoiceDrawable.stop();
                    user5Voice.setVisibility(INVISIBLE);
                }
                break;
            case 5:
                if (!user6Voicing) {
                    return;
                }
                user6Voicing = false;
                if (user6VoiceDrawable != null) {
                    user6VoiceDrawable.stop();
                    user6Voice.setVisibility(INVISIBLE);
                }
                break;
            case 6:
                if (!user7Voicing) {
                    return;
                }
                user7Voicing = false;
                if (user7VoiceDrawable != null) {
                    user7VoiceDrawable.stop();
                    user7Voice.setVisibility(INVISIBLE);
                }
                break;
            case 7:
                if (!user8VoicingFlag) {
                    return;
                }
                user8VoicingFlag = false;
                if (user8VoiceDrawable != null) {
                    user8VoiceDrawable.stop();
                    user8Voice.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    /**
     * Resets all eight local seats.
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
     * Stops the voice animation and redraws the seat from micUsers as occupied or empty. Any lock
     * image on the seat is replaced.
     */
    public void resetSeat(int index) {
        stopSeatVoice(index);
        refreshSeat(index);
    }

    /**
     * Copies users into micUsers seat by seat and redraws only the seats whose occupant id
     * changed. A null users map draws all eight seats empty and clears the stored map. It also
     * finds the current user's seat, updates selfOnMic and the join buttons, and calls
     * onOnMicChanged only when the on-mic state differs from the previous call.
     */
    public void updateSeats(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> statuses) {
        if (micUsers == null) {
            micUsers = new HashMap<>();
        }
        boolean self = false;
        if (users == null) {
            showAllEmptySeats();
            micUsers.clear();
        } else {
            for (int i = 0; i < 8; i++) {
                MicStatusInfo.User oldUser = null;
                if (micUsers != null) {
                    oldUser = micUsers.get(i);
                }
                MicStatusInfo.User user = users.get(i);
                micUsers.put(i, user);
                // A newly empty seat is drawn empty only when statuses are given and the seat is
                // not locked. With null statuses its earlier drawing stays in place.
                if (user == null) {
                    if (statuses != null && !MicStatusInfo.isLock(statuses.get(i))) {
                        showEmptySeat(i);
                    }
                } else {
                    // The user counts as seated when any seat's id equals the cached user id.
                    // selfIndex is written only here.
                    if (user.userid.equals(UserCache.getInstance().getCache().userid)) {//自己
                        self = true;
                        selfIndex = i;
                    }

                    // Comparing by id means a new object for the same user does not redraw the
                    // seat here, so changes to a nickname or avatar are not shown by this call.
                    if (oldUser == null || !user.userid.equals(oldUser.userid)) {
                        showUserOnSeat(i, user);
                    }
                }
            }
        }
        if (self) {//自己在麦上
            selfOnMic = true;
        } else {//自己不在麦上
            selfOnMic = false;
        }
        updateJoinButtons(selfOnMic);
        // For example, going from no seat to a seat sends onOnMicChanged(true) once, and a later
        // call that still finds the user sends nothing.
        if (lastOnMic != selfOnMic) { //发生了改变
            if (listener != null) {
                listener.onOnMicChanged(selfOnMic);
            }
        }
        lastOnMic = selfOnMic;
    }

    /**
     * Draws an occupant: the badge if the user is listed in markedUserIds, the nickname, the
     * avatar loaded by URL, and a boy or girl frame pair chosen by isBoy. It ends by stopping the
     * seat's voice animation, so callers that want the animation must start it afterwards. It can
     * add a badge but never removes one.
     */
    private void showUserOnSeat(int i, MicStatusInfo.User user) {
        if (!ListUtil.isEmptyOrNull(markedUserIds)) {
            if (markedUserIds.contains(user.userid)) {
                showSeatMvp(i);
            }
        }
        // Only the frame pair for this user's gender is decoded.
        if (user.isBoy()) {
            loadBoyBitmaps();
        } else {
            loadGirlBitmaps();
        }
        switch (i) {
            case 0:
                user1Name.setText(user.nickname);
                user1Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user1Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user1Border.setImageBitmap(boySeatBorderBitmap);
                    user1Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user1Border.setImageBitmap(girlSeatBorderBitmap);
                    user1Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(0);
                break;
            case 1:
                user2Name.setText(user.nickname);
                user2Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user2Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user2Border.setImageBitmap(boySeatBorderBitmap);
                    user2Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user2Border.setImageBitmap(girlSeatBorderBitmap);
                    user2Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(1);
                break;
            case 2:
                user3Name.setText(user.nickname);
                user3Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user3Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user3Border.setImageBitmap(boySeatBorderBitmap);
                    user3Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user3Border.setImageBitmap(girlSeatBorderBitmap);
                    user3Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(2);
                break;
            case 3:
                user4Name.setText(user.nickname);
                user4Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user4Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user4Border.setImageBitmap(boySeatBorderBitmap);
                    user4Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user4Border.setImageBitmap(girlSeatBorderBitmap);
                    user4Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(3);

                break;
            case 4:
                user5Name.setText(user.nickname);
                user5Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user5Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user5Border.setImageBitmap(boySeatBorderBitmap);
                    user5Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user5Border.setImageBitmap(girlSeatBorderBitmap);
                    user5Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(4);
                break;
            case 5:
                user6Name.setText(user.nickname);
                user6Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user6Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user6Border.setImageBitmap(boySeatBorderBitmap);
                    user6Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user6Border.setImageBitmap(girlSeatBorderBitmap);
                    user6Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(5);
                break;
            case 6:
                user7Name.setText(user.nickname);
                user7Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user7Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user7Border.setImageBitmap(boySeatBorderBitmap);
                    user7Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user7Border.setImageBitmap(girlSeatBorderBitmap);
                    user7Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(6);
                break;
            case 7:
                user8Name.setText(user.nickname);
                user8Avatar.setNeedXfer(true);
                ImageLoader.loadImage(getContext(), user8Avatar, user.getAvatar());
                if (user.isBoy()) {
                    user8Border.setImageBitmap(boySeatBorderBitmap);
                    user8Bottom.setImageBitmap(boySeatBottomBitmap);
                } else {
                    user8Border.setImageBitmap(girlSeatBorderBitmap);
                    user8Bottom.setImageBitmap(girlSeatBottomBitmap);
                }
                stopSeatVoice(7);
                break;
        }
    }

    /**
     * Decodes on first use, and again after the cached bitmap has been recycled.
     */
    private void loadLoveTaBitmap() {
        if (loveTaBitmap == null || loveTaBitmap.isRecycled()) {
            loveTaBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_loveta);
        }
    }

    /**
     * Same lazy decode-or-reuse rule as the other loaders, for the lock image.
     */
    private void loadLockBitmap() {
        if (lockBitmap == null || lockBitmap.isRecycled()) {
            lockBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.teampk_lock_left);
        }
    }

    /**
     * Same lazy decode-or-reuse rule, for the shared badge image.
     */
    private void loadMvpBitmap() {
        if (mvpBitmap == null || mvpBitmap.isRecycled()) {
            mvpBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.lmpk_mvp);
        }
    }

    /**
     * Picks between the occupant drawing and the empty drawing, based on micUsers.
     */
    private void refreshSeat(int i) {
        if (micUsers == null || micUsers.get(i) == null) {
            showEmptySeat(i);
        } else {
            showUserOnSeat(i, micUsers.get(i));
        }
    }

    /**
     * Clears the seat's badge and selection mark, sets the placeholder name, the placeholder
     * avatar and the empty frame pair, and stops any voice animation. Its bitmaps come from fields
     * that resetForRound fills.
     */
    private void showEmptySeat(int i) {
        hideSeatMvp(i);
        hideSeatSelect(i);
        switch (i) {
            case 0:
                user1Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user1Avatar);
                // The avatar mask is switched off for placeholder images and back on in
                // showUserOnSeat for real avatars.
                user1Avatar.setNeedXfer(false);
                user1Avatar.setImageBitmap(emptySeatBitmap);
                user1Border.setImageBitmap(emptySeatBorderBitmap);
                user1Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(0);
                break;
            case 1:
                user2Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user2Avatar);
                user2Avatar.setNeedXfer(false);
                user2Avatar.setImageBitmap(emptySeatBitmap);
                user2Border.setImageBitmap(emptySeatBorderBitmap);
                user2Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(1);
                break;
            case 2:
                user3Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user3Avatar);
                user3Avatar.setNeedXfer(false);
                user3Avatar.setImageBitmap(emptySeatBitmap);
                user3Border.setImageBitmap(emptySeatBorderBitmap);
                user3Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(2);
                break;
            case 3:
                user4Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user4Avatar);
                user4Avatar.setNeedXfer(false);
                user4Avatar.setImageBitmap(emptySeatBitmap);
                user4Border.setImageBitmap(emptySeatBorderBitmap);
                user4Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(3);
                break;
            case 4:
                user5Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user5Avatar);
                user5Avatar.setNeedXfer(false);
                user5Avatar.setImageBitmap(emptySeatBitmap);
                user5Border.setImageBitmap(emptySeatBorderBitmap);
                user5Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(4);
                break;
            case 5:
                user6Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user6Avatar);
                user6Avatar.setNeedXfer(false);
                user6Avatar.setImageBitmap(emptySeatBitmap);
                user6Border.setImageBitmap(emptySeatBorderBitmap);
                user6Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(5);
                break;
            case 6:
                user7Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user7Avatar);
                user7Avatar.setNeedXfer(false);
                user7Avatar.setImageBitmap(emptySeatBitmap);
                user7Border.setImageBitmap(emptySeatBorderBitmap);
                user7Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(6);
                break;
            case 7:
                user8Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user8Avatar);
                user8Avatar.setNeedXfer(false);
                user8Avatar.setImageBitmap(emptySeatBitmap);
                user8Border.setImageBitmap(emptySeatBorderBitmap);
                user8Bottom.setImageBitmap(emptySeatBottomBitmap);
                stopSeatVoice(7);
                break;
        }
    }

    /**
     * Decodes the girl frame pair when either image is missing or recycled.
     */
    private void loadGirlBitmaps() {
        if (girlSeatBorderBitmap == null || girlSeatBorderBitmap.isRecycled()) {
            girlSeatBorderBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_bor_girl);
        }
        if (girlSeatBottomBitmap == null || girlSeatBottomBitmap.isRecycled()) {
            girlSeatBottomBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_btm_girl);
        }
    }

    /**
     * Decodes the boy frame pair when either image is missing or recycled.
     */
    private void loadBoyBitmaps() {
        if (boySeatBorderBitmap == null || boySeatBorderBitmap.isRecycled()) {
            boySeatBorderBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_bor_boy);
        }
        if (boySeatBottomBitmap == null || boySeatBottomBitmap.isRecycled()) {
            boySeatBottomBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_seat_btm_boy);
        }
    }

    /**
     * Replaces the avatar and name with the lock image and the placeholder name, and stops the
     * voice animation. The seat keeps its current frame pair. The badge is removed, and the
     * selection mark is left as it is.
     */
    private void lockSeat(int seatIndex) {
        hideSeatMvp(seatIndex);
        switch (seatIndex) {
            case 0:
                loadLockBitmap();
                user1Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user1Avatar);
                user1Avatar.setNeedXfer(false);
                user1Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(0);
                break;
            case 1:
                loadLockBitmap();
                user2Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user2Avatar);
                user2Avatar.setNeedXfer(false);
                user2Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(1);
                break;
            case 2:
                loadLockBitmap();
                user3Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user3Avatar);
                user3Avatar.setNeedXfer(false);
                user3Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(2);
                break;
            case 3:
                loadLockBitmap();
                user4Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user4Avatar);
                user4Avatar.setNeedXfer(false);
                user4Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(3);
                break;
            case 4:
                loadLockBitmap();
                user5Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user5Avatar);
                user5Avatar.setNeedXfer(false);
                user5Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(4);
                break;
            case 5:
                loadLockBitmap();
                user6Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user6Avatar);
                user6Avatar.setNeedXfer(false);
                user6Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(5);
                break;
            case 6:
                loadLockBitmap();
                user7Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user7Avatar);
                user7Avatar.setNeedXfer(false);
                user7Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(6);
                break;
            case 7:
                loadLockBitmap();
                user8Name.setText(getResources().getString(R.string.lianmaipk_name_no));
                ImageLoader.clearImage(user8Avatar);
                user8Avatar.setNeedXfer(false);
                user8Avatar.setImageBitmap(lockBitmap);
                stopSeatVoice(7);
                break;
        }
    }

    /**
     * Empties and hides one seat's badge. It is called whenever a seat is drawn empty or locked,
     * and by setMarkedUsers for occupants who are not listed.
     */
    private void hideSeatMvp(int seatIndex) {
        switch (seatIndex) {
            case 0:
                user1Mvp.setImageBitmap(null);
                user1Mvp.setVisibility(INVISIBLE);
                break;
            case 1:
                user2Mvp.setImageBitmap(null);
                user2Mvp.setVisibility(INVISIBLE);
                break;
            case 2:
                user3Mvp.setImageBitmap(null);
                user3Mvp.setVisibility(INVISIBLE);
                break;
            case 3:
                user4Mvp.setImageBitmap(null);
                user4Mvp.setVisibility(INVISIBLE);
                break;
            case 4:
                user5Mvp.setImageBitmap(null);
                user5Mvp.setVisibility(INVISIBLE);
                break;
            case 5:
                user6Mvp.setImageBitmap(null);
                user6Mvp.setVisibility(INVISIBLE);
                break;
            case 6:
                user7Mvp.setImageBitmap(null);
                user7Mvp.setVisibility(INVISIBLE);
                break;
            case 7:
                user8Mvp.setImageBitmap(null);
                user8Mvp.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * Decodes the shared badge image if needed and shows it on one local seat.
     */
    private void showSeatMvp(int seatIndex) {
        loadMvpBitmap();
        switch (seatIndex) {
            case 0:
                user1Mvp.setImageBitmap(mvpBitmap);
                user1Mvp.setVisibility(VISIBLE);
                break;
            case 1:
                user2Mvp.setImageBitmap(mvpBitmap);
                user2Mvp.setVisibility(VISIBLE);
                break;
            case 2:
                user3Mvp.setImageBitmap(mvpBitmap);
                user3Mvp.setVisibility(VISIBLE);
                break;
            case 3:
                user4Mvp.setImageBitmap(mvpBitmap);
                user4Mvp.setVisibility(VISIBLE);
                break;
            case 4:
                user5Mvp.setImageBitmap(mvpBitmap);
                user5Mvp.setVisibility(VISIBLE);
                break;
            case 5:
                user6Mvp.setImageBitmap(mvpBitmap);
                user6Mvp.setVisibility(VISIBLE);
                break;
            case 6:
                user7Mvp.setImageBitmap(mvpBitmap);
                user7Mvp.setVisibility(VISIBLE);
                break;
            case 7:
                user8Mvp.setImageBitmap(mvpBitmap);
                user8Mvp.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Null or empty text becomes "0". Any other value is returned unchanged.
     */
    private String orZero(String value) {
        if (StringUtil.isEmptyOrNull(value)) {
            return "0";
        }
        return value;
    }

    /**
     * Decodes the couple-slot image when it is missing or recycled.
     */
    private void loadSweetBitmap() {
        if (sweetBitmap == null || sweetBitmap.isRecycled()) {
            sweetBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marrylove_sweet);
        }
    }

    /**
     * Decodes the heart image when it is missing or recycled.
     */
    private void loadHeartBitmap() {
        if (heartBitmap == null || heartBitmap.isRecycled()) {
            heartBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.marry_publove_heart);
        }
    }

    /**
     * Detaches the heart from its view before recycling it, and nulls the field so that
     * loadHeartBitmap decodes it again next time.
     */
    private void clearHeartBitmap() {
        pubHeartImage.setImageBitmap(null);
        if (heartBitmap != null) {
            if (!heartBitmap.isRecycled()) {
                heartBitmap.recycle();
            }
            heartBitmap = null;
        }
    }

    /**
     * release runs while the listener is still set, so the listener still receives the final
     * onOnMicChanged(false). The listener is dropped afterwards.
     */
    public void destroy() {
        release();
        this.setListener(null);
    }

    /**
     * Returns the panel to a hidden, empty state and frees decoded images. It clears the stored
     * seat data, tells the listener the user is off the mic, empties image views before recycling
     * the bitmaps they may show, and stops the voice and wedding animations. Each recycled field
     * is set to null so the loaders decode it again on later use.
     */
    public void release() {
        if (micStatuses != null) {
            micStatuses.clear();
        }
        if (micUsers != null) {
            micUsers.clear();
        }
        if (listener != null) {
            // Sent even if the user was not on the mic. lastOnMic is reset so the next updateSeats
            // compares against off.
            listener.onOnMicChanged(false);
        }
        lastOnMic = false;
        bgProgressImage.setImageBitmap(null);
        if (titleBgBitmap != null) {
            titleBgBitmap.recycle();
            titleBgBitmap = null;
        }
        // Avatars are emptied here because emptySeatBitmap and lockBitmap, which they may be
        // showing, are recycled further down.
        ImageLoader.clearImage(user1Avatar);
        user1Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user2Avatar);
        user2Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user3Avatar);
        user3Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user4Avatar);
        user4Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user5Avatar);
        user5Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user6Avatar);
        user6Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user7Avatar);
        user7Avatar.setImageBitmap(null);
        ImageLoader.clearImage(user8Avatar);
        user8Avatar.setImageBitmap(null);
        // Frames are emptied before the empty, girl and boy frame bitmaps are recycled just below.
        user1Border.setImageBitmap(null);
        user1Bottom.setImageBitmap(null);
        user2Border.setImageBitmap(null);
        user2Bottom.setImageBitmap(null);
        user3Border.setImageBitmap(null);
        user3Bottom.setImageBitmap(null);
        user4Border.setImageBitmap(null);
        user4Bottom.setImageBitmap(null);
        user5Border.setImageBitmap(null);
        user5Bottom.setImageBitmap(null);
        user6Border.setImageBitmap(null);
        user6Bottom.setImageBitmap(null);
        user7Border.setImageBitmap(null);
        user7Bottom.setImageBitmap(null);
        user8Border.setImageBitmap(null);
        user8Bottom.setImageBitmap(null);
        if (emptySeatBitmap != null) {
            emptySeatBitmap.recycle();
            emptySeatBitmap = null;
        }
        if (emptySeatBorderBitmap != null) {
            emptySeatBorderBitmap.recycle();
            emptySeatBorderBitmap = null;
        }
        if (emptySeatBottomBitmap != null) {
            emptySeatBottomBitmap.recycle();
            emptySeatBottomBitmap = null;
        }
        if (girlSeatBottomBitmap != null) {
            girlSeatBottomBitmap.recycle();
            girlSeatBottomBitmap = null;
        }
        if (girlSeatBorderBitmap != null) {
            girlSeatBorderBitmap.recycle();
            girlSeatBorderBitmap = null;
        }
        if (boySeatBottomBitmap != null) {
            boySeatBottomBitmap.recycle();
            boySeatBottomBitmap = null;
        }
        if (boySeatBorderBitmap != null) {
            boySeatBorderBitmap.recycle();
            boySeatBorderBitmap = null;
        }
        user1Voice.stopAnimation();
        user2Voice.stopAnimation();
        user3Voice.stopAnimation();
        user4Voice.stopAnimation();
        user5Voice.stopAnimation();
        user6Voice.stopAnimation();
        user7Voice.stopAnimation();
        user8Voice.stopAnimation();

        user1Love.setImageBitmap(null);
        user2Love.setImageBitmap(null);
        user3Love.setImageBitmap(null);
        user4Love.setImageBitmap(null);
        user5Love.setImageBitmap(null);
        user6Love.setImageBitmap(null);
        user7Love.setImageBitmap(null);
        user8Love.setImageBitmap(null);

        if (lockBitmap != null) {
            lockBitmap.recycle();
            lockBitmap = null;
        }

        // Badge views are emptied before the shared badge bitmap is recycled.
        user1Mvp.setImageBitmap(null);
        user2Mvp.setImageBitmap(null);
        user3Mvp.setImageBitmap(null);
        user4Mvp.setImageBitmap(null);
        user5Mvp.setImageBitmap(null);
        user6Mvp.setImageBitmap(null);
        user7Mvp.setImageBitmap(null);
        user8Mvp.setImageBitmap(null);
        if (mvpBitmap != null) {
            mvpBitmap.recycle();
            mvpBitmap = null;
        }
        // resetCoupleView and clearAllSeatLoves free the sweet, heart and heart-badge bitmaps.
        resetCoupleView();
        clearAllSeatLoves();
        // stopAnimation(true) stops playback and also clears the frame shown by the SVGA view.
        weddingSvga.stopAnimation(true);
        weddingSvga.setVisibility(INVISIBLE);
        if (svgaVideo != null) {
            svgaVideo.release();
            svgaVideo = null;
        }
        this.setVisibility(INVISIBLE);
    }

    /**
     * Clears all eight heart badges first and only then recycles their shared bitmap, so no view
     * is left drawing a recycled bitmap.
     */
    private void clearAllSeatLoves() {
        clearSeatLove(0);
        clearSeatLove(1);
        clearSeatLove(2);
        clearSeatLove(3);
        clearSeatLove(4);
        clearSeatLove(5);
        clearSeatLove(6);
        clearSeatLove(7);
        if (loveTaBitmap != null) {
            if (!loveTaBitmap.isRecycled()) {
                loveTaBitmap.recycle();
            }
            loveTaBitmap = null;
        }
    }

    /**
     * Sets the base view's height in its layout params and moves the whole panel vertically by
     * translationY.
     */
    public void setSlideOffset(float translationY, int height) {
        baseView.getLayoutParams().height = height;
        slideTranslationY = translationY;
        this.setTranslationY(slideTranslationY);
    }

    /**
     * Swaps 2 with 4 and 3 with 5, and leaves 0, 1, 6 and 7 unchanged. For example, 3 becomes 5
     * and 5 becomes 3, so applying it twice returns the input.
     */
    public int toSeatIndex(int i) {
        if (i == 2) {
            return 4;
        } else if (i == 3) {
            return 5;
        } else if (i == 4) {
            return 2;
        } else if (i == 5) {
            return 3;
        }
        return i;
    }

    /**
     * Performs the same swap as toSeatIndex, so each of the two undoes the other. notifySeatClick
     * and getSelfIndex use it to report a local seat.
     */
    public int toServerSeatIndex(int i) {
        if (i == 2) {
            return 4;
        } else if (i == 3) {
            return 5;
        } else if (i == 4) {
            return 2;
        } else if (i == 5) {
            return 3;
        }
        return i;
    }
}
