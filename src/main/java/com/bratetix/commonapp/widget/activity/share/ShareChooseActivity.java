/*
 * Shows a bottom sheet of share targets, or in mode 0 shares straight away without showing it, and
 * passes the chosen target to ShareHelper. Intent extras are read first in onGetIntent. When a
 * target is picked, share runs initShare, which may replace the title, description and URL
 * according to the mode. ShareHelper reports progress back as ShareStatusData events on the
 * EventBus; onShareStatus then shows or hides progress, reports a success to the server and slides
 * the sheet away. Registration with EventBus and the ShareHelper lifecycle are tied to onCreate
 * and onDestroy.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.ExitRoomClickData;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.event.ShareStatusData;
import com.bratetix.lsp.login.ShareHelper;

import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ShareChooseActivity extends BaseTransActivity {

    private RelativeLayout parentRL;
    private LinearLayout contentLL;
    private LinearLayout wxcircleLL;
    private LinearLayout wxLL;
    private LinearLayout qqLL;
    private LinearLayout qzoneLL;
    private LinearLayout sinaLL;
    private TextView tv_exitroom;
    private TextView tv_cancel;
    /**
     * Created once in afterOnCreate and released in onDestroy; it also receives activity results.
     */
    private ShareHelper shareHelper;
    /**
     * Default 3 when the MODE extra is absent; initShare has no case for 3, so the intent's title,
     * description and URL are then used unchanged.
     */
    private int mMode = 3;// 提供的分享方式
    private String mShareUrl; // 分享的地址
    private String mSharePic; //分享的图片
    private String mShareTitle; // 分享的标题
    private String mShareDes; // 分享的描述
    private String mRoomNumber; //分享的房间号
    private String mTaskId;
    private String mDynamicId; //分享的动态id
    private String mNickName;  //用户昵称
    private String mShowTitle; //房间标题
    /**
     * Share target used in mode 0; the click handlers use 0 QQ, 1 Qzone, 2 WeChat, 3 WeChat
     * moments and 4 Sina.
     */
    private int mShareType = 0;

    /**
     * Length in milliseconds of the slide-in and slide-out animations.
     */
    private long dur = 250;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Guarded so the helper is initialised only once per activity instance.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(getApplication());
            shareHelper.init();
            shareHelper.setActivity(this);
        }
        // Each target is shown only when ShareHelper reports it available; QQ and Qzone share one
        // check, as do the two WeChat entries.
        if (shareHelper.isQQAvailable()) {
            qqLL.setVisibility(View.VISIBLE);
            qzoneLL.setVisibility(View.VISIBLE);
        } else {
            qqLL.setVisibility(View.GONE);
            qzoneLL.setVisibility(View.GONE);
        }
        if (shareHelper.isWeixinAvailable()) {
            wxLL.setVisibility(View.VISIBLE);
            wxcircleLL.setVisibility(View.VISIBLE);
        } else {
            wxLL.setVisibility(View.GONE);
            wxcircleLL.setVisibility(View.GONE);
        }
        if (shareHelper.isSinaAvailable()) {
            sinaLL.setVisibility(View.VISIBLE);
        } else {
            sinaLL.setVisibility(View.GONE);
        }
        // Mode 0 skips the chooser: onInitViews has already made the root invisible, and the share
        // starts at once with the SHARETYPE extra.
        if(mMode==0){
            if(shareHelper.isShareTypeAvailable(mShareType)){
                share(mShareType);
            }else{
                showToastShort(getResources().getString(R.string.share_no_config));
                finish();
                // Returning here skips showAnimate, since the activity is already finishing.
                return;
            }
        }

        showAnimate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets third-party SDK results come back through the helper so it can post its status
        // events.
        shareHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; the sheet slides out first.
        hideAnimate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the root area or Cancel closes the sheet without sharing.
            case R.id.parentRL:
            case R.id.tv_cancel:
                hideAnimate();
                break;
            case R.id.wxcircleLL:
                // Availability is checked again on click; an unavailable target shows a toast and
                // leaves the sheet open.
                if (shareHelper.isWeixinAvailable()) {
                    share(3);
                } else {
                    showToastShort(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.wxLL:
                if (shareHelper.isWeixinAvailable()) {
                    share(2);
                } else {
                    showToastShort(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.qqLL:
                if (shareHelper.isQQAvailable()) {
                    share(0);
                } else {
                    showToastShort(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.qzoneLL:
                if (shareHelper.isQQAvailable()) {
                    share(1);
                } else {
                    showToastShort(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.sinaLL:
                if (shareHelper.isSinaAvailable()) {
                    share(4);
                } else {
                    showToastShort(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.tv_exitroom:
                hideAnimate();
                // The exit event is posted right after the hide animation starts; the activity
                // does not wait for the animation to end.
                EventBus.getDefault().post(new ExitRoomClickData());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate runs, so status events are received from the very start
        // of the lifecycle.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Null check covers an activity destroyed before afterOnCreate created the helper.
        if (shareHelper != null) {
            shareHelper.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        parentRL = findViewById(R.id.parentRL);
        contentLL = findViewById(R.id.contentLL);
        wxcircleLL = findViewById(R.id.wxcircleLL);
        wxLL = findViewById(R.id.wxLL);
        qqLL = findViewById(R.id.qqLL);
        qzoneLL = findViewById(R.id.qzoneLL);
        sinaLL = findViewById(R.id.sinaLL);
        tv_exitroom = findViewById(R.id.tv_exitroom);
        tv_cancel = findViewById(R.id.tv_cancel);

    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // Missing extras give null strings, mode 3 and share type 0.
        mMode = intent.getIntExtra("MODE", 3);
        mShareUrl = intent.getStringExtra("SHAREURL");
        mSharePic = intent.getStringExtra("SHAREPIC");
        mShareTitle = intent.getStringExtra("SHARETITLE");
        mShareDes = intent.getStringExtra("SHAREDES");
        mRoomNumber = intent.getStringExtra("ROOMNUMBER"); //分享的房间号
        mTaskId = intent.getStringExtra("TASKID");
        mDynamicId = intent.getStringExtra("DYNAMICID");
        mNickName = intent.getStringExtra("NICKNAME");
        mShowTitle = intent.getStringExtra("SHOWTITLE");
        mShareType = intent.getIntExtra("SHARETYPE", 0);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        if(mMode==0){
            // INVISIBLE rather than GONE, so the layout is still measured while the direct share
            // runs.
            parentRL.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_choose);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        parentRL.setOnClickListener(this);
        wxcircleLL.setOnClickListener(this);
        wxLL.setOnClickListener(this);
        qqLL.setOnClickListener(this);
        qzoneLL.setOnClickListener(this);
        sinaLL.setOnClickListener(this);
        // Tolerates layouts without Cancel or Exit Room views, since findViewById returns null for
        // an id that is not in the layout.
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(this);
        }
        if (tv_exitroom != null) {
            tv_exitroom.setOnClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareStatus(ShareStatusData data) {
        // Status 0 shows progress; 2 reports success, then closes; 1 and 3 close without
        // reporting. Other values are ignored.
        switch (data.status) {
            case 0:
                showProgress();
                break;
            case 3:
                dismissProgressAll();
                hideAnimate();
                break;
            case 2:
                shareSuccess();
                dismissProgressAll();
                hideAnimate();
                break;
            case 1:
                dismissProgressAll();
                hideAnimate();
                break;
        }
    }

    private void hideAnimate() {
        if (contentLL != null) {
            // Slides the content down by its own layout height over dur; what happens when the
            // animation ends is handled by HideAnimateListener.
            contentLL.animate().translationY(contentLL.getLayoutParams().height).setDuration(dur).setListener(new HideAnimateListener(this));
        } else {
            // Without the content view there is nothing to animate, so the activity finishes at
            // once.
            finish();
        }
    }

    private void initShare() {
        // Runs before every share, so a mode listed here overwrites the title and description
        // taken from the intent. Modes 0 and 2 both build room share info.
        switch (mMode) {
            case 2:
                setRoomShareInfo();
                break;
            case 6:
                setSignShareInfo();
                break;
            case 7:
                setTaskShareInfo();
                break;
            case 8:
                setTuiGuangShareInfo();
                break;
            case 5:
                setRedpackShareInfo();
                break;
            case 4:
                setVideoShareInfo();
                break;
            case 0:
                setRoomShareInfo();
                break;
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void setRoomShareInfo() {
        TxtCache txtCache = TxtCache.getCache(getApplication());
        // A non-empty cached template wins over the default string resource.
        if (StringUtil.isEmptyOrNull(txtCache.room_share_title)) {
            mShareTitle = getResources().getString(R.string.default_share_title);
        } else {
            mShareTitle = txtCache.room_share_title;
        }
        if (StringUtil.isEmptyOrNull(txtCache.room_share_des)) {
            mShareDes = getResources().getString(R.string.default_share_des);
        } else {
            mShareDes = txtCache.room_share_des;
        }
        // NICKNAME and SHOWTITLE must be present, because String.replace throws
        // NullPointerException on a null replacement. For example, "[nickname] is live" with
        // nickname Ann becomes "Ann is live".
        mShareTitle = mShareTitle.replace("[nickname]", mNickName);
        mShareTitle = mShareTitle.replace("[title]", mShowTitle);
        mShareDes = mShareDes.replace("[nickname]", mNickName);
        mShareDes = mShareDes.replace("[title]", mShowTitle);


        // A non-empty flavour string turns on forced sharing and is used as a format pattern for
        // the share host.
        String flavorshare = getResources().getString(R.string.flav_room_share_force);

        boolean forceShare;

        if (StringUtil.isEmptyOrNull(flavorshare)) {
            forceShare = false;
        } else {
            forceShare = true;
        }

        if (forceShare) { //如果强制分享 则都跳转分享地址
            // In forced mode the URL from the intent is always replaced.
            mShareUrl = String.format(flavorshare, ApiUrls.ROOM_SHARE_HOST);
        } else {
            if (StringUtil.isEmptyOrNull(mShareUrl)) {
                // With room 1234 and no URL passed, this gives ROOM_SHARE_HOST + "/live/1234".
                mShareUrl = ApiUrls.ROOM_SHARE_HOST + "/live/" + mRoomNumber;
            }
        }
    }

    private void setSignShareInfo() {
        // Title and description always come from the default resources; intent values are
        // discarded.
        mShareTitle = getResources().getString(R.string.default_share_title);
        mShareDes = getResources().getString(R.string.default_share_des);
        if (StringUtil.isEmptyOrNull("")) {
            mShareUrl = ApiUrls.ROOM_SHARE_HOST;
        } else {
            mShareUrl = "";
        }
    }

    private void setTaskShareInfo() {
        // Only the user id is read from the cache, and only when a URL must be built.
        UserCache userCache = UserCache.getInstance().getCache();
        mShareTitle = getResources().getString(R.string.default_share_title);
        mShareDes = getResources().getString(R.string.default_share_des);
        if (StringUtil.isEmptyOrNull(mShareUrl)) {
            // A URL passed in the intent is kept; otherwise a registration link is built with this
            // user's id and attr1=task.
            mShareUrl = ApiUrls.ROOM_SHARE_HOST + "/iumobile/h5/reg.php?u=" + userCache.userid + "&attr1=task";
        }
    }

    private void setTuiGuangShareInfo() {
        mShareTitle = getResources().getString(R.string.default_share_title);
        mShareDes = getResources().getString(R.string.default_share_des);
        // Falls back to the bare share host when no URL was passed.
        if (StringUtil.isEmptyOrNull(mShareUrl)) {
            mShareUrl = ApiUrls.ROOM_SHARE_HOST;
        }
    }

    private void setRedpackShareInfo() {
        mShareTitle = getResources().getString(R.string.default_share_title);
        mShareDes = getResources().getString(R.string.default_share_des);
        if (StringUtil.isEmptyOrNull("")) {
            // With a room number the link points at that room's live page; otherwise it points at
            // the share host.
            if (StringUtil.isEmptyOrNull(mRoomNumber)) {
                mShareUrl = ApiUrls.ROOM_SHARE_HOST;
            } else {
                mShareUrl = ApiUrls.ROOM_SHARE_HOST + "/live/" + mRoomNumber;
            }
        } else {
            mShareUrl = "";
        }
    }

    private void setVideoShareInfo() {
        // Title and description are built as in setRoomShareInfo, so the same null rule for
        // NICKNAME and SHOWTITLE applies.
        TxtCache txtCache = TxtCache.getCache(getApplication());
        if (StringUtil.isEmptyOrNull(txtCache.room_share_title)) {
            mShareTitle = getResources().getString(R.string.default_share_title);
        } else {
            mShareTitle = txtCache.room_share_title;
        }
        if (StringUtil.isEmptyOrNull(txtCache.room_share_des)) {
            mShareDes = getResources().getString(R.string.default_share_des);
        } else {
            mShareDes = txtCache.room_share_des;
        }
        mShareTitle = mShareTitle.replace("[nickname]", mNickName);
        mShareTitle = mShareTitle.replace("[title]", mShowTitle);
        mShareDes = mShareDes.replace("[nickname]", mNickName);
        mShareDes = mShareDes.replace("[title]", mShowTitle);
        if (StringUtil.isEmptyOrNull(mShareUrl)) {
            // The built link carries the dynamic id and the sharing user's id; it is used only
            // when no URL was passed in.
            mShareUrl = ApiUrls.ROOM_SHARE_HOST + "/iumobile/h5/photo.php?id=" + mDynamicId + "&from=" + UserCache.getInstance().getCache().userid;
        }
    }

    private void share(int type) {
        // Share info is rebuilt on every click, because the builders re-read the templates each
        // time; a URL filled by an earlier click is kept, since each fallback only fills an empty
        // URL.
        initShare();
        shareHelper.setIcon(R.mipmap.ic_launcher);
        shareHelper.setShareInfo(mShareUrl, mShareTitle, mShareDes, mSharePic);

        // Only room mode with target 2, the WeChat button, goes through shareRoom, which also
        // receives the user id and room number.
        if (mMode == 2 && type == 2) {
            shareHelper.shareRoom(type, UserCache.getInstance().getCache().userid, mRoomNumber);
        } else {
            shareHelper.share(type);
        }
    }

    private void shareSuccess() {
        RequestParam rp = new HttpManager.ActionParam();
        // Room number and task id are each sent only when present, so the request can carry
        // neither.
        if (!StringUtil.isEmptyOrNull(mRoomNumber)) {
            rp.add("roomnumber", mRoomNumber);
        }
        if (!StringUtil.isEmptyOrNull(mTaskId)) {
            rp.add("id", mTaskId);
        }

        // Posted asynchronously and not awaited; progress is dismissed and the sheet is hidden
        // right after this returns.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + "v4/share/success?", rp, new SimpleCallback());
        // Red packet and sign-in modes also tell their listeners that the share succeeded.
        if (mMode == 5) {
            EventBus.getDefault().post(new RedPackShareResult());
        }

        if (mMode == 6) {
            EventBus.getDefault().post(new SignShareResult());
        }
    }

    private void showAnimate() {
        if (contentLL != null) {
            // Starts the content one layout height below its resting place and slides it up to 0,
            // which mirrors hideAnimate.
            contentLL.setTranslationY(contentLL.getLayoutParams().height);
            contentLL.animate().translationY(0).setDuration(dur);
        }
    }
}
