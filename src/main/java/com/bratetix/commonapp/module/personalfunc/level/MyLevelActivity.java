/*
 * Shows the user's levels. After creation the cached user is bound to two rank views, one from
 * rank_id and one from anchor_rank_id. A level-detail image is loaded on a background pool when
 * that view exists in the layout. Bitmaps arriving as BitmapData events on the main thread go into
 * the large image and the detail image. Other display routines turn experience and level bounds
 * into text and a ProgressBar, one of them with a slide, fade and progress animation. onDestroy
 * shuts the pool, recycles held bitmaps and cancels animators before leaving EventBus.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.level.UserLevel;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.level.BiYinRankLevelView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLevelActivity extends BaseTitleActivity {

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Title from the TITLE extra, applied in onInitViews only when it is not empty or null.
     */
    private String mTitle;
    private ImageView iv_large;
    private TextView tv_level;
    private TextView tv_levelname;
    private TextView tv_exp;
    ProgressBar progress;
    private BiYinRankLevelView rankLevelView, anchorLevelView;
    private ImageView iv_help;
    private LinearLayout levlecardLL;
    private XfermodeImageView iv_avatar;
    private TextView tv_exp_need, tv_nickname;
    /**
     * Target bar value for the animation; set by showInfoNew and read by showAnimateNew.
     */
    private int nowProgress;
    private LinearLayout cardbottomLL;
    private ObjectAnimator animator2, animator1;
    /**
     * Vertical offset the level card starts from when showAnimateNew slides it to 0.
     */
    private float cardFromY;
    private ValueAnimator animator3;
    private AnimatorSet animatorSet;
    /**
     * Cached thread pool shared by both bitmap loaders, created on first use by either one.
     */
    private ExecutorService mExecutorService;
    private ImageView iv_level_detail;

    private UserCache mUserInfo;
    /**
     * Holds the bitmaps released in onDestroy. onLoadBitmap's parameter has the same name, so
     * displaying an event does not assign this field.
     */
    BitmapData bitmapData;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_biyin_mylevel);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        iv_large = findViewById(R.id.iv_large);
        tv_level = findViewById(R.id.tv_level);
        tv_levelname = findViewById(R.id.tv_levelname);
        tv_exp = findViewById(R.id.tv_exp);
        progress = findViewById(R.id.progress);
        tv_title = findViewById(R.id.tv_title);

        rankLevelView = findViewById(R.id.rankLevelView);
        anchorLevelView = findViewById(R.id.anchorLevelView);
        iv_help = findViewById(R.id.iv_help);
        levlecardLL = findViewById(R.id.levlecardLL);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_exp_need = findViewById(R.id.tv_exp_need);
        cardbottomLL = findViewById(R.id.cardbottomLL);
        tv_nickname = findViewById(R.id.tv_nickname);
        //新的等级详情显示
        iv_level_detail = findViewById(R.id.iv_level_detail);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(mTitle)) {
            tv_title.setText(mTitle);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        if (iv_help != null) {
            iv_help.setOnClickListener(this);
        }
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mTitle = intent.getStringExtra("TITLE");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mExecutorService != null) {
            // shutdown stops new submissions, and shutdownNow then interrupts any loader still
            // running.
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
        }

        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            // Each bitmap is checked for null and recycled state before recycle, and the field is
            // cleared afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Bitmap leveldetailBM = bitmapData.leveldetailBM;
            if (leveldetailBM != null && !leveldetailBM.isRecycled()) {
                leveldetailBM.recycle();
            }
            bitmapData = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (animator1 != null) {
            animator1.cancel();
        }
        if (animator2 != null) {
            animator2.cancel();
        }
        if (animator3 != null) {
            animator3.cancel();
        }
        // Unregistering here means later BitmapData posts are no longer delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        mUserInfo = UserCache.getInstance().getCache();
        showBiYinLevelInfo();


        // The detail image is loaded only when the layout contains iv_level_detail.
        if (iv_level_detail != null) {
            loadLevelDetailBitmap();
        }
    }

    private void loadLevelDetailBitmap() {
        if (mExecutorService == null) {
            // Same lazy creation as in loadBitmap, so whichever runs first creates the shared
            // pool.
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new LevelDetailBitmapLoader(this));
    }

    private void loadBitmap() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new AvatarBitmapLoader(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData) {
        // Each view and bitmap is checked separately, so an event carrying only one bitmap still
        // updates the matching view; recycled bitmaps are skipped.
        if (bitmapData == null) {
            return;
        }
        if (iv_large != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                iv_large.setImageBitmap(bitmap);
            }
        }
        if (iv_level_detail != null) {
            Bitmap leveldetailBM = bitmapData.leveldetailBM;
            if (leveldetailBM != null && !leveldetailBM.isRecycled()) {
                iv_level_detail.setImageBitmap(leveldetailBM);
            }
        }
    }

    private void showInfo() {
        // Without a rank id the screen shows level 1 with an empty bar and 0/0.
        if (StringUtil.isEmptyOrNull(mUserInfo.rank_id)) {
            tv_level.setText("LV 1");
            tv_levelname.setText("1级");
            progress.setMax(100);
            progress.setProgress(0);
            tv_exp.setText("0/0");
        } else {
            UserLevel userLevel = LevelCache.getInstance().getLevel(mUserInfo.rank_id);
            // An unknown rank id leaves the views as they were.
            if (userLevel != null) {
                tv_levelname.setText(userLevel.name);
                tv_level.setText("LV " + userLevel.level);

                // Progress is measured within the current level band: with min 100, max 600 and
                // exp 350, the text reads 250/500. Long.parseLong throws on a non-numeric exp, min
                // or max.
                long exp = Long.parseLong(mUserInfo.exp) - Long.parseLong(userLevel.min);
                long max = Long.parseLong(userLevel.max) - Long.parseLong(userLevel.min);

                tv_exp.setText(exp + "/" + max);
                // ProgressBar takes ints, so both values are divided by 10 together until they
                // fit. For example, max 5,000,000,000 and exp 3,000,000,000 become 500,000,000 and
                // 300,000,000, which keeps the ratio close.
                while (max > Integer.MAX_VALUE || exp > Integer.MAX_VALUE) {
                    max = max / 10;
                    exp = exp / 10;
                }
                progress.setMax((int) max);
                progress.setProgress((int) exp);

            }
        }
    }

    /**
     * Binds the user's own rank and the anchor rank to separate views, each from its own id field.
     */
    private void showBiYinLevelInfo() {
        rankLevelView.bindRank(mUserInfo, mUserInfo.rank_id);//个人的
        anchorLevelView.bindRank(mUserInfo, mUserInfo.anchor_rank_id);//主播的
    }

    /**
     * 显示头像、昵称、等级与经验
     */
    private void showInfoDouHuo() {
        ImageLoader.loadImage(MyLevelActivity.this, iv_avatar, ApiUrls.getAvatarByUid(mUserInfo.userid, mUserInfo.update_avatar_time));
        tv_nickname.setText(mUserInfo.nickname);
        if (StringUtil.isEmptyOrNull(mUserInfo.rank_id)) {
            tv_level.setText(String.format(getResources().getString(R.string.Level_txt_level_value), "1"));
            tv_exp.setText("0/0");
        } else {
            UserLevel userLevel = LevelCache.getInstance().getLevel(mUserInfo.rank_id);
            if (userLevel != null) {
                tv_level.setText(String.format(getResources().getString(R.string.Level_txt_level_value), userLevel.level));
                // Unlike showInfo, total experience is shown against the level's max without
                // subtracting min: exp 350 and max 600 give 350/600.
                long exp = Long.parseLong(mUserInfo.exp);
                long max = Long.parseLong(userLevel.max);
                String content = exp + "/" + max;
                tv_exp.setText(content);
                // Same divide-by-10 scaling as in showInfo, applied after the text is set so the
                // label keeps the full numbers.
                while (max > Integer.MAX_VALUE || exp > Integer.MAX_VALUE) {
                    max = max / 10;
                    exp = exp / 10;
                }
                progress.setMax((int) max);
                progress.setProgress((int) exp);
            }
        }
    }

    /**
     * 显示个人信息与升级所需经验，并播放动画
     */
    private void showInfoNew() {
        ImageLoader.loadImage(MyLevelActivity.this, iv_avatar, ApiUrls.getAvatarByUid(mUserInfo.userid, mUserInfo.update_avatar_time));
        tv_nickname.setText(mUserInfo.nickname);
        if (StringUtil.isEmptyOrNull(mUserInfo.rank_id)) {
            tv_level.setText("LV 1");
            tv_exp_need.setText("0");
            nowProgress = 0;
        } else {
            UserLevel userLevel = LevelCache.getInstance().getLevel(mUserInfo.rank_id);
            if (userLevel != null) {
                tv_level.setText("LV " + userLevel.level);

                long exp = Long.parseLong(mUserInfo.exp);
                long max = Long.parseLong(userLevel.max);
                // Shows the experience still needed, for example max 600 minus exp 350 gives 250.
                // The bar's max is set here, but its value is left to the animation.
                tv_exp_need.setText(String.valueOf(max - exp));
                while (max > Integer.MAX_VALUE || exp > Integer.MAX_VALUE) {
                    max = max / 10;
                    exp = exp / 10;
                }
                progress.setMax((int) max);
                nowProgress = (int) exp;
            }
        }
        // Runs in every case; with no rank id the bar animates to 0, and with an unknown rank id
        // nowProgress keeps its earlier value.
        showAnimateNew();
    }


    /**
     * 经验 进度 动画
     */
    private void showAnimateNew() {
        // Each call creates new animators and keeps references so onDestroy can cancel them. All
        // three run together for 1000 ms: the card slides from cardFromY to 0, fades from 0.5 to
        // full, and an int goes from 0 to nowProgress for ProgressUpdateListener.
        animatorSet = new AnimatorSet();
        animator1 = ObjectAnimator.ofFloat(levlecardLL, "translationY", cardFromY, 0);
        animator1.setDuration(1000);

        animator2 = ObjectAnimator.ofFloat(levlecardLL, "alpha", 0.5f, 1);
        animator2.setDuration(1000);

        animator3 = ValueAnimator.ofInt(0, nowProgress);
        animator3.setDuration(1000);

        animator3.addUpdateListener(new ProgressUpdateListener(this));

        // The listener is on the set rather than on one animator, so it reacts to the set ending
        // after all three have run.
        animatorSet.addListener(new AnimationEndListener(this));
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_help:
                // Opens the help page through the activity registered as WEBACTIVITY, passing the
                // page URL and a localized title as extras.
                Intent intent = new Intent();
                intent.putExtra("URL", ApiUrls.BASE_URL + "iumobile_beibei/apis/help_page.php?type=new&id=11");
                intent.putExtra("TITLE", getResources().getString(R.string.Level_helpactivity_title));
                ActivityRegistry.getActivity("WEBACTIVITY").startActivity(this, intent);
                break;
        }
    }

    public static void startFrom(Context context, Intent intent) {
        // A null intent gets a new explicit one; an existing intent keeps its extras, such as
        // TITLE, and only has its target class set.
        if (intent == null) {
            intent = new Intent(context, MyLevelActivity.class);
        } else {
            intent.setClass(context, MyLevelActivity.class);
        }
        context.startActivity(intent);
    }

}
