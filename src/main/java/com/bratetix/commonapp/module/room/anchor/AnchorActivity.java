/*
 * Base for a broadcaster's room screen. It reads start-show settings from the launching intent and
 * hands them to roomHelper in startShow, then reacts to the StartShowResult event delivered on the
 * main thread. A successful result marks the show as started and records the start time. On
 * finish, that flag makes the screen end the show and open FinishShowActivity with points, fans,
 * viewers and air time. Pay mode begins only after both the self-connected callback and a
 * successful start have arrived, in either order.
 */
package com.bratetix.commonapp.module.room.anchor;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.finish.FinishShowActivity;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.pojo.room.StartShowResult;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AnchorActivity extends RoomActivity {

    /**
     * Passed to roomHelper as the screen-mode setting when the show starts.
     */
    protected boolean isScreenMode = false;
    protected String mTitle;
    protected String mTag;
    protected String mCity;
    protected String mPwd;
    protected String mLat;
    protected String mLng;
    protected boolean mEnableLocation;
    public String mGameId;
    public boolean mIsPayMode;

    public boolean isLxgbOn = false;

    /**
     * Points and fan count are snapshotted from UserCache in startShow and later passed to the
     * finish screen.
     */
    private String anchor_point;
    private String anchaor_fans_count;//当前粉丝
    /**
     * Read by finish for the summary; nothing in this class assigns it.
     */
    protected String anchaor_viewer_count;//当前的观众数量

    /**
     * Set only by a successful StartShowResult; it blocks later startShow calls and enables the
     * summary in finish.
     */
    protected boolean hasStartShow = false;
    /**
     * Milliseconds from DateUtil.getCurrentMS at the successful start; finish subtracts it to get
     * the air time.
     */
    private long startshowTime;
    protected boolean isEndShow = false;

    /**
     * Counts calls to startPayRoom; pay mode begins once the count reaches 2.
     */
    private int roomStartTag = 0;

    /**
     * "normal" or "voice" once startShow has run; null before that, which endShow treats the same
     * as "normal".
     */
    private String room_type;


    /**
     * Splits a millisecond span into whole hours and leftover whole minutes, dropping seconds, and
     * fills the two string resources; the hour part is left out when it is zero. Example:
     * 5,430,000 ms gives hour 1 and minute 30 (1,830,000 / 60,000 = 30.5, truncated); 59,999 ms
     * gives only minute 0.
     */
    private String getFixedTime(long timelong) {
        String time = "";
        int hour = (int) (timelong / (1000 * 60 * 60));
        // The 1000L forces long arithmetic, so hour * 3,600,000 cannot overflow int.
        int minute = (int) ((timelong - hour * 1000L * 60 * 60) / (60 * 1000));
        if (hour > 0) {
            time += String.format(getResources().getString(R.string.kaibo_onlinetime_format_hour), String.valueOf(hour));
        }
        time += String.format(getResources().getString(R.string.kaibo_onlinetime_format_minute), String.valueOf(minute));
        return time;
    }

    protected void endShow() {
        isEndShow = true;
        if (!"voice".equals(room_type)) {//语音聊天室不需要关闭时调用
            roomHelper.endShow();
        }
    }

    @Override
    public void finish() {
        // Only a started show outside an isOtoRoom room is ended and summarised; a failed start
        // closes without either.
        if (hasStartShow && !isOtoRoom) {
            endShow();
            long currentTime = DateUtil.getCurrentMS();
            String timelong = getFixedTime(currentTime - startshowTime);

            Intent intent = new Intent();
            intent.putExtra("POINT", anchor_point);
            intent.putExtra("FANSCOUNT", anchaor_fans_count);
            intent.putExtra("VIEWERCOUNT", anchaor_viewer_count);
            intent.putExtra("KAIBO_TIMELONG", timelong);
            // The summary screen is launched before super.finish() closes this screen.
            FinishShowActivity.startFrom(this, intent);
        }

        super.finish();
    }

    /**
     * 得到从上一个页面带来的数据
     */
    public void getStartShowIntent(Intent intent) {
        mGameId = intent.getStringExtra("GAMEID");
        mTitle = intent.getStringExtra("TITLE");
        mTag = intent.getStringExtra("TAGID");
        mPwd = intent.getStringExtra("ROOMPWD");
        mCity = intent.getStringExtra("CITYNAME");
        mLat = intent.getStringExtra("LOCATION_LAT");
        mLng = intent.getStringExtra("LOCATION_LNG");
        // Missing extras leave the strings null; location defaults to enabled and pay mode to off.
        mEnableLocation = intent.getBooleanExtra("ENABLELOCATION", true);
        mIsPayMode = intent.getBooleanExtra("ISPAYMODE", false);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        // Base intent handling runs first, then the start-show extras are read.
        super.onGetIntent(intent);
        getStartShowIntent(intent);
    }

    @Override
    protected void onSelfConnected() {
        super.onSelfConnected();
        // This is one of the two events that pay mode waits for.
        if (mIsPayMode) {
            startPayRoom();
        }
    }

    /**
     * 房间连接完毕且开播成功后触发的动作
     */
    private void startPayRoom() {
        roomStartTag++;
        // Reached on the second call, e.g. onSelfConnected brings the count to 1 and a successful
        // start brings it to 2 and sends begin. The counter is not reset, so any later call also
        // sends.
        if (roomStartTag >= 2) {
            roomConnectHelper.sendBeginPayMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartShowResult(StartShowResult result) {
        // On a failed start the error is shown and the screen closes; hasStartShow stays false, so
        // finish skips ending the show and the summary.
        if (result.isStartError()) {
            showToastLong(result.getErrorMsg(getResources()));
            finish();
            return;
        }
        hasStartShow = true;
        startshowTime = DateUtil.getCurrentMS();
        // A password from the result replaces the one on mRoomInfo; either way, a non-empty one is
        // shared and passed to setRoomPwd. mRoomInfo is used here without a null check.
        if (result.hasPwd()) {
            mRoomInfo.pwd = result.roompwd;
        }
        if (!StringUtil.isEmptyOrNull(mRoomInfo.pwd)) {
            showPwdShare(mRoomInfo.pwd);
            setRoomPwd(mRoomInfo.pwd);
        }

        if (mIsPayMode) {
            startPayRoom();
        }
    }

    /**
     * 私密房密码确定后的回调
     */
    protected void setRoomPwd(String pwd) {

    }

    /**
     * 开始进行直播
     */
    protected void startShow() {
        // Repeat calls return early only after a successful StartShowResult, since sending the
        // request sets no flag.
        if (hasStartShow) {
            return;
        }
        // Clears any isEndShow left by an earlier endShow.
        isEndShow = false;
        UserCache localUserInfo = UserCache.getInstance().getCache();
        // This snapshot is what finish later reports.
        anchor_point = localUserInfo.totalpoint;
        anchaor_fans_count = localUserInfo.fans_num;
        roomHelper.setCity(mCity);
        roomHelper.setLat(mLat);
        roomHelper.setLng(mLng);
        roomHelper.setEnableLocation(mEnableLocation);
        roomHelper.setGameId(mGameId);
        roomHelper.setPayMode(mIsPayMode);
        roomHelper.setPwd(mPwd);
        roomHelper.setScreenMode(isScreenMode);
        roomHelper.setTag(mTag);
        roomHelper.setTitle(mTitle);
        // startVoiceShow sets "voice" before calling; otherwise the type defaults to "normal".
        if (StringUtil.isEmptyOrNull(room_type)) {
            room_type = "normal";
        }
        roomHelper.setRoomType(room_type);
        roomHelper.startShow();
        // The local title is copied only when mRoomInfo exists and the title is non-empty.
        if (mRoomInfo != null && !StringUtil.isEmptyOrNull(mTitle)) {
            mRoomInfo.showtitle = mTitle;
        }
    }

    public void startVoiceShow() {
        // The type is set before startShow so roomHelper receives it and endShow later skips
        // roomHelper.endShow.
        room_type = "voice";
        startShow();
    }


    private void showPwdShare(String pwd) {
        UserCache localUserInfo = UserCache.getInstance().getCache();
        Intent intent = new Intent();
        intent.putExtra("NICKNAME", localUserInfo.nickname);
        intent.putExtra("ROOMNUMBER", localUserInfo.usernumber);
        intent.putExtra("ROOMPWD", pwd);
        intent.putExtra("SHOWTITLE", mRoomInfo.showtitle);
        // Opens the screen registered as "PWDSHAREACTIVITY"; the user's own number is sent as the
        // room number.
        ActivityRegistry.getActivity("PWDSHAREACTIVITY").startActivity(this, intent);
    }


    public final void toggleLeaveRanking() {
        // Creates roomHelper if none exists yet, then passes isLxgbOn as it currently stands, so
        // set the flag before calling.
        if (roomHelper == null) {
            roomHelper = new RoomHelper(this);
        }
        roomHelper.setLeaveRanking(isLxgbOn);
    }

}
