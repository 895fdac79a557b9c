/*
 * Shows a room password as a card of single-character boxes and lets the user copy it or pass it
 * to a share helper. The base activity's hooks drive setup: onGetIntent reads the extras and sets
 * passwordlen, onInitViews sizes the card and shows one box per character, and afterOnCreate exits
 * on an empty password, then starts the background image task, fills the boxes and builds the
 * ShareHelper. The card image arrives later on the main thread as a PwdBgBitmapData EventBus
 * event, share texts are rebuilt on each share tap, and the activity finishes on close, on a
 * parent-layout tap, or after any share status event.
 */
package com.bratetix.commonapp.module.room.pwdroom;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.event.ShareStatusData;
import com.bratetix.lsp.login.ShareHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomPwdShareActivity extends BaseTransActivity {
    private RelativeLayout parentRL;
    private RelativeLayout cardRL;
    private ImageView iv_card;
    private ImageView iv_close;
    private LinearLayout qqLL;
    private LinearLayout wxLL;
    private LinearLayout fzLL;


    /**
     * Six boxes tv_1 to tv_6 and five views v_p_1 to v_p_5, shown in pairs by onInitViews; tv_6
     * has no paired view, so a password of length n shows n boxes and at most five views.
     */
    private TextView tv_1;
    private View v_p_1;
    private TextView tv_2;
    private View v_p_2;
    private TextView tv_3;
    private View v_p_3;
    private TextView tv_4;
    private View v_p_4;
    private TextView tv_5;
    private View v_p_5;
    private TextView tv_6;

    private ShareHelper shareHelper;

    /**
     * Filled from the launching Intent in onGetIntent; only mPwd is checked before use.
     */
    private String mPwd;
    private String mRoomNumber;
    private String mShowTitle;
    private String mNickName;
    private String mSharePic;

    /**
     * Rebuilt by initShare on every share tap; mShareUrl is only built while it is empty, so later
     * taps reuse the first value.
     */
    private String mShareTitle;
    private String mShareDes;
    private String mShareUrl;

    /**
     * Created lazily by loadBitmap and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;

    /**
     * Box count; stays 4 when the password extra is empty or missing, though afterOnCreate
     * finishes the activity in that case.
     */
    private int passwordlen = 4;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_pwd_share);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mPwd = intent.getStringExtra("ROOMPWD");
        mShowTitle = intent.getStringExtra("SHOWTITLE");
        mNickName = intent.getStringExtra("NICKNAME");
        mRoomNumber = intent.getStringExtra("ROOMNUMBER");

        // A non-empty password sets the box count to its length, so "4821" gives 4 and "903177"
        // gives 6.
        if (!StringUtil.isEmptyOrNull(mPwd)) {
            passwordlen = mPwd.length();
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        parentRL = findViewById(R.id.parentRL);
        cardRL = findViewById(R.id.cardRL);
        iv_card = findViewById(R.id.iv_card);
        iv_close = findViewById(R.id.iv_close);
        qqLL = findViewById(R.id.qqLL);
        wxLL = findViewById(R.id.wxLL);
        fzLL = findViewById(R.id.fzLL);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);

        v_p_1 = findViewById(R.id.v_p_1);
        v_p_2 = findViewById(R.id.v_p_2);
        v_p_3 = findViewById(R.id.v_p_3);
        v_p_4 = findViewById(R.id.v_p_4);
        v_p_5 = findViewById(R.id.v_p_5);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Card is 75% of the screen width and 1.115 times that in height; a 1080-pixel-wide screen
        // gives 810 by 903 (810 × 1.115 = 903.15, truncated by the cast).
        float minus = DisplayUtil.getDisplayMetrics(this).widthPixels * 0.75f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardRL.getLayoutParams();
        layoutParams.width = (int) minus;
        layoutParams.height = (int) (minus * 1.115f);
        cardRL.setLayoutParams(layoutParams);

        // show one digit box per password character, hide the rest
        for (int i = 0; i < 6; i++) {
            // Indices past 5 have no box, so a longer password still shows only six; for a
            // two-character password tv_1, tv_2, v_p_1 and v_p_2 are shown and every other box and
            // view is hidden.
            if (i < passwordlen) {
                if (i == 0) {
                    tv_1.setVisibility(View.VISIBLE);
                    v_p_1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    tv_2.setVisibility(View.VISIBLE);
                    v_p_2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    tv_3.setVisibility(View.VISIBLE);
                    v_p_3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    tv_4.setVisibility(View.VISIBLE);
                    v_p_4.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    tv_5.setVisibility(View.VISIBLE);
                    v_p_5.setVisibility(View.VISIBLE);
                } else if (i == 5) {
                    tv_6.setVisibility(View.VISIBLE);
                }
            } else {
                if (i == 0) {
                    tv_1.setVisibility(View.GONE);
                    v_p_1.setVisibility(View.GONE);
                } else if (i == 1) {
                    tv_2.setVisibility(View.GONE);
                    v_p_2.setVisibility(View.GONE);
                } else if (i == 2) {
                    tv_3.setVisibility(View.GONE);
                    v_p_3.setVisibility(View.GONE);

                } else if (i == 3) {
                    tv_4.setVisibility(View.GONE);
                    v_p_4.setVisibility(View.GONE);

                } else if (i == 4) {
                    tv_5.setVisibility(View.GONE);
                    v_p_5.setVisibility(View.GONE);

                } else if (i == 5) {
                    tv_6.setVisibility(View.GONE);
                }
            }

        }

    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // All listeners are this activity, so onClick dispatches by view id.
        parentRL.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        qqLL.setOnClickListener(this);
        wxLL.setOnClickListener(this);
        fzLL.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Exits before any loading or share setup when there is no password, so showPwd and
        // initShare can assume mPwd is non-empty.
        if (StringUtil.isEmptyOrNull(mPwd)) {
            finish();
            return;
        }
        // The image task runs on an executor thread; the card shows its image only when
        // onLoadBitmap receives a PwdBgBitmapData event.
        loadBitmap();
        showPwd();
        // The helper is built once and given this activity, which onActivityResult relies on when
        // forwarding results.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(getApplication());
            shareHelper.init();
            shareHelper.setActivity(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the parent layout closes the activity just like the close icon; the two share
        // layouts pass fixed mode values straight to ShareHelper.share.
        switch (v.getId()) {
            case R.id.parentRL:
            case R.id.iv_close:
                finish();
                break;
            case R.id.qqLL:
                share(0);
                break;
            case R.id.wxLL:
                share(2);
                break;
            case R.id.fzLL: {
                // Copies only the raw password, not the share text, then confirms with a long
                // toast; the activity stays open.
                ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(mPwd);
                showToastLong(getResources().getString(R.string.room_pwd_share_copydone));
            }
            break;
        }
    }

    /**
     * Takes title and description from TxtCache, falling back to string resources when the cached
     * text is empty, then replaces [nickname] and [title] in both.
     */
    private void initShare() {
        TxtCache cache = TxtCache.getCache(getApplication());
        if (StringUtil.isEmptyOrNull(cache.room_share_title)) {
            mShareTitle = getResources().getString(R.string.default_share_title);
        } else {
            mShareTitle = cache.room_share_title;
        }
        if (StringUtil.isEmptyOrNull(cache.room_share_des)) {
            mShareDes = getResources().getString(R.string.default_share_des);
        } else {
            mShareDes = cache.room_share_des;
        }
        mShareTitle = mShareTitle.replace("[nickname]", mNickName);
        mShareTitle = mShareTitle.replace("[title]", mShowTitle);

        mShareDes = mShareDes.replace("[nickname]", mNickName);
        mShareDes = mShareDes.replace("[title]", mShowTitle);
        // The filled description is wrapped in the pwdformat resource, with the password as the
        // first format argument and the description as the second.
        mShareDes = String.format(getResources().getString(R.string.room_pwd_share_pwdformat), mPwd, mShareDes);


        // Built only while empty; room number 1234 gives ROOM_SHARE_HOST + "/live/1234".
        if (StringUtil.isEmptyOrNull(mShareUrl)) {
            mShareUrl = ApiUrls.ROOM_SHARE_HOST + "/live/" + mRoomNumber;
        }
    }

    /**
     * Writes one character into each box; for "4821", tv_1 to tv_4 get 4, 8, 2 and 1, and
     * characters after the sixth match no branch and are not shown.
     */
    private void showPwd() {
        for (int i = 0; i < passwordlen; i++) {
            if (i == 0) {
                tv_1.setText(String.valueOf(mPwd.charAt(i)));
            } else if (i == 1) {
                tv_2.setText(String.valueOf(mPwd.charAt(i)));
            } else if (i == 2) {
                tv_3.setText(String.valueOf(mPwd.charAt(i)));
            } else if (i == 3) {
                tv_4.setText(String.valueOf(mPwd.charAt(i)));
            } else if (i == 4) {
                tv_5.setText(String.valueOf(mPwd.charAt(i)));
            } else if (i == 5) {
                tv_6.setText(String.valueOf(mPwd.charAt(i)));
            }
        }
    }


    /**
     * Reuses the executor once created; each call submits a new BgBitmapLoadTask holding this
     * activity.
     */
    private void loadBitmap() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new BgBitmapLoadTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is already in place when the
        // base class runs its creation steps.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no bitmap or share events arrive while resources are being
        // released.
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
        }
        // The image view is cleared before the bitmap is recycled so it never draws a recycled
        // bitmap.
        iv_card.setImageBitmap(null);
        if (bitmapData != null) {
            Bitmap oldBit = bitmapData.bitmap;
            if (oldBit != null && !oldBit.isRecycled()) {
                oldBit.recycle();
            }
            bitmapData = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(PwdBgBitmapData data) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            iv_card.setImageBitmap(bitmap);
        }

    }

    /**
     * Share texts are rebuilt right before each share, then the helper gets the launcher icon, the
     * texts and mSharePic as it stands.
     */
    private void share(int mode) {
        initShare();
        shareHelper.setIcon(R.mipmap.ic_launcher);
        shareHelper.setShareInfo(mShareUrl, mShareTitle, mShareDes, mSharePic);
        shareHelper.share(mode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareStatus(ShareStatusData statusData) {
        switch (statusData.status) {
            case 0:
                showProgress();
                break;
            case 3:
                dismissProgressAll();
                break;
            case 1:
                dismissProgressAll();
                break;
            case 2:
                dismissProgressAll();
                break;
        }
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the helper created in afterOnCreate.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Package-visible; this class only reads it, recycling its bitmap and clearing it in
     * onDestroy.
     */
    PwdBgBitmapData  bitmapData;
}
