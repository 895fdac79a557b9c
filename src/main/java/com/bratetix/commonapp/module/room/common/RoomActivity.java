/*
 * Abstract base for live-room screens that holds the room's identity and admin list and reacts to
 * room pushes. onCreate registers it with EventBus, keeps the screen on, builds a
 * RoomConnectHelper and a RoomHelper, runs super.onCreate and then loads the admins. onGetIntent
 * fills mRoomInfo, mRoomNumber and mViewerSource from intent extras. Most on... methods are empty
 * hooks named for room push messages and are left for subclasses; the base gives behavior only to
 * admin add and remove, connect and disconnect routing, kick-out and forced close. onDestroy
 * unregisters from EventBus and stops the connection.
 */
package com.bratetix.commonapp.module.room.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.network.WifiStatusTipDialog;
import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.module.room.connect.RoomConnectHelper;
import com.bratetix.commonapp.module.room.extra.KickOutTipActivity;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.NumberUtil;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.GetTopAllInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicApplyInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.OTOStartInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKTimeAddApplyInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PrivateMsg;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKUserDangerInfo;
import com.bratetix.live.entity.TeamPKUserDieInfo;
import com.bratetix.live.entity.TeamPKUserLiveInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;
import com.bratetix.live.entity.TeamPkTimeChangeInfo;
import com.bratetix.live.entity.UAAInfo;
import com.bratetix.live.entity.ULTInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.VoiceTypeInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WanRefuseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.live.entity.ZhuChiApplyInfo;
import com.bratetix.live.entity.ZhuChiInfo;

import java.util.ArrayList;

import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class RoomActivity extends BaseRouterActivity {

    /**
     * Room data taken from the ROOMINFO extra. getRoomCover, showRoomShare and openGame
     * dereference it directly, so it must be non-null before they run; isAnchor returns false
     * instead.
     */
    public RoomInfo mRoomInfo;
    /**
     * Room number from the ROOMNUMBER extra. It is used to load admins, is put in the share intent
     * and the game URL, and is compared with a user's number in connect and bye pushes to spot the
     * anchor.
     */
    public String mRoomNumber;
    /**
     * Viewer source from the VIEWERSOURCE extra; it is stored for subclasses and not read in this
     * class.
     */
    protected String mViewerSource;
    /**
     * User ids of room admins. It stays null until queryAdmins runs in onCreate; isAdmin treats
     * null as no admins, and onAddAdmin creates the list on demand.
     */
    protected ArrayList<String> mAdminList;

    public RoomConnectHelper roomConnectHelper;
    public RoomHelper roomHelper;

    /**
     * Read once in onCreate and passed to roomConnectHelper before super.onCreate runs, so a
     * subclass must set these two flags by then, for example in a field initializer; this class
     * does not forward later changes.
     */
    protected boolean isOtoRoom = false;
    protected boolean isOtoCall = false;

    public boolean isSysMsgOn = true;

    /**
     * Built on first use by show4GTip and reused after that.
     */
    private WifiStatusTipDialog wifiStatusTip;

    /**
     * Each call starts from a new empty list, so any admin ids held before, including ones added
     * by onAddAdmin, are dropped. The new list and the room number are then handed to
     * roomHelper.loadAdmins to fill.
     */
    private void queryAdmins() {
        mAdminList = new ArrayList<>();
        roomHelper.loadAdmins(mAdminList, mRoomNumber);
    }

    /**
     * 检查网络是否是4G
     */
    public final void checkNetIs4G() {
        // SysUtil.isWifi being false means any non-Wi-Fi network, so this branch covers more than
        // 4G. The tip still shows only when the user cache's shouldShow4GTip allows it.
        if (!SysUtil.isWifi(this)) {
            //是4G
            if (UserCache.getInstance().getCache().shouldShow4GTip()) {
                show4GTip();
            }
        }
    }

    private void show4GTip() {
        if (wifiStatusTip == null) {
            wifiStatusTip = new WifiStatusTipDialog(this);
            // The listener is attached once, together with the dialog, and is not replaced on
            // later calls.
            wifiStatusTip.setListener(new WifiTipListener(this));
        }
        wifiStatusTip.show();
    }

    /**
     * 格式化人气值
     *
     * @param viewNum
     * @return
     */
    protected String formatViewNum(String viewNum) {
        // Plain delegation to NumberUtil.formatViewNum; being protected and non-final, subclasses
        // can override the formatting.
        return NumberUtil.formatViewNum(viewNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before any other setup and is paired with the unregister in onDestroy.
        // EventBus throws if the same instance registers twice, so this must not be repeated
        // elsewhere for this instance.
        EventBus.getDefault().register(this);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both helpers are assigned before super.onCreate, so anything the parent's onCreate
        // reaches can already use them; roomConnectHelper receives the one-to-one flags at this
        // point.
        roomConnectHelper = new RoomConnectHelper(this);
        roomConnectHelper.setOneToOne(isOtoRoom);
        roomConnectHelper.setOneToOneCall(isOtoCall);
        roomHelper = new RoomHelper(this);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and needs both roomHelper and mRoomNumber. mRoomNumber is
        // assigned only in onGetIntent, so if that has not run yet, the admins load with a null
        // room number.
        queryAdmins();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // An unread-message query is posted on every resume, not only the first.
        MessageDataManager.postUnReadQuery();
    }

    @Override
    protected void onDestroy() {
        // Undoes the register from onCreate; the null check covers a destroy without the helper
        // having been built.
        EventBus.getDefault().unregister(this);
        if (roomConnectHelper != null) {
            roomConnectHelper.stopConnection();
        }
        super.onDestroy();
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // Each getter returns null when its extra is absent, which leaves the field null.
        mRoomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        mRoomNumber = intent.getStringExtra("ROOMNUMBER");
        mViewerSource = intent.getStringExtra("VIEWERSOURCE");
    }

    /**
     * Empty hook run by onSomeOneConnected when someone other than the current user joins with a
     * user number equal to mRoomNumber.
     */
    protected void onAnchorEnter() {

    }

    /**
     * Empty hook run by onSomeOneDisConnected for the same anchor match on leave.
     */
    protected void onAnchorLeave() {

    }


    /**
     * Falls back to the anchor's avatar URL, built from userid and update_avatar_time, when
     * upload_cover is null or empty per StringUtil.isEmptyOrNull or ends with default.jpg. For
     * example, upload_cover "covers/default.jpg" yields the avatar URL, while "covers/r1.jpg" is
     * returned as is.
     */
    protected String getRoomCover() {
        if (StringUtil.isEmptyOrNull(mRoomInfo.upload_cover)) {
            return ApiUrls.getAvatarByUid(mRoomInfo.userid, mRoomInfo.update_avatar_time);
        }
        if (mRoomInfo.upload_cover.endsWith("default.jpg")) {
            return ApiUrls.getAvatarByUid(mRoomInfo.userid, mRoomInfo.update_avatar_time);
        }
        return mRoomInfo.upload_cover;
    }

    /**
     * 分享直播间
     */
    public final void showRoomShare() {
        // Builds the share request from the room number, title, nickname, the cover passed through
        // ApiUrls.getImageUrl, and MODE 2. The target screen is looked up in ActivityRegistry by
        // the SHARECHOOSEACTIVITY key rather than by class.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", mRoomNumber);
        intent.putExtra("SHOWTITLE", mRoomInfo.showtitle);
        intent.putExtra("SHAREPIC", ApiUrls.getImageUrl(getRoomCover()));
        intent.putExtra("NICKNAME", mRoomInfo.nickname);
        intent.putExtra("MODE", 2);
        ActivityRegistry.getActivity("SHARECHOOSEACTIVITY").startActivity(this, intent);
    }

    /**
     * 新增管理员
     * params：userid  管理员用户id
     *
     * @param info
     */
    public void onAddAdmin(AddAdmin info) {
        // Creates the list if queryAdmins has not run, and adds the id only when it is missing, so
        // each admin id appears at most once through this path.
        if (mAdminList == null) {
            mAdminList = new ArrayList<>();
        }
        if (!mAdminList.contains(info.getUserid())) {
            mAdminList.add(info.getUserid());
        }

    }

    /**
     * 设置取消管理员
     *
     * @param info
     */
    public void onDelAdmin(DelAdmin info) {
        // Does nothing when the list was never created or the id is not in it.
        if (mAdminList != null) {
            if (mAdminList.contains(info.getUserid())) {
                mAdminList.remove(info.getUserid());
            }
        }
    }

    /**
     * 判断是否管理员
     *
     * @return
     */
    protected final boolean isAdmin() {
        // Checks the logged-in user's id from the user cache.
        return isAdmin(UserCache.getInstance().getCache().userid);
    }

    /**
     * 判断一个用户是否为管理员
     *
     * @param userid 用户id
     * @return
     */
    protected final boolean isAdmin(String userid) {
        // A null list and a missing id both give false.
        if (mAdminList != null && mAdminList.contains(userid)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是自已 主播
     *
     * @return
     */
    public final boolean isAnchor() {
        // Same check as isAnchor(String), applied to the logged-in user.
        return isAnchor(UserCache.getInstance().getCache().userid);
    }

    /**
     * Shows the forced-close text, stops the room connection and closes the screen.
     * roomConnectHelper is used without a null check, so it must already exist.
     */
    public void onForceClose() {
        showToastLong(getResources().getString(R.string.room_tip_force_close));
        roomConnectHelper.stopConnection();
        finish();
    }

    public void onSwitchChat() {

    }

    public void onRoomSettingChange(RoomSettingInfo info) {

    }

    public void onRoomConnectClosed() {

    }

    /**
     * True only when the room owner's userid equals userId. Any exception, such as mRoomInfo or
     * its userid being null, is swallowed and gives false; a null userId also gives false.
     */
    protected final boolean isAnchor(String userId) {
        try {
            return mRoomInfo.userid.equals(userId);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The self check comes first, so a join by the current user always calls onSelfConnected, even
     * when their number equals mRoomNumber. Otherwise the anchor is recognised by matching the
     * joining user's number against mRoomNumber.
     */
    public void onSomeOneConnected(WelcomInfo info) {
        if (UserCache.getInstance().getCache().userid.equals(info.getUserinfo().getUserid())) {
            onSelfConnected();
        } else {
            if (mRoomNumber.equals(info.getUserinfo().getUsernumber())) {
                onAnchorEnter();
            }
        }
    }

    protected void onSelfConnected() {

    }

    /**
     * Mirrors onSomeOneConnected: the current user's own bye goes to onSelfBye, and a bye whose
     * user number equals mRoomNumber goes to onAnchorLeave.
     */
    public void onSomeOneDisConnected(ByeInfo info) {
        if (UserCache.getInstance().getCache().userid.equals(info.getUserid())) {
            onSelfBye();
        } else {
            if (mRoomNumber.equals(info.getUsernumber())) {
                onAnchorLeave();
            }
        }
    }

    protected void onSelfBye() {

    }

    public void onKickOut(KickOutInfo info) {
        // The connection is stopped before either notice is shown.
        roomConnectHelper.stopConnection();
        if (info.getTag() != 0) {//tag不为0时跳转到提示页面
            Intent intent = new Intent();
            intent.putExtra("KICKOUTINFO", info);
            KickOutTipActivity.startFrom(this, intent);
        } else {
            // With tag 0, only a long toast of the kick message is shown.
            showToastLong(info.getMsg());
        }
        try {
            // Pauses the calling thread for 500 ms before finish; an interrupt ends the wait early
            // and is ignored.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        finish();
    }

    /**
     * 在线观众发生变化时反馈
     *
     * @param viewerCount
     */
    public void onViewerCountChanged(String viewerCount) {

    }

    /**
     * 归宾数变化时候反馈
     *
     * @param guibinCount
     */
    public void onGuiBinCountChanged(String guibinCount) {

    }

    /**
     * 用户申请上麦推送
     *
     * @param info
     */
    public void onMicApply(MicApplyInfo info) {

    }

    /**
     * 直播间视频封面推送
     *
     * @param info
     */
    public void onRoomVideoCover(VideoCoverInfo info) {

    }

    /**
     * 主持下麦推送
     */
    public void onZhuChiXiaMai() {

    }

    /**
     * 主持变化推送
     */
    public void onZhuChiChange(ZhuChiInfo info) {

    }

    /**
     * 主持申请推送
     *
     * @param info
     */
    public void onGetZhuChiApply(ZhuChiApplyInfo info) {

    }

    /**
     * 主播粉丝增加推送
     */
    public void onZhuBoFanAdd() {

    }

    /**
     * 有人点赞
     *
     * @param info
     */
    public void onSomeOneDianZan(SKKInfo info) {

    }

    /**
     * 点赞失败返回
     */
    public void onDianZanFailure() {

    }

    /**
     * 热度排行榜人员发生变化时反馈
     *
     * @param topData
     */
    public void onTopUserChange(ArrayList<RoomTopUser> topData) {

    }

    /**
     * 红包推送
     *
     * @param info
     */
    public void onGetRedPack(HBFInfo info) {

    }

    /**
     * 客服红包推送
     *
     * @param info
     */
    public void onGetServiceRedPack(HBFInfo info) {

    }

    /**
     * 红包抢取结果
     *
     * @param info
     */
    public void onTakeRedPackResult(HBQInfo info) {

    }

    /**
     * 房间公屏消息推送
     *
     * @param info
     */
    public void onGetPublicMessage(PublicMsg info) {

    }

    /**
     * 房间私聊消息推送
     *
     * @param info
     */
    public void onGetPrivateMessage(PrivateMsg info) {

    }

    /**
     * 系统消息推送
     *
     * @param info
     */
    public void onGetSysMsg(SYSInfo info) {

    }

    /**
     * 客服消息推送
     *
     * @param info
     */
    public void onGetServiceMsg(SANInfo info) {

    }

    /**
     * 严重警告推送
     *
     * @param info
     */
    public void onGetVerboseMsg(VerboseInfo info) {

    }

    /**
     * 警告推送
     *
     * @param info
     */
    public void onGetAlertMsg(AlertInfo info) {

    }

    /**
     * 飞屏消息推送
     *
     * @param info
     */
    public void onGetFlyMsg(SFMInfo info) {

    }

    /**
     * 礼物消息推送
     *
     * @param info
     */
    public void onGetGift(SGGInfo info) {

    }

    /**
     * 有主播推流
     *
     * @param roomnumber 房间id
     */
    public void onGetRoomPushAdd(String roomnumber) {

    }

    /**
     * 游戏申请推送
     *
     * @param info
     */
    public void onGetWanApply(WanApplyInfo info) {

    }

    /**
     * 游戏申请被拒推送
     *
     * @param info
     */
    public void onGetWanRefuse(WanRefuseInfo info) {

    }

    /**
     * 开守护推送
     */
    public void onSomeOneKaiShouhu() {

    }

    /**
     * 开守护推送
     */
    public void onSomeOneKaiShouhu(KaiShouHuInfo info) {

    }

    /**
     * 用户申请连麦通知
     *
     * @param info
     */
    public void onUserLianMaiApply(UserLianMaiApplyInfo info) {

    }

    /**
     * 连麦申请
     *
     * @param info
     */
    public void onLianMaiRequest(LianMaiRequestInfo info) {

    }

    /**
     * 用户同意连麦回调
     */
    public void onAgreeLianMaiSuccess() {

    }

    /**
     * 开始付费模式
     *
     * @param info
     */
    public void onBeginPayMode(BeginPayInfo info) {

    }

    /**
     * 结束付费模式
     */
    public void onEndPayMode() {

    }

    /**
     * PK申请回调
     *
     * @param info
     */
    public void onGetPKApply(PKApplyInfo info) {

    }


    /**
     * 所有人接收到开始命令
     *
     * @param info
     */
    public void onGetPKStart(PKStartInfo info) {

    }

    /**
     * pk的值回调
     *
     * @param info
     */
    public void onGetPKValue(PKValueInfo info) {

    }

    /**
     * pk结束的值回调
     *
     * @param info
     */
    public void onGetPKEnd(PKEndInfo info) {

    }

    public void onGetPKOver(PkOverInfo pkOverInfo) {

    }

    /**
     * Like the other empty on... hooks in this class, this does nothing until a subclass overrides
     * it.
     */
    public void onUlt(ULTInfo info) {

    }

    public void onCutOff(UAAInfo info) {

    }

    /**
     * 房间置顶变化推送
     *
     * @param info
     */
    public void onGetTopAll(GetTopAllInfo info) {

    }

    /**
     * 有人下麦
     *
     * @param info
     */
    public void onSomeOneXiaMai(XiaMaiInfo info) {

    }

    /**
     * 有人上麦
     *
     * @param info
     */
    public void onSomeOneShangMai(ShangMaiInfo info) {

    }

    /**
     * 游戏胜利回调
     *
     * @param info
     */
    public void onGameWin(GameWinInfo info) {

    }

    /**
     * 开始一对一
     *
     * @param info
     */
    public void onOTOStart(OTOStartInfo info) {

    }

    /**
     * 通知界面，关闭对方视频
     */
    public void onOTOUserVideoOff() {


    }

    /**
     * 通知界面，开启对方视频
     */
    public void onOTOUserVideoOn() {

    }

    /**
     * 通知界面，使用户加入房间
     */
    public void onOtoRemoteUser(String uid) {


    }

    /**
     * 视频暂停
     */
    public void onVideoPause() {

    }

    /**
     * 视频恢复
     */
    public void onVideoRestart() {

    }

    /**
     * 收到有人上下麦序的消息
     *
     * @param info
     */
    public void onMicStatusChange(MicStatusInfo info) {

    }

    /**
     * 锁麦
     *
     * @param micuserid
     */
    public void onMicLock(String micuserid) {

    }

    /**
     * 解锁
     *
     * @param micuserid
     */
    public void onMicUnLock(String micuserid) {

    }

    /**
     * 禁麦
     *
     * @param micuserid
     * @param ban
     */
    public void onMicMute(String micuserid, boolean ban) {

    }

    /**
     * 麦位音量变化
     *
     * @param micuserid 改变了音量的主播的麦uid
     * @param userid    改变了音量的主播id
     * @param setall
     */
    public void onMicVoice(String micuserid, String userid, boolean setall) {


    }

    /**
     * 音频模式和音乐模式变化
     *
     * @param info
     */
    public void onVoiceTypeChange(VoiceTypeInfo info) {


    }

    /**
     * 主持人收到了加时的申请
     *
     * @param info
     */
    public void onTeamPKTimeAddApply(PKTimeAddApplyInfo info) {
    }

    /**
     * 婚礼相关
     */
    public void onMarryReady() {

    }

    public void onMarryStart() {

    }

    public void onMarryEnd(MarryEndInfo info) {

    }

    public void onMarryMvpInfo(MarryMvpInfo info) {
    }

    public void onMarryOver() {

    }

    public void onMarryLoverValue(MarryLoverValueInfo info) {

    }

    public void onMarryLoverResult(MarryLoveResultInfo info) {

    }

    public void onSelfLoverChange(MarryLoverInfo info) {

    }

    public void onMarryLoversStatus(ArrayList<Boolean> statuss) {

    }

    public void onTeamPKReady() {

    }

    public void onTeamPKStart(TeamPkStartInfo info) {

    }

    public void onTeamPKEnd(TeamPKEndInfo info) {
    }

    public void onTeamPKOver() {

    }

    public void onTeamPKTeamInfo(TeamPkTeamMineInfo info) {

    }

    /**
     * Overload of onTeamPKTeamInfo chosen at compile time by the argument's declared type,
     * TeamPkTeamNumInfo rather than TeamPkTeamMineInfo.
     */
    public void onTeamPKTeamInfo(TeamPkTeamNumInfo info) {

    }

    public void onTeamPKValue(TeamPKValueInfo info) {

    }

    public void onTeamPKTimeChange(TeamPkTimeChangeInfo info) {

    }

    public void onSecretRoomCreated(String info) {
    }

    public void onTeamPKLevelChange(TeamPKLevellInfo info) {

    }

    public void onTeamPKUserDangerChange(TeamPKUserDangerInfo info) {
    }

    public void onTeamPKUserLive(TeamPKUserLiveInfo info) {
    }

    public void onTeamPKUserDie(TeamPKUserDieInfo info) {

    }

    public void onTeamPKSkillChange(TeamPKSkillInfo info) {

    }

    /** Opens the chosen game in the room's web panel, full screen or at the bottom. */
    protected void openGame(GameItem item, UserCache user, RoomWebRL roomWebRL) {
        // The game URL embeds the user's token, userid and usernumber plus the room number.
        String url = item.getRealGameUrl(user.token, user.userid, user.usernumber, mRoomNumber);
        // Exactly one of game_url and bottom_url receives the URL and the other is cleared: a
        // full-screen game fills game_url, and any other game fills bottom_url.
        mRoomInfo.game_url = item.isFullScreenGame() ? url : "";
        mRoomInfo.bottom_url = item.isFullScreenGame() ? "" : url;
        // bottom_url_height is updated in both cases, while touch_height changes only for
        // full-screen games and otherwise keeps its earlier value.
        mRoomInfo.bottom_url_height = item.height;
        if (item.isFullScreenGame()) {
            mRoomInfo.touch_height = item.touch_height;
        }
        // The web panel gets the same changed mRoomInfo object, so the room's game fields stay
        // changed after this call.
        roomWebRL.setRoomInfo(mRoomInfo);
    }
}
