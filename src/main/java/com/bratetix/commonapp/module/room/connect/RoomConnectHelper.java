/*
 * Runs one room's WebSocket session: it turns each incoming JSON text into typed info objects for
 * the RoomActivity callbacks, and it builds the outgoing JSON commands. connect() starts a
 * single-thread scheduler that runs the watchdog task every 5 seconds, then builds the socket
 * client or reconnects the existing one. stopConnection() switches the watchdog's flags off,
 * closes the socket and drops the scheduler. Inbound text enters handleMessage, which branches on
 * action2 and hands the parsed object, or a few chosen fields, to one handler. Many payloads are
 * ",|"- or dash-separated strings read by fixed index. The activity, the socket client and the
 * identity fields are shared by every method; the identity fields must be set before
 * sendEnterRoom, and each public send does nothing while the socket is absent or closed.
 */
package com.bratetix.commonapp.module.room.connect;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.roomconnection.event.SocketStatusData;
import com.bratetix.commonapp.util.SocketLogRecorder;
import com.bratetix.live.entity.AddAdmin;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.DelAdmin;
import com.bratetix.live.entity.GameWinInfo;
import com.bratetix.live.entity.GetTopAllInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.ImagePath;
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
import com.bratetix.live.entity.TopInfo;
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
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one socket client for the helper's whole life. Callbacks go to whichever
 * activity is set at the moment an event arrives, so setActivity can redirect or silence them
 * without touching the connection.
 */
public class RoomConnectHelper {
    private static final String TAG = "RoomConnectHelper";
    /**
     * Written into optional gift, SFM and SAN fields (to-balance, room users' points,
     * frombalance2) when the ,|-separated record is too short to hold them. A missing trailing
     * field therefore reaches the activity as this text rather than as null.
     */
    public static final String EXCEPTION_TEXT = "exception";

    /**
     * Used as both the first delay and the period of the watchdog schedule in connect(): the task
     * first runs 5,000 ms after the scheduler is made, and then every 5,000 ms.
     */
    private static final long PING_INTERVAL_MS = 5 * 1000;
    /**
     * These codes are matched against server text. SGG, SFM, END, SYS, SYS2, SAN and SKK are the
     * leading letters of an r or msg string. ULT, HBF, HBQ and UAA, like the ACTION_ values, are
     * action values that dispatchFlyMsg switches on. video_start and video_stop are also sent out
     * by sendVideoStart and sendVideoStop.
     */
    private static final String CODE_UPU = "UPU";
    private static final String CODE_UAA = "UAA";
    private static final String CODE_HBF = "HBF";
    private static final String CODE_HBQ = "HBQ";
    private static final String ACTION_VIDEO_STOP = "video_stop";
    private static final String ACTION_VIDEO_START = "video_start";
    private static final String ACTION_LIANMAI_MESSAGE = "lianmai_message";
    private static final String ACTION_LIANMAI_SUCCESS = "lianmai_success";
    private static final String ACTION_LIANMAI_USER = "lianmai_user";
    private static final String ACTION_SET_ADMIN_ADD = "setadminadd";
    private static final String ACTION_SET_ADMIN_DEL = "setadmindel";
    private static final String ACTION_GET_TOP_ALL = "gettopall";
    private static final String CODE_ULT = "ULT";
    private static final String CODE_SGG = "SGG";
    private static final String CODE_SFM = "SFM";
    private static final String CODE_END = "END";
    private static final String CODE_SYS = "SYS";
    private static final String CODE_SYS2 = "SYS2";
    private static final String CODE_GLBSYS = "GLBSYS";
    private static final String CODE_SAN = "SAN";
    private static final String CODE_SKK = "SKK";
    /**
     * A pk_type equal to this maps to 1 in PK apply and in team PK start and end info. Any other
     * value, including a missing one, maps to 0.
     */
    private static final String PK_TYPE_LUANDOU = "luandou";

    /**
     * Identity fields, set through the setters before the room is entered. sendEnterRoom copies
     * them into the into message, and sendUserInvite reuses userNumber, userId and nickname as the
     * sender.
     */
    private String roomNumber;
    private String userId;
    private String token;

    /**
     * Parsed into a URI only when the first client is built. Later connect() calls reconnect that
     * same client, so changing url afterwards only affects logging and the close record.
     */
    private String url;
    /**
     * Stamped by each connect() call in yyyy-MM-dd HH:mm:ss form and passed to the recorder by
     * reportSocketClose, so a close is recorded against the latest attempt.
     */
    private String connectTime;

    private String source;
    private String nickname;
    private String userNumber;
    /**
     * Read only by sendEnterRoom. oneToOne adds onetoone "1", and oneToOneCall adds onetoone_call
     * "1" only when oneToOne is also set.
     */
    private boolean oneToOne = false;
    private boolean oneToOneCall = false;

    private SocketStatusData socketStatus;

    /**
     * Taken from the activity in the constructor. It is kept even if setActivity later swaps or
     * clears the activity, so reportSocketClose can still reach the log recorder.
     */
    private Application application;
    /**
     * Created by the first connect() that has a parsable url and kept afterwards. stopConnection
     * only closes it. Every public send checks it for null and isOpen before writing.
     */
    private WebSocketClient socketClient;

    /**
     * Built lazily by getDraft and handed to the one socket client, so a helper uses a single
     * Draft_6455.
     */
    private Draft_6455 draft;
    private RoomActivity activity;

    /**
     * Package-private flags. closedByUser becomes true in stopConnection and false in connect and
     * reconnect. reconnectEnabled is set only through setReconnectEnabled, which reconnect calls
     * with false.
     */
    boolean closedByUser = false;
    boolean reconnectEnabled = false;

    /**
     * The scheduler lives from the first connect() until stopConnection shuts it down and clears
     * it. The watchdog task is one lazily made instance that every scheduler reuses, so its flags
     * carry over a stop and a restart.
     */
    private ScheduledExecutorService heartbeatExecutor;
    private ConnectWatchdog heartbeatTask;


    /**
     * Package-private. In this class they are read only by reportSocketClose, which passes them to
     * the close record.
     */
    String channelName;
    String versionName;

    /**
     * The activity must be non-null here because getApplication is called on it. Later handlers
     * still cope with a null activity after setActivity(null).
     */
    public RoomConnectHelper(RoomActivity activity) {
        this.application = activity.getApplication();
        this.activity = activity;
    }

    /**
     * Serves both pk_value and pk_value_pc. The two values stay text. Each top-user array goes
     * through parseTopUsers, so a missing or empty array gives a null list rather than an empty
     * one.
     */
    private void handlePkValue(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        PKValueInfo pkValueInfo = new PKValueInfo();
        pkValueInfo.from = jsonObject.optString("faqiren_value");
        pkValueInfo.to = jsonObject.optString("jieshouren_value");
        JSONArray from_array = jsonObject.optJSONArray("faqiren_topuserarr");
        JSONArray to_array = jsonObject.optJSONArray("jieshouren_topuserarr");
        ArrayList<RoomTopUser> from_users = parseTopUsers(from_array);
        ArrayList<RoomTopUser> to_users = parseTopUsers(to_array);
        pkValueInfo.usersfrom = from_users;
        pkValueInfo.usersto = to_users;
        activity.onGetPKValue(pkValueInfo);
    }

    /**
     * The four fields hold JSON text inside the message, which Gson then parses with the type
     * tokens below. A missing info or wait field reaches Gson as an empty string. Any parse
     * failure is swallowed before onMicStatusChange, so a malformed status message changes nothing
     * on screen.
     */
    private void handleMicStatus(JSONObject jsonObject) {
        String users = jsonObject.optString("info");
        String wait = jsonObject.optString("wait");
        String status = jsonObject.optString("status");
        String waitpos = jsonObject.optString("waitpos");
        if (activity == null) {
            return;
        }
        MicStatusInfo info = new MicStatusInfo();
        try {
            Gson gson = new Gson();
            Type type = new MicUserListType(this).getType();
            info.users = gson.fromJson(users, type);
            info.waitusers = gson.fromJson(wait, type);
            info.status = gson.fromJson(status, new StringListType(this).getType());
            // waitpos is parsed only when present; otherwise info.waitspos keeps its default
            // value.
            if (!StringUtil.isEmptyOrNull(waitpos)) {
                Type errorMapType = new MicUserMapType(this).getType();
                info.waitspos = gson.fromJson(waitpos, errorMapType);
            }
            activity.onMicStatusChange(info);
        } catch (Exception e) {

        }

    }

    /**
     * Shared by the infoAlert, gift-failure and socket-close paths. It wraps the text in an
     * AlertInfo unchanged and hands it to onGetAlertMsg.
     */
    private void showAlert(String msg) {
        if (activity == null) {
            return;
        }
        AlertInfo info = new AlertInfo();
        info.setMsg(msg);
        activity.onGetAlertMsg(info);
    }

    /**
     * Called right after handleWelcome for every welcome message, so onOtoRemoteUser fires even
     * when onetoone_user is absent, with an empty string in that case.
     */
    private void handleOtoRemoteUser(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String remote_user_info = jsonObject.optString("onetoone_user");

        activity.onOtoRemoteUser(remote_user_info);
    }

    /**
     * price comes from the money field of beginPayMode and is passed on as text, without parsing.
     */
    private void handleBeginPayMode(String price) {
        if (activity == null) {
            return;
        }
        BeginPayInfo info = new BeginPayInfo();
        info.setPrice(price);

        activity.onBeginPayMode(info);
    }

    private void handleMicLock(String pos) {
        if (activity == null) {
            return;
        }

        activity.onMicLock(pos);
    }

    private void handlePkOver() {
        if (activity == null) {
            return;
        }
        PkOverInfo info = new PkOverInfo();

        activity.onGetPKOver(info);
    }

    private Draft_6455 getDraft() {
        if (draft == null) {
            draft = new Draft_6455();
        }
        return draft;
    }

    /**
     * Lazily builds the single ConnectWatchdog. connect schedules it, and stopConnection and
     * reconnect change its flags. All of them go through this getter because the raw field stays
     * null until first use.
     */
    final ConnectWatchdog getHeartbeatTask() {
        if (heartbeatTask == null) {
            heartbeatTask = new ConnectWatchdog(this);
        }
        return heartbeatTask;
    }

    /**
     * A msg of exactly "1" is a code that is replaced by the room_tip_error_gift string. Any other
     * text, including an empty one, is shown as it is.
     */
    private void handleSendGiftFail(String msg) {
        if (activity == null) {
            return;
        }
        if (msg.equals("1")) {
            showAlert(activity.getResources().getString(R.string.room_tip_error_gift));
        } else {
            showAlert(msg);
        }
    }

    private void handleDianZanFailure(String msg) {
        if (activity == null) {
            return;
        }
        activity.onDianZanFailure();
    }

    /**
     * Package-private hook that only forwards to onRoomConnectClosed. It leaves the watchdog, the
     * scheduler and the socket field as they are.
     */
    final void handleClosed() {
        if (activity == null) {
            return;
        }
        activity.onRoomConnectClosed();
    }


    /**
     * Private, so in this class its only caller is the ping branch of handleMessage: each server
     * ping gets one {"action2":"ping"} reply over the same client.
     */
    private void sendPing() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "ping");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Package-private and, unlike the public sends, it writes without checking socketClient, so it
     * must run only once the client exists and is open. botinfo and chatuserinfo are always sent
     * as empty strings and version as "1".
     */
    final void sendEnterRoom() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action2", "into");
            jsonObject.put("roomnumber", roomNumber);
            jsonObject.put("nickname", nickname);
            jsonObject.put("token", token);
            jsonObject.put("usernumber", userNumber);
            jsonObject.put("userid", userId);
            jsonObject.put("botinfo", "");
            jsonObject.put("chatuserinfo","");
            jsonObject.put("version", "1");
            // source is optional: it is left out entirely when empty or null rather than sent as
            // an empty value.
            if (!StringUtil.isEmptyOrNull(source)) {
                jsonObject.put("source", source);
            }
            // onetoone_call sits inside the oneToOne test, so setting oneToOneCall alone adds
            // nothing to the message.
            if (oneToOne) {
                jsonObject.put("onetoone", "1");
                if (oneToOneCall) {
                    jsonObject.put("onetoone_call", "1");
                }
            }

            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    private void handleSwitchChat() {
        if (activity == null) {
            return;
        }

        activity.onSwitchChat();
    }

    private void handleGameWin(String id, String img, String price) {
        if (activity == null) {
            return;
        }
        GameWinInfo info = new GameWinInfo();
        info.setGiftid(id);
        info.setGiftimg(img);
        info.setGiftprice(price);

        activity.onGameWin(info);
    }

    private void handleWanRefuse(String msg, String title, String money) {
        if (activity == null) {
            return;
        }
        WanRefuseInfo info = new WanRefuseInfo();
        info.setMsg(msg);
        info.setTitle(title);
        info.setMoney(money);

        activity.onGetWanRefuse(info);
    }

    /**
     * The from_usernumber, from_nickname and from_userid fields of microom_on_apply arrive here as
     * usernumber, username and from_userid.
     */
    private void handleMicApply(String usernumber, String username, String from_userid) {
        if (activity == null) {
            return;
        }
        MicApplyInfo info = new MicApplyInfo();
        info.usernumber = usernumber;
        info.username = username;
        info.from_userid = from_userid;
        activity.onMicApply(info);
    }

    /**
     * Any voice value other than "1", including an empty one, reaches onMicVoice as false. pos and
     * usernumber are passed on as text.
     */
    private void handleMicVoice(String pos, String usernumber, String status) {
        if (activity == null) {
            return;
        }

        activity.onMicVoice(pos, usernumber, "1".equals(status));
    }

    /**
     * Stops the connection first, so the watchdog's ping, reconnect and repush flags are already
     * off before onKickOut runs. An empty msg is replaced by the room_tip_kick string.
     */
    private void handleKickOut(String code, String msg) {
        if (activity == null) {
            return;
        }
        stopConnection();
        KickOutInfo info = new KickOutInfo();
        info.setCode(code);
        if (StringUtil.isEmptyOrNull(msg)) {
            msg = activity.getResources().getString(R.string.room_tip_kick);
        }
        info.setMsg(msg);
        // Tag mapping: no_guizu gives 1, sfm_user_no_money gives 2, and onetoone_refuse and every
        // other code give 0.
        if ("no_guizu".equals(code)) {
            info.setTag(1);
        } else if ("sfm_user_no_money".equals(code)) {
            info.setTag(2);
        } else if ("onetoone_refuse".equals(code)) {
            info.setTag(0);
        } else {
            info.setTag(0);
        }
        activity.onKickOut(info);
    }

    /**
     * mute "1" gives true and anything else gives false. pos is passed on as text, unlike the
     * 1-based mic_no fields that the team PK handlers convert.
     */
    private void handleMicMute(String pos, String status) {
        if (activity == null) {
            return;
        }

        activity.onMicMute(pos, "1".equals(status));
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void stopConnection() {
        // Set before the socket is closed; connect and reconnect set it back to false.
        closedByUser = true;
        // The watchdog instance is kept and only its three switches go off; reconnect turns ping
        // back on later.
        getHeartbeatTask().setPingEnabled(false);
        getHeartbeatTask().setReconnectEnabled(false);
        getHeartbeatTask().setRepushEnabled(false);
        closeSocket();
        // socketClient itself is kept. A later connect() therefore calls reconnect() on the same
        // client rather than building a new one.
        if (heartbeatExecutor != null) {
            // With shutdown, the scheduler starts no further periodic runs. Clearing the field
            // makes the next connect() create and schedule a fresh scheduler with the same
            // watchdog task.
            heartbeatExecutor.shutdown();
            heartbeatExecutor = null;
        }
    }

    /**
     * Public and also used by stopConnection. It closes only an open client, leaves the flags and
     * the scheduler as they are, and logs rather than rethrows any error from close.
     */
    public void closeSocket() {
        if (socketClient != null && socketClient.isOpen()) {
            try {
                socketClient.close();
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * The id field is passed on as text; a missing id arrives as an empty string.
     */
    public void handleSecretRoomCreated(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }

        String id = jsonObject.optString("id");
        activity.onSecretRoomCreated(id);
    }

    /**
     * choose_mic_no is 1-based, so "3" becomes mic_no 2. An empty value or one that is not a
     * number sends no callback at all.
     */
    public void handleChooseLover(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }

        String pos_str = jsonObject.optString("choose_mic_no");

        if (StringUtil.isEmptyOrNull(pos_str)) {
            return;
        }
        MarryLoverInfo info = new MarryLoverInfo();
        try {
            info.mic_no = indexToZeroBased(Integer.valueOf(pos_str));
        } catch (Exception e) {
            return;
        }

        activity.onSelfLoverChange(info);

    }

    /**
     * Needs both team and lv. blue maps to 0, red to 1, and any other team text falls back to 0,
     * the same as blue.
     */
    public void handleWeaponLevelUp(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }

        String team_str = jsonObject.optString("team");
        if (StringUtil.isEmptyOrNull(team_str)) {
            return;
        }
        String lv_str = jsonObject.optString("lv");
        if (StringUtil.isEmptyOrNull(lv_str)) {
            return;
        }
        String img = jsonObject.optString("img");

        TeamPKLevellInfo info = new TeamPKLevellInfo();
        if ("blue".equals(team_str)) {
            info.team = 0;
        } else if ("red".equals(team_str)) {
            info.team = 1;
        } else {
            info.team = 0;
        }
        // An lv that is present but not a number still produces a callback, with level 0.
        try {
            info.level = Integer.valueOf(lv_str);
        } catch (Exception e) {
            info.level = 0;
        }

        activity.onTeamPKLevelChange(info);
    }

    /**
     * Public route to the same lazily made watchdog, so outside callers see the very instance that
     * connect schedules.
     */
    public ConnectWatchdog getHeartbeat() {
        return getHeartbeatTask();
    }

    /**
     * Only team_pk_id is required. blue values fill the left side and red values the right side
     * throughout.
     */
    public void handleTeamPkStart(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }

        String id = jsonObject.optString("team_pk_id");
        if (StringUtil.isEmptyOrNull(id)) {
            return;
        }
        TeamPkStartInfo info = new TeamPkStartInfo();
        info.id = id;

        String time = jsonObject.optString("time");
        try {
            info.time = Long.valueOf(time);
        } catch (Exception e) {
            info.time = 0;
        }

        // Each numeric field is parsed on its own and falls back to 0, and each value string falls
        // back to "0", so one bad field does not discard the others.
        try {
            info.skillleft = Integer.valueOf(jsonObject.optString("blue_team_skill"));
        } catch (Exception e) {
            info.skillleft = 0;
        }
        try {
            info.skillright = Integer.valueOf(jsonObject.optString("red_team_skill"));
        } catch (Exception e) {
            info.skillright = 0;
        }

        try {
            info.wuqileft = Integer.valueOf(jsonObject.optString("blue_team_weapon"));
        } catch (Exception e) {
            info.wuqileft = 0;
        }
        try {
            info.wuqiright = Integer.valueOf(jsonObject.optString("red_team_weapon"));
        } catch (Exception e) {
            info.wuqiright = 0;
        }

        String valueleft = jsonObject.optString("blue_value");
        info.valueleft = StringUtil.isEmptyOrNull(valueleft) ? "0" : valueleft;

        String valueright = jsonObject.optString("red_value");
        info.valueright = StringUtil.isEmptyOrNull(valueright) ? "0" : valueright;

        String mvp = jsonObject.optString("mvp");
        info.mvpuserid = mvp;

        // userinfo is optional; when it is absent, info.userinfo keeps its default. Inside the
        // loop mic_no is parsed with no local catch, so a mic_no that is not a number ends the
        // message in handleMessage's RuntimeException catch and onTeamPKStart is not called.
        JSONArray status_array = jsonObject.optJSONArray("userinfo");
        if (status_array != null) {
            int len = status_array.length();
            ArrayList<TeamPkStartInfo.StatusInfo> arrayList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                JSONObject obj = status_array.optJSONObject(i);
                if (obj != null) {
                    String mic_no = obj.optString("mic_no");
                    String userid = obj.optString("userid");
                    String is_save = obj.optString("is_save");
                    String is_alive = obj.optString("is_alive");
                    TeamPkStartInfo.StatusInfo statusinfo = new TeamPkStartInfo.StatusInfo();
                    // mic_no is 1-based in the message: "1" becomes seat 0.
                    statusinfo.mic_no = indexToZeroBased(Integer.valueOf(mic_no));
                    statusinfo.is_alive = "1".equals(is_alive);
                    statusinfo.is_save = "1".equals(is_save);
                    statusinfo.userid = userid;
                    arrayList.add(statusinfo);
                }
            }
            info.userinfo = arrayList;
        }

        String pk_type = jsonObject.optString("pk_type");
        if (PK_TYPE_LUANDOU.equals(pk_type)) {
            info.pk_type = 1;
        } else {
            info.pk_type = 0;
        }

        info.left_roomnumber = jsonObject.optString("blue_roomnumber");
        info.right_roomnumber = jsonObject.optString("red_roomnumber");
        info.left_nickname = jsonObject.optString("blue_nickname");
        info.right_nickname = jsonObject.optString("red_nickname");

        activity.onTeamPKStart(info);
    }

    /**
     * All or nothing: a missing id, a missing time, or a time that is not a long sends no
     * callback, whereas handleTeamPkStart falls back to 0 instead.
     */
    public void handleTeamPkTimeChange(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String id = jsonObject.optString("team_pk_id");
        if (StringUtil.isEmptyOrNull(id)) {
            return;
        }
        String timestr = jsonObject.optString("time");
        if (StringUtil.isEmptyOrNull(timestr)) {
            return;
        }
        TeamPkTimeChangeInfo info = new TeamPkTimeChangeInfo();
        info.pkid = id;
        try {
            info.newtime = Long.valueOf(timestr);
        } catch (Exception e) {
            return;
        }

        activity.onTeamPKTimeChange(info);
    }

    public void handleTeamPkReady() {
        if (activity == null) {
            return;
        }

        activity.onTeamPKReady();
    }

    /**
     * An empty blue_value or red_value becomes "0"; mvp is passed through even when it is empty.
     */
    public void handleTeamPkValue(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String left = jsonObject.optString("blue_value");
        String right = jsonObject.optString("red_value");
        String mvp = jsonObject.optString("mvp");
        left = StringUtil.isEmptyOrNull(left) ? "0" : left;
        right = StringUtil.isEmptyOrNull(right) ? "0" : right;
        TeamPKValueInfo info = new TeamPKValueInfo();
        info.valueleft = left;
        info.valueright = right;
        info.mvpuserid = mvp;
        activity.onTeamPKValue(info);
    }

    /**
     * Builds one cover per entry of data, in order. A missing data array sends nothing, while an
     * empty one sends an empty cover list.
     */
    public void handleRoomVideoCovers(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONArray array = jsonObject.optJSONArray("data");
        if (array == null) {
            return;
        }
        int len = array.length();
        VideoCoverInfo info = new VideoCoverInfo();
        ArrayList<VideoCoverInfo.VideoCover> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            VideoCoverInfo.VideoCover cover = new VideoCoverInfo.VideoCover();
            JSONObject obj = array.optJSONObject(i);
            String roomnumber = obj.optString("roomnumber");
            String coverpath = obj.optString("coverpath");
            cover.roomnumber = roomnumber;
            cover.coverpath = coverpath;
            list.add(cover);
        }
        info.covers = list;
        activity.onRoomVideoCover(info);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * chatuserinfo is a dash-separated string read by index: 0 is the id, 1 the name, 2 the level
     * and 7 the anchor level. Fields 0 to 2 must exist: a shorter string throws out to
     * handleMessage's catch and no message is shown. Field 7 is optional.
     */
    private void handlePublicMessage(JSONObject jsonObject) {
        String chatuserinfo = jsonObject.optString("chatuserinfo");
        String to = jsonObject.optString("to");
        String msg = jsonObject.optString("msg");
        String font = jsonObject.optString("font");
        String uimg = jsonObject.optString("uimg");
        String uimgh = jsonObject.optString("uimgh");
        String usercate = jsonObject.optString("usercate");
        String state = jsonObject.optString("state");
        String guizhu = jsonObject.optString("guizhu");

        if (activity == null) {
            return;
        }
        String[] fromInfo = chatuserinfo.split("-");
        PublicMsg info = new PublicMsg();
        // "ALL" is kept as the to-name. Otherwise the part after the first dash is used, so
        // "5-abc" gives "abc"; with no dash, the whole to text is used.
        if ("ALL".equals(to)) {
            info.setToname(to);
        } else {
            String[] toArray = to.split("-");
            try {
                info.setToname(toArray[1]);
            } catch (Exception e) {
                info.setToname(to);
            }
        }
        // Incoming text carries <{uXXXX}> markers made by encodeEmoji on the sending side;
        // decodeEmoji turns them back into characters.
        info.setContent(decodeEmoji(msg));
        info.setFromid(fromInfo[0]);
        info.setFromname(fromInfo[1]);
        info.setFromlevel(fromInfo[2]);
        try {
            info.setFromlevelanchor(fromInfo[7]);
        } catch (Exception e) {

        }
        info.setImg(uimg);
        info.setImgh(uimgh);
        info.setUsercate(usercate);
        info.setState(state);
        info.setGuizhu(guizhu);
        activity.onGetPublicMessage(info);

    }

    /**
     * Shared by pk_fromzhubo and luandou_pk_fromzhubo. The latter writes pk_type luandou into the
     * object before calling here, so the same test yields pk_type 1. faqiren fields fill from, and
     * jieshouren fields fill to.
     */
    private void handlePkApply(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        PKApplyInfo info = new PKApplyInfo();
        info.from = jsonObject.optString("faqiren");
        info.to = jsonObject.optString("jieshouren");
        info.time = jsonObject.optString("time");
        info.from_nickname = jsonObject.optString("faqiren_nickname");
        info.to_nickname = jsonObject.optString("jieshouren_nickname");
        String pk_type = jsonObject.optString("pk_type");
        if (PK_TYPE_LUANDOU.equals(pk_type)) {
            info.pk_type = 1;
        } else {
            info.pk_type = 0;
        }
        activity.onGetPKApply(info);
    }

    /**
     * Parses the same fields as handlePkEndPc; the two differ only in isPC, which is false here.
     * win_usernumber becomes winner as text, and missing top-user arrays give null lists.
     */
    private void handlePkEnd(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        PKEndInfo info = new PKEndInfo();
        info.from = jsonObject.optString("faqiren");
        info.to = jsonObject.optString("jieshouren");
        info.fromvalue = jsonObject.optString("faqiren_value");
        info.tovalue = jsonObject.optString("jieshouren_value");
        info.time = jsonObject.optString("time");
        info.winner = jsonObject.optString("win_usernumber");
        info.from_nickname = jsonObject.optString("faqiren_nickname");
        info.to_nickname = jsonObject.optString("jieshouren_nickname");
        JSONArray from_array = jsonObject.optJSONArray("faqiren_topuserarr");
        JSONArray to_array = jsonObject.optJSONArray("jieshouren_topuserarr");
        ArrayList<RoomTopUser> from_users = parseTopUsers(from_array);
        ArrayList<RoomTopUser> to_users = parseTopUsers(to_array);
        info.usersfrom = from_users;
        info.usersto = to_users;
        info.isPC = false;
        activity.onGetPKEnd(info);
    }

    /**
     * The pk_end_pc variant: identical parsing, with isPC set to true.
     */
    private void handlePkEndPc(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        PKEndInfo info = new PKEndInfo();
        info.from = jsonObject.optString("faqiren");
        info.to = jsonObject.optString("jieshouren");
        info.fromvalue = jsonObject.optString("faqiren_value");
        info.tovalue = jsonObject.optString("jieshouren_value");
        info.time = jsonObject.optString("time");
        info.winner = jsonObject.optString("win_usernumber");
        info.from_nickname = jsonObject.optString("faqiren_nickname");
        info.to_nickname = jsonObject.optString("jieshouren_nickname");
        JSONArray from_array = jsonObject.optJSONArray("faqiren_topuserarr");
        JSONArray to_array = jsonObject.optJSONArray("jieshouren_topuserarr");
        ArrayList<RoomTopUser> from_users = parseTopUsers(from_array);
        ArrayList<RoomTopUser> to_users = parseTopUsers(to_array);
        info.usersfrom = from_users;
        info.usersto = to_users;
        info.isPC = true;
        activity.onGetPKEnd(info);
    }

    /**
     * Only an r value that starts with SKK is used, and it is split on the literal ",|". For
     * "SKK100,|7,|n,|3" the result is room 100, user 7, name n and level 3. A record with fewer
     * than four parts throws out to handleMessage's catch.
     */
    private void handleSomeOneDianZan(String msg, String uimg, String uimgh, String state) {
        if (activity == null) {
            return;
        }
        if (msg.indexOf(CODE_SKK) == 0) {
            String[] skk = msg.split(",\\|");

            SKKInfo info = new SKKInfo();
            // substring(3) drops the three prefix letters, leaving the room number.
            info.setRoomnumber(skk[0].substring(3));
            info.setUserid(skk[1]);
            info.setName(skk[2]);
            info.setLevel(skk[3]);
            info.setImg(uimg);
            info.setImgh(uimgh);
            info.setState(state);

            activity.onSomeOneDianZan(info);
        }
    }

    /**
     * Each call stamps connectTime again and clears closedByUser. The first call with a parsable
     * url builds the client and starts its connection, and every later call reconnects that same
     * client. A malformed url is swallowed, which leaves socketClient null, so every send stays a
     * no-op.
     */
    public void connect() {
        connectTime = DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        // The scheduler is made only when none exists, so repeated connect() calls do not add more
        // watchdog runs.
        if (heartbeatExecutor == null) {
            heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
            heartbeatExecutor.scheduleAtFixedRate(getHeartbeatTask(),
                    PING_INTERVAL_MS, // initial delay
                    PING_INTERVAL_MS, // interval
                    TimeUnit.MILLISECONDS);
        }
        Log.d(TAG, url);
        closedByUser = false;
        if (socketClient == null) {
            try {
                URI uri = new URI(url);
                socketClient = new RoomSocketClient(this, uri, getDraft());
                socketClient.connect();
            } catch (URISyntaxException e) {

            }
        } else {
            // Reuses the stored URI and draft from the first build; a changed url does not reach
            // this path.
            socketClient.reconnect();
        }


    }

    /**
     * Prepares the watchdog for a fresh attempt: it turns the helper's and the watchdog's
     * reconnect flags off and repush off, resets the last ping time to now, and turns ping on. It
     * then runs the same path as connect().
     */
    public void reconnect() {
        closedByUser = false;
        setReconnectEnabled(false);
        getHeartbeatTask().setReconnectEnabled(false);
        getHeartbeatTask().setRepushEnabled(false);
        getHeartbeatTask().setLastPingTime(DateUtil.getCurrentMS());
        getHeartbeatTask().setPingEnabled(true);
        connect();
    }

    /**
     * Needs team, lv, skill_levelup_time and current_time all non-empty. A value that is present
     * but not a number becomes 0 instead of stopping the callback.
     */
    public void handleTeamPkSkill(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String team_str = jsonObject.optString("team");
        if (StringUtil.isEmptyOrNull(team_str)) {
            return;
        }
        String lv_str = jsonObject.optString("lv");
        if (StringUtil.isEmptyOrNull(lv_str)) {
            return;
        }
        String skill_levelup_time_str = jsonObject.optString("skill_levelup_time");
        if (StringUtil.isEmptyOrNull(skill_levelup_time_str)) {
            return;
        }
        String current_time_str = jsonObject.optString("current_time");
        if (StringUtil.isEmptyOrNull(current_time_str)) {
            return;
        }
        long skill_levelup_time = 0;
        long current_time = 0;
        try {
            skill_levelup_time = Long.valueOf(skill_levelup_time_str);
        } catch (Exception e) {

        }
        try {
            current_time = Long.valueOf(current_time_str);
        } catch (Exception e) {

        }

        TeamPKSkillInfo info = new TeamPKSkillInfo();

        if ("blue".equals(team_str)) {
            info.team = 0;
        } else if ("red".equals(team_str)) {
            info.team = 1;
        } else {
            info.team = 0;
        }


        int lv = 0;
        try {
            lv = Integer.valueOf(lv_str);
        } catch (Exception e) {

        }

        // level keeps the raw lv, while calcShowLevelAndTime derives the shown pair. For example,
        // lv 3 with skill_levelup_time 1000 and current_time 1075 gives showlevel 2 and showtime
        // 15.
        int[] times = calcShowLevelAndTime(current_time, lv, skill_levelup_time);

        info.level = lv;

        info.showlevel = times[0];
        info.showtime = times[1];

        activity.onTeamPKSkillChange(info);
    }

    /**
     * auths is never null: a missing or empty microom_auth gives an empty list. Entries are taken
     * as strings in array order.
     */
    public void handleVoiceType(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        VoiceTypeInfo info = new VoiceTypeInfo();
        String type = jsonObject.optString("type");
        info.type = type;
        JSONArray microom_auth = jsonObject.optJSONArray("microom_auth");
        ArrayList<String> list = new ArrayList<String>();
        if (microom_auth != null && microom_auth.length() != 0) {
            int len = microom_auth.length();
            for (int i = 0; i < len; i++) {
                list.add(microom_auth.optString(i));
            }
        }

        info.auths = list;
        activity.onVoiceTypeChange(info);
    }

    /**
     * userid and nickname are passed through as text; missing fields arrive as empty strings.
     */
    public void handleZhuChiApply(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        ZhuChiApplyInfo info = new ZhuChiApplyInfo();
        info.userid = jsonObject.optString("userid");
        info.nickname = jsonObject.optString("nickname");
        activity.onGetZhuChiApply(info);
    }

    public void handleZhuChiChange(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        ZhuChiInfo info = new ZhuChiInfo();
        info.userid = jsonObject.optString("userid");
        info.nickname = jsonObject.optString("nickname");
        activity.onZhuChiChange(info);

    }

    /**
     * onOTOStart receives null, because this handler reads nothing from the onetoone_start
     * message.
     */
    private void handleOtoStart() {
        if (activity == null) {
            return;
        }
        activity.onOTOStart(null);

    }

    public void setOneToOneCall(boolean oneToOneCall) {
        this.oneToOneCall = oneToOneCall;
    }

    /**
     * Read only when sendEnterRoom builds the into message, so it has to be set before that call.
     */
    public void setOneToOne(boolean oneToOne) {
        this.oneToOne = oneToOne;
    }

    /**
     * Parses like handleTeamPkStart, except for winner: blue gives 0, red gives 1, and anything
     * else, including a missing win, gives -1. No field is required, so even a bare message sends
     * a callback filled with zeros.
     */
    public void handleTeamPkEnd(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }

        String win = jsonObject.optString("win");
        String timestr = jsonObject.optString("time");
        String win_userids = jsonObject.optString("win_userids");

        TeamPKEndInfo info = new TeamPKEndInfo();

        if ("blue".equals(win)) {
            info.winner = 0;
        } else if ("red".equals(win)) {
            info.winner = 1;
        } else {
            info.winner = -1;
        }
        try {
            info.time = Long.valueOf(timestr);
        } catch (Exception e) {
            info.time = 0;
        }


        try {
            info.skillleft = Integer.valueOf(jsonObject.optString("blue_team_skill"));
        } catch (Exception e) {
            info.skillleft = 0;
        }
        try {
            info.skillright = Integer.valueOf(jsonObject.optString("red_team_skill"));
        } catch (Exception e) {
            info.skillright = 0;
        }

        try {
            info.wuqileft = Integer.valueOf(jsonObject.optString("blue_team_weapon"));
        } catch (Exception e) {
            info.wuqileft = 0;
        }
        try {
            info.wuqiright = Integer.valueOf(jsonObject.optString("red_team_weapon"));
        } catch (Exception e) {
            info.wuqiright = 0;
        }

        String valueleft = jsonObject.optString("blue_value");
        info.valueleft = StringUtil.isEmptyOrNull(valueleft) ? "0" : valueleft;

        String valueright = jsonObject.optString("red_value");
        info.valueright = StringUtil.isEmptyOrNull(valueright) ? "0" : valueright;

        String mvp = jsonObject.optString("mvp");
        info.mvpuserid = mvp;

        // Same per-seat parsing as handleTeamPkStart: mic_no "1" becomes seat 0, and a mic_no that
        // is not a number ends the message in handleMessage's catch.
        JSONArray status_array = jsonObject.optJSONArray("userinfo");
        if (status_array != null) {
            int len = status_array.length();
            ArrayList<TeamPKEndInfo.StatusInfo> arrayList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                JSONObject obj = status_array.optJSONObject(i);
                if (obj != null) {
                    String mic_no = obj.optString("mic_no");
                    String userid = obj.optString("userid");
                    String is_save = obj.optString("is_save");
                    String is_alive = obj.optString("is_alive");
                    TeamPKEndInfo.StatusInfo statusinfo = new TeamPKEndInfo.StatusInfo();
                    statusinfo.mic_no = indexToZeroBased(Integer.valueOf(mic_no));
                    statusinfo.is_alive = "1".equals(is_alive);
                    statusinfo.is_save = "1".equals(is_save);
                    statusinfo.userid = userid;
                    arrayList.add(statusinfo);
                }
            }

            info.userinfo = arrayList;
        }
        String pk_type = jsonObject.optString("pk_type");
        if (PK_TYPE_LUANDOU.equals(pk_type)) {
            info.pk_type = 1;
        } else {
            info.pk_type = 0;
        }
        info.left_roomnumber = jsonObject.optString("blue_roomnumber");
        info.right_roomnumber = jsonObject.optString("red_roomnumber");
        info.left_nickname = jsonObject.optString("blue_nickname");
        info.right_nickname = jsonObject.optString("red_nickname");
        activity.onTeamPKEnd(info);
    }

    /**
     * Each team block is optional, and a missing one zeroes that side. current is read from the
     * top level, so both sides are measured against the same current time.
     */
    public void handleTeamPkTeamInfo(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }

        TeamPkTeamNumInfo info = new TeamPkTeamNumInfo();
        JSONObject blue_team = jsonObject.optJSONObject("blue_team");
        String current = jsonObject.optString("current");
        if (blue_team != null) {
            String num = blue_team.optString("num");
            if (StringUtil.isEmptyOrNull(num)) {
                info.leftnum = "0";
            } else {
                info.leftnum = num;
            }

            String skill_level = blue_team.optString("skill_level");
            String skill_timestamp = blue_team.optString("skill_timestamp");

            // Parse failures leave 0. A skill_level of 0 or less makes calcShowLevelAndTime return
            // 0 and 0, whatever the times are.
            long skill_timestamp_long = 0;
            try {
                skill_timestamp_long = Long.valueOf(skill_timestamp);
            } catch (Exception e) {

            }
            long current_long = 0;
            try {
                current_long = Long.valueOf(current);
            } catch (Exception e) {

            }

            int skill_level_int = 0;
            try {
                skill_level_int = Integer.valueOf(skill_level);
            } catch (Exception e) {

            }

            // With current 1075, a skill_timestamp of 1000 and level 3, the left side shows level
            // 2 with 15 into its step.
            int[] times = calcShowLevelAndTime(current_long, skill_level_int, skill_timestamp_long);

            info.leftlevel = skill_level_int;

            info.leftshowlevel = times[0];
            info.leftshowtime = times[1];
        } else {
            info.leftnum = "0";
            info.leftlevel = 0;
            info.leftshowlevel = 0;
            info.leftshowtime = 0;
        }

        JSONObject red_team = jsonObject.optJSONObject("red_team");
        if (red_team != null) {
            String num = red_team.optString("num");
            if (StringUtil.isEmptyOrNull(num)) {
                info.rightnum = "0";
            } else {
                info.rightnum = num;
            }

            String skill_level = red_team.optString("skill_level");
            String skill_timestamp = red_team.optString("skill_timestamp");

            long skill_timestamp_long = 0;
            try {
                skill_timestamp_long = Long.valueOf(skill_timestamp);
            } catch (Exception e) {

            }
            long current_long = 0;
            try {
                current_long = Long.valueOf(current);
            } catch (Exception e) {

            }

            int skill_level_int = 0;
            try {
                skill_level_int = Integer.valueOf(skill_level);
            } catch (Exception e) {

            }

            int[] times = calcShowLevelAndTime(current_long, skill_level_int, skill_timestamp_long);

            info.rightlevel = skill_level_int;

            info.rightshowlevel = times[0];
            info.rightshowtime = times[1];
        } else {
            info.rightnum = "0";
            info.rightlevel = 0;
            info.rightshowlevel = 0;
            info.rightshowtime = 0;
        }

        activity.onTeamPKTeamInfo(info);
    }

    /**
     * Unlike the other team mappings, an unknown my_team gives -1 rather than falling back to
     * blue. The result goes through the onTeamPKTeamInfo overload that takes a TeamPkTeamMineInfo.
     */
    public void handleTeamPkMyTeam(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        TeamPkTeamMineInfo info = new TeamPkTeamMineInfo();
        String my_team = jsonObject.optString("my_team");
        if ("blue".equals(my_team)) {
            info.selfteam = 0;
        } else if ("red".equals(my_team)) {
            info.selfteam = 1;
        } else {
            info.selfteam = -1;
        }
        activity.onTeamPKTeamInfo(info);
    }

    /**
     * Needs both team and mic_no. An unknown team falls back to 0, and a mic_no that is not a
     * number falls back to seat 0.
     */
    public void handleTeamPkUserLive(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String team = jsonObject.optString("team");
        if (StringUtil.isEmptyOrNull(team)) {
            return;
        }

        String micno = jsonObject.optString("mic_no");
        if (StringUtil.isEmptyOrNull(micno)) {
            return;
        }
        TeamPKUserLiveInfo info = new TeamPKUserLiveInfo();

        if ("blue".equals(team)) {
            info.team = 0;
        } else if ("red".equals(team)) {
            info.team = 1;
        } else {
            info.team = 0;
        }
        try {
            // mic_no "2" becomes pos 1.
            info.pos = indexToZeroBased(Integer.valueOf(micno));
        } catch (Exception e) {
            info.pos = 0;
        }
        activity.onTeamPKUserLive(info);
    }

    /**
     * id and time are required, and time is kept as text; faqiren_nickname may be empty.
     */
    public void handleTeamPkTimeAddApply(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String id = jsonObject.optString("team_pk_id");
        if (StringUtil.isEmptyOrNull(id)) {
            return;
        }
        String timestr = jsonObject.optString("time");
        if (StringUtil.isEmptyOrNull(timestr)) {
            return;
        }
        String faqiren_nickname = jsonObject.optString("faqiren_nickname");
        PKTimeAddApplyInfo info = new PKTimeAddApplyInfo();
        info.pk_id = id;
        info.nickname = faqiren_nickname;
        info.time = timestr;
        activity.onTeamPKTimeAddApply(info);
    }

    /**
     * Only team_pk_id is required. status stays 0 when both userid and mic_no are present, and
     * becomes 3 when either is empty.
     */
    public void handleTeamPkUserDanger(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String id = jsonObject.optString("team_pk_id");
        String userid = jsonObject.optString("userid");
        String micno = jsonObject.optString("mic_no");
        if (StringUtil.isEmptyOrNull(id)) {
            return;
        }
        TeamPKUserDangerInfo info = new TeamPKUserDangerInfo();
        info.status = 0;
        // An empty or non-number mic_no also gives pos 0, so pos 0 together with status 3 came
        // from a fallback rather than from a real seat.
        if (StringUtil.isEmptyOrNull(userid)) {
            info.status = 3;
        }
        if (StringUtil.isEmptyOrNull(micno)) {
            info.status = 3;
        }
        info.pkid = id;
        info.userid = userid;
        try {
            info.pos = indexToZeroBased(Integer.valueOf(micno));
        } catch (Exception e) {
            info.pos = 0;
        }
        activity.onTeamPKUserDangerChange(info);
    }

    /**
     * Stricter than the danger handler: id, userid and mic_no must all be present. Only a mic_no
     * that is not a number falls back to pos 0.
     */
    public void handleTeamPkUserDie(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String id = jsonObject.optString("team_pk_id");
        String userid = jsonObject.optString("userid");
        String micno = jsonObject.optString("mic_no");
        if (StringUtil.isEmptyOrNull(id)) {
            return;
        }
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        if (StringUtil.isEmptyOrNull(micno)) {
            return;
        }
        TeamPKUserDieInfo info = new TeamPKUserDieInfo();
        info.pkid = id;
        info.userid = userid;
        try {
            info.pos = indexToZeroBased(Integer.valueOf(micno));
        } catch (Exception e) {
            info.pos = 0;
        }
        activity.onTeamPKUserDie(info);
    }

    public void handleTeamPkOver() {
        if (activity == null) {
            return;
        }
        activity.onTeamPKOver();
    }

    private void showVerboseMsg(String msg) {
        if (activity == null) {
            return;
        }
        VerboseInfo info = new VerboseInfo();
        info.setMsg(msg);

        activity.onGetVerboseMsg(info);
    }

    private void handleMicUnlock(String pos) {
        if (activity == null) {
            return;
        }
        activity.onMicUnLock(pos);
    }

    /**
     * "on" and "off" map to the two callbacks; any other status is ignored.
     */
    private void handleOtoVideo(String status) {
        if (activity == null) {
            return;
        }

        if ("on".equals(status)) {
            activity.onOTOUserVideoOn();
        } else if ("off".equals(status)) {
            activity.onOTOUserVideoOff();
        }

    }

    /**
     * Parses the same text twice: Gson fills a CostumFlyMsgExtra from the whole message first, and
     * then org.json reads it for dispatch. Dispatch is an if-chain on action2, and unknown values
     * fall through silently. Any JSONException or RuntimeException from a handler is logged here
     * rather than thrown back to the caller.
     */
    final void handleMessage(String message) {
        Log.d(TAG, "onMessage--->" + message);
        CostumFlyMsgExtra extra = null;
        // If Gson fails, extra stays null. Later branches that pass extra on then receive null.
        try {
            Gson gson = new Gson();
            extra = gson.fromJson(message, CostumFlyMsgExtra.class);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            // The 9l, 9t, 9b and 9r keys are copied by hand, and only when the Gson step
            // succeeded.
            if (extra != null) {
                extra.setNl(jsonObject.optString("9l"));
                extra.setNt(jsonObject.optString("9t"));
                extra.setNb(jsonObject.optString("9b"));
                extra.setNr(jsonObject.optString("9r"));
            }

            // A missing action2 reads as an empty string, which matches no branch.
            String action2 = jsonObject.optString("action2");
            if ("infoAlert".equals(action2)) {
                String msg = jsonObject.optString("msg");
                showAlert(msg);
            } else if ("userInfoUpdate".equals(action2)) {
                String action = jsonObject.optString("action");
                String userid = jsonObject.optString("data");
                dispatchFlyMsg(action, userid, extra);
            } else if ("alluserInfoUpdate".equals(action2)) {
                String action = jsonObject.optString("action");
                String data = jsonObject.optString("msg");
                dispatchFlyMsg(action, data, extra);
            } else if ("sendGiftResult".equals(action2)) {
                handleGiftResult(jsonObject, extra, message);
            } else if ("welcome".equals(action2)) {
                // The welcome message's source field is passed as roomnumber and its nickname
                // field as viewerCount. handleWelcome stores the former as info.source.
                String roomnumber = jsonObject.optString("source");
                String viewerCount = jsonObject.optString("nickname");
                String welcom_msg = jsonObject.optString("data");
                String totalpeople = jsonObject.optString("totalpeople");
                String guibin_num = jsonObject.optString("guibin_num");
                String uimg = jsonObject.optString("uimg");
                String uimgh = jsonObject.optString("uimgh");
                JSONObject topinfo_obj = jsonObject.optJSONObject("topinfo");
                handleWelcome(roomnumber, viewerCount, welcom_msg, totalpeople, guibin_num, uimg, uimgh, topinfo_obj);
                // Runs after handleWelcome for every welcome message, whether or not the welcome
                // parse succeeded.
                handleOtoRemoteUser(jsonObject);
            } else if ("sendGiftFail".equals(action2)) {
                String msg = jsonObject.optString("msg");
                handleSendGiftFail(msg);
            } else if ("kickOut".equals(action2)) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                handleKickOut(code, msg);
            } else if ("getPrivateMessage".equals(action2)) {
                String chatuserinfo = jsonObject.optString("chatuserinfo");
                String msg = jsonObject.optString("msg");
                String font = jsonObject.optString("font");
                handlePrivateMessage(chatuserinfo, msg, font);
            } else if ("sendKickbackFail".equals(action2)) {
                String msg = jsonObject.optString("r");
                handleDianZanFailure(msg);

            } else if ("blockIP".equals(action2)) {
                handleBlockIp();
            } else if ("switchChat".equals(action2)) {
                handleSwitchChat();
            } else if ("bye".equals(action2)) {
                String touserid = jsonObject.optString("userid");
                String usernumber = jsonObject.optString("usernumber");
                String totalpeople = jsonObject.optString("totalpeople");
                String guibin_num = jsonObject.optString("guibin_num");
                handleBye(touserid, usernumber, totalpeople, guibin_num);
            } else if ("someoneSitdown".equals(action2)) {

            } else if ("getMessage".equals(action2)) {
                handlePublicMessage(jsonObject);
            } else if ("kickbackResult".equals(action2)) {
                String msg = jsonObject.optString("r");
                String uimg = jsonObject.optString("uimg");
                String uimgh = jsonObject.optString("uimgh");
                String state = jsonObject.optString("state");
                handleSomeOneDianZan(msg, uimg, uimgh, state);
            } else if ("giftAnnounce".equals(action2)) {
            } else if ("announce".equals(action2)) {
                String msg = jsonObject.optString("msg");
                String state = jsonObject.optString("state");
                handleServiceMsg(msg, extra, state);
            } else if ("beginPayMode".equals(action2)) {
                String price = jsonObject.optString("money");
                handleBeginPayMode(price);
            } else if ("endPayMode".equals(action2)) {
                handleEndPayMode();
            } else if ("ping".equals(action2)) {
                // Answers the server ping; this is the only place in the class where a ping is
                // sent.
                sendPing();
            } else if ("guard_ok".equals(action2)) {
                handleSomeOneKaiShouhu(jsonObject);
            } else if ("wan_toshow".equals(action2)) {
                String id = jsonObject.optString("id");
                String title = jsonObject.optString("title");
                String introduce = jsonObject.optString("introduce");
                String money = jsonObject.optString("money");
                String nickname = jsonObject.optString("nickname");
                String userid = jsonObject.optString("userid");
                String avatar = jsonObject.optString("avatar");
                handleWanApply(id, title, introduce, money, nickname, userid, avatar);
            } else if ("wan_jujue".equals(action2)) {
                String msg = jsonObject.optString("msg");
                String title = jsonObject.optString("title");
                String money = jsonObject.optString("money");
                handleWanRefuse(msg, title, money);
            } else if ("gamewintip".equals(action2)) {
                String id = jsonObject.optString("id");
                String img = jsonObject.optString("img");
                String price = jsonObject.optString("price");
                handleGameWin(id, img, price);
            } else if ("pk_fromzhubo".equals(action2)) {
                handlePkApply(jsonObject);
            } else if ("luandou_pk_fromzhubo".equals(action2)) {
                // Writes pk_type into the received object so that handlePkApply's usual check
                // yields 1. A JSONException from put is caught by the outer handler.
                jsonObject.put("pk_type", "luandou");
                handlePkApply(jsonObject);
            } else if ("pk_start".equals(action2)) {
                String faqiren = jsonObject.optString("faqiren");
                String jieshouren = jsonObject.optString("jieshouren");
                String time = jsonObject.optString("time");
                String faqiren_nickname = jsonObject.optString("faqiren_nickname");
                String jieshouren_nickname = jsonObject.optString("jieshouren_nickname");
                String double_time = jsonObject.optString("double_time");
                handlePkStart(faqiren, jieshouren, time, faqiren_nickname, jieshouren_nickname, double_time);
            } else if ("pk_start_pc".equals(action2)) {
                String faqiren = jsonObject.optString("faqiren");
                String jieshouren = jsonObject.optString("jieshouren");
                String time = jsonObject.optString("time");
                String faqiren_nickname = jsonObject.optString("faqiren_nickname");
                String jieshouren_nickname = jsonObject.optString("jieshouren_nickname");
                String faqiren_video = jsonObject.optString("faqiren_video");
                String jieshouren_video = jsonObject.optString("jieshouren_video");
                handlePkStartPc(faqiren, jieshouren, time, faqiren_nickname, jieshouren_nickname, faqiren_video, jieshouren_video);
            } else if ("pk_end".equals(action2)) {
                handlePkEnd(jsonObject);
            } else if ("pk_end_pc".equals(action2)) {
                handlePkEndPc(jsonObject);
            } else if ("pk_value".equals(action2)) {
                // Both PK value actions share one parser, and PKValueInfo does not record which of
                // the two arrived.
                handlePkValue(jsonObject);
            } else if ("pk_value_pc".equals(action2)) {
                handlePkValue(jsonObject);
            } else if ("pk_over".equals(action2)) {
                handlePkOver();
            } else if ("microom_on_apply".equals(action2)) {
                String from_usernumber = jsonObject.optString("from_usernumber");
                String from_nickname = jsonObject.optString("from_nickname");
                String from_userid = jsonObject.optString("from_userid");
                handleMicApply(from_usernumber, from_nickname, from_userid);
            } else if ("microom_status".equals(action2)) {
                handleMicStatus(jsonObject);
            } else if ("microom_lock".equals(action2)) {
                String pos = jsonObject.optString("pos");
                handleMicLock(pos);
            } else if ("microom_unlock".equals(action2)) {
                String pos = jsonObject.optString("pos");
                handleMicUnlock(pos);
            } else if ("microom_uservoice".equals(action2)) {
                String pos = jsonObject.optString("pos");
                String from_usernumber = jsonObject.optString("from_usernumber");
                String voice = jsonObject.optString("voice");
                handleMicVoice(pos, from_usernumber, voice);
            } else if ("microom_mute".equals(action2)) {
                String pos = jsonObject.optString("pos");
                String mute = jsonObject.optString("mute");
                handleMicMute(pos, mute);
            } else if ("onetoone_video".equals(action2)) {
                String status = jsonObject.optString("status");
                handleOtoVideo(status);
            } else if ("onetoone_start".equals(action2)) {
                handleOtoStart();
            } else if ("updateTopUser".equals(action2)) {
                handleTopUsers(jsonObject);
            } else if ("user_lianmai_apply".equals(action2)) {
                String usernumber = jsonObject.optString("from_usernumber");
                String from_userid = jsonObject.optString("from_userid");
                String from_avatar_update_time = jsonObject.optString("from_avatar_update_time");
                String from_nickname = jsonObject.optString("from_nickname");
                handleUserLianMaiApply(usernumber, from_userid, from_avatar_update_time, from_nickname);
            } else if ("team_pk_ready".equals(action2)) {
                handleTeamPkReady();
            } else if ("team_pk_start".equals(action2)) {
                handleTeamPkStart(jsonObject);
            } else if ("team_pk_value".equals(action2)) {
                handleTeamPkValue(jsonObject);
            } else if ("danger_user".equals(action2)) {
                handleTeamPkUserDanger(jsonObject);
            } else if ("kill_micuser".equals(action2)) {
                handleTeamPkUserDie(jsonObject);
            } else if ("weapon_levelup".equals(action2)) {
                handleWeaponLevelUp(jsonObject);
            } else if ("skill_levelup".equals(action2)) {
                handleTeamPkSkill(jsonObject);
            } else if ("resurgence".equals(action2)) {
                handleTeamPkUserLive(jsonObject);
            } else if ("team_pk_addtime".equals(action2)) {
                handleTeamPkTimeChange(jsonObject);
            } else if ("apply_addtime".equals(action2)) {
                handleTeamPkTimeAddApply(jsonObject);
            } else if ("team_pk_end".equals(action2)) {
                handleTeamPkEnd(jsonObject);
            } else if ("team_pk_info".equals(action2)) {
                handleTeamPkTeamInfo(jsonObject);
            } else if ("team_pk_myteam".equals(action2)) {
                handleTeamPkMyTeam(jsonObject);
            } else if ("team_pk_over".equals(action2)) {
                handleTeamPkOver();
            } else if ("marry_ready".equals(action2)) {
                handleMarryReady();
            } else if ("start_marry".equals(action2)) {
                handleMarryStart();
            } else if ("choose_lover".equals(action2)) {
                handleChooseLover(jsonObject);
            } else if ("marry_mvp".equals(action2)) {
                handleMarryMvp(jsonObject);
            } else if ("result_public".equals(action2)) {
                handleMarryLoveResult(jsonObject);
            } else if ("marry_add_value".equals(action2)) {
                handleMarryLoverValue(jsonObject);
            } else if ("end_marry".equals(action2)) {
                handleMarryEnd(jsonObject);
            } else if ("marry_over".equals(action2)) {
                handleMarryOver();
            } else if ("change_video_status".equals(action2)) {
                handleRoomVideoCovers(jsonObject);
            } else if ("merry_choose_status".equals(action2)) {
                handleMarryLoversStatus(jsonObject);
            } else if ("emcee_apply".equals(action2)) {
                handleZhuChiApply(jsonObject);
            } else if ("emcee_change".equals(action2)) {
                handleZhuChiChange(jsonObject);
            } else if ("emcee_cancel".equals(action2)) {
                handleZhuChiXiaMai();
            } else if ("PushAdd".equals(action2)) {
                handleRoomPushAdd(jsonObject);
            } else if (("change_room_title").equals(action2)){
                handleRoomSetting(jsonObject);
            }else if("change_room_type".equals(action2)){
                handleVoiceType(jsonObject);
            }else if("create_secret_room".equals(action2)){
                handleSecretRoomCreated(jsonObject);
            }
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Server seat numbers start at 1: 1 gives 0, and 0 gives -1. There is no range check.
     */
    private int indexToZeroBased(int pos) {
        return pos - 1;
    }

    // Skill levels cycle in 30-second steps; returns {level to show, seconds into the current step}.
    private int[] calcShowLevelAndTime(long current, int level, long lasttime) {
        // A level of 0 or less, including an lv that failed to parse, shows {0, 0}. This also
        // keeps the % level below from dividing by zero.
        if (level <= 0) {
            int result[] = new int[2];
            result[0] = 0;
            result[1] = 0;
            return result;
        }
        int stepEach = 30;
        // start is when level 1 began: each earlier level took one 30-unit step, so lasttime 1000
        // at level 3 gives start 940.
        long start = lasttime - (stepEach * (level - 1));
        // With current 1075, timediff is 135 and showtime is 135 % 30 = 15. If current is before
        // start, timediff is negative and Java's % keeps the sign, so showtime is negative too.
        int timediff = (int) (current - start);
        int showtime = timediff % stepEach;

        int try1 = timediff;

        // The completed steps, wrapped by level and made 1-based: 135 / 30 = 4, 4 % 3 = 1, plus 1
        // gives level 2. As time goes on, the shown level keeps cycling through 1 to level.
        int showlevel = (try1 / stepEach) % level + 1;

        int result[] = new int[2];
        result[0] = showlevel;
        result[1] = showtime;
        return result;
    }

    /**
     * The disconnect callback always fires. The viewer and guibin counts are updated only when the
     * message carries them.
     */
    private void handleBye(String touserid, String usernumber, String totalpeople, String guibin_num) {
        if (activity == null) {
            return;
        }
        ByeInfo bye = new ByeInfo();
        bye.setUserid(touserid);
        bye.setUsernumber(usernumber);

        activity.onSomeOneDisConnected(bye);

        if (!StringUtil.isEmptyOrNull(totalpeople)) {
            activity.onViewerCountChanged(totalpeople);
        }

        if (!StringUtil.isEmptyOrNull(guibin_num)) {
            activity.onGuiBinCountChanged(guibin_num);
        }
    }

    private void handleBlockIp() {
        if (activity == null) {
            return;
        }
    }

    /**
     * r holds a ,|-separated record whose leading letters choose the branch. complete is field 7
     * of the dash-separated chatuserinfo, or null when that field is missing; it becomes the
     * sender's anchor level for gifts.
     */
    private void handleGiftResult(JSONObject jsonObject, CostumFlyMsgExtra extra, String message) {
        if (activity == null) {
            return;
        }
        String msg = jsonObject.optString("r");
        String uimg = jsonObject.optString("uimg");
        String uimgh = jsonObject.optString("uimgh");
        String attach = jsonObject.optString("attach");
        String state = jsonObject.optString("state");
        String msgtype = jsonObject.optString("msgtype");
        String complete = null;

        try {
            String chatuserinfo = jsonObject.optString("chatuserinfo");
            String[] strArray = chatuserinfo.split("-");
            complete = strArray[7];
        } catch (Exception e) {
        }
        // Fields read by index: 1 gift image, 2 count, 3 receiver, 4 receiver name, 5 sender
        // id-level, 6 sender name, 7 reward, 8 gift id, 9 flash, 13 sender balance and 14 receiver
        // points. Fields 0, 10 to 12 and 17 are not read. Every field up to 14 must exist, or the
        // record is dropped in handleMessage's catch.
        if (msg.indexOf(CODE_SGG) == 0) {
            String sgg[] = msg.split(",\\|");
            SGGInfo info = new SGGInfo();
            info.setGiftimg(sgg[1]);
            info.setGiftcount(sgg[2]);
            // Only the part before the first dash is kept: "7-x" gives receiver id 7.
            info.setToid(sgg[3].split("-")[0]);
            info.setToname(sgg[4]);

            // Field 5 must contain a dash: "7-12" gives sender id 7 and level 12.
            String[] sggArray = sgg[5].split("-");
            info.setFromid(sggArray[0]);
            info.setFromlevel(sggArray[1]);
            info.setFromlevelanchor(complete);
            info.setFromname(sgg[6]);
            try {
                // The reward is split on a literal pipe: "2|500" gives multiple "2" and money
                // "500". A missing or pipe-less reward leaves both unset.
                String reward[] = sgg[7].split("\\|");
                info.setReward_multiple(reward[0]);
                info.setReward_money(reward[1]);
            } catch (Exception e) {

            }
            info.setGiftid(sgg[8]);
            info.setGiftflash(sgg[9]);

            info.setFromyue(sgg[13]);
            info.setTopoint(sgg[14]);
            try {
                // When toyueadd is absent it stays unset, while the three fields below fall back
                // to EXCEPTION_TEXT.
                info.setToyueadd(sgg[15]);
            } catch (Exception e) {

            }
            try {
                info.setToyue(sgg[16]);
            } catch (Exception e) {
                info.setToyue(EXCEPTION_TEXT);
            }
            try {
                info.setFrombalance2(sgg[18]);
            } catch (Exception e) {
                info.setFrombalance2(EXCEPTION_TEXT);
            }
            try {
                info.setRoomUsersPoint(sgg[19]);
            } catch (Exception e) {
                info.setRoomUsersPoint(EXCEPTION_TEXT);
            }

            info.setImg(uimg);
            info.setImgh(uimgh);
            info.setAttach(attach);

            // Uses the local receive time in milliseconds, not a time from the message.
            long currentMS = DateUtil.getCurrentMS();
            info.setTime(currentMS);

            info.setState(state);
            // The raw message is parsed again with Gson into ImagePath to pick up roadpoints, the
            // key that sendGiftWithRoadPoints writes. A failure is logged and leaves imgspath
            // unset.
            try {
                String gg = message;
                Gson gsonson = new Gson();
                ImagePath imgPathEntity = gsonson.fromJson(gg, ImagePath.class);
                info.imgspath = imgPathEntity.roadpoints;
            } catch (Exception imgPathE) {
                Log.e(TAG, imgPathE.toString(), imgPathE);
            }

            activity.onGetGift(info);
        } else if (msg.indexOf(CODE_SFM) == 0) {
            String sfm[] = msg.split(",\\|");
            SFMInfo info = new SFMInfo();
            // replace removes every "SFM" in the first field, not only the leading one.
            info.setRoomnumber(sfm[0].replace(CODE_SFM, ""));
            info.setMsg(decodeEmoji(sfm[1]));
            info.setFromid(sfm[3]);
            info.setFromname(sfm[4]);

            info.setFromyue(sfm[5]);
            info.setTopoint(sfm[6]);
            try {
                info.setToyue(sfm[7]);
            } catch (Exception e) {
                info.setToyue(EXCEPTION_TEXT);
            }
            try {
                info.setRoomUsersPoint(sfm[8]);
            } catch (Exception e) {
                info.setRoomUsersPoint(EXCEPTION_TEXT);
            }
            info.setExtra(extra);
            info.setState(state);

            activity.onGetFlyMsg(info);
            // When the decoded text contains this fixed phrase, the no-argument onSomeOneKaiShouhu
            // also fires, after onGetFlyMsg.
            if (info.getMsg().contains("开通了守护")) {
                activity.onSomeOneKaiShouhu();
            }
        } else if (msg.indexOf(CODE_END) == 0) {
            // Stops first, so the watchdog's switches are off before onForceClose runs.
            stopConnection();
            activity.onForceClose();
        } else if (msg.indexOf(CODE_SYS2) == 0) {
            String sys[] = msg.split(",\\|");
            SYSInfo info = new SYSInfo();
            info.setMsg(sys[1]);
            info.setNeedTip(true);
            activity.onGetSysMsg(info);
        } else if (msg.indexOf(CODE_SYS) == 0) {
            // Field 1 is required. needTip comes from field 2 being "1", and without field 2 it
            // keeps its default, so "SYS,|hi,|1" gives the text hi with a tip.
            String sys[] = msg.split(",\\|");
            SYSInfo info = new SYSInfo();
            info.setMsg(sys[1]);
            try {
                info.setNeedTip("1".equals(sys[2]));
            } catch (Exception e) {

            }

            activity.onGetSysMsg(info);
            // A fav_add msgtype also triggers onZhuBoFanAdd after the system message.
            if ("fav_add".equals(msgtype)) {
                activity.onZhuBoFanAdd();
            }
        }
    }

    /**
     * Only SAN records from announce are used. The order differs from SFM: here the name is field
     * 2 and the id is field 3. This path reads extra, so it relies on handleMessage's Gson step
     * having succeeded.
     */
    private void handleServiceMsg(String msg, CostumFlyMsgExtra extra, String state) {
        if (activity == null) {
            return;
        }
        if (msg.indexOf(CODE_SAN) == 0) {
            String san[] = msg.split(",\\|");
            SANInfo info = new SANInfo();
            info.setRoomnumber(san[0].replace(CODE_SAN, ""));
            info.setMsg(decodeEmoji(san[1]));
            info.setFromname(san[2]);
            info.setFromid(san[3]);
            info.setFromyue(san[5]);
            info.setTopoint(san[6]);
            try {
                info.setToyue(san[7]);
            } catch (Exception e) {
                info.setToyue(EXCEPTION_TEXT);
            }
            try {
                info.setRoomUsersPoint(san[8]);
            } catch (Exception e) {
                info.setRoomUsersPoint(EXCEPTION_TEXT);
            }
            // When extra has no skip room number, the record's own room number fills it.
            if (StringUtil.isEmptyOrNull(extra.getSkiproomnumber())) {
                extra.setSkiproomnumber(info.getRoomnumber());
            }
            info.setExtra(extra);
            info.setState(state);

            activity.onGetServiceMsg(info);
        }
    }

    /**
     * Maps the user_lianmai_apply fields; the avatar update time is passed on as text.
     */
    private void handleUserLianMaiApply(String usernumber, String userid, String avatar_time, String nickname) {
        if (activity == null) {
            return;
        }
        UserLianMaiApplyInfo info = new UserLianMaiApplyInfo();
        info.userid = userid;
        info.usernumber = usernumber;
        info.nickname = nickname;
        info.update_avatar_time = avatar_time;

        activity.onUserLianMaiApply(info);
    }

    public void handleRoomPushAdd(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        // The callback fires only for a non-empty pushadd; otherwise the message changes nothing.
        String pushadd = jsonObject.optString("pushadd");
        if (!StringUtil.isEmptyOrNull(pushadd)) {
            activity.onGetRoomPushAdd(pushadd);
        }
    }

    public void handleMarryReady() {
        if (activity == null) {
            return;
        }
        activity.onMarryReady();
    }

    public void handleMarryStart() {
        if (activity == null) {
            return;
        }
        activity.onMarryStart();
    }

    /**
     * A missing win object still sends a MarryEndInfo, with its user and gender fields left at
     * their defaults. win's userid and gender fill side A, and love_userid and love_gender fill
     * side B.
     */
    public void handleMarryEnd(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONObject obj = jsonObject.optJSONObject("win");

        MarryEndInfo info = new MarryEndInfo();
        if (obj != null) {
            String giftid = jsonObject.optString("giftid");
            String useridA = obj.optString("userid");
            String genderA = obj.optString("gender");
            String useridB = obj.optString("love_userid");
            String genderB = obj.optString("love_gender");
            info.useridA = useridA;
            info.genderA = genderA;
            info.useridB = useridB;
            info.genderB = genderB;
        }
        activity.onMarryEnd(info);
    }

    public void handleMarryOver() {
        if (activity == null) {
            return;
        }
        activity.onMarryOver();
    }

    /**
     * An absent or empty data array sends nothing. Empty ids inside it are skipped, so a data
     * array of only empty strings sends an empty list.
     */
    public void handleMarryMvp(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return;
        }
        int len = data.length();
        if (len <= 0) {
            return;
        }
        MarryMvpInfo info = new MarryMvpInfo();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            String userid = data.optString(i);
            if (!StringUtil.isEmptyOrNull(userid)) {
                list.add(userid);
            }
        }
        info.mvps = list;

        activity.onMarryMvpInfo(info);
    }

    /**
     * The four team values are passed through as text; a missing data object sends nothing.
     */
    public void handleMarryLoverValue(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        MarryLoverValueInfo info = new MarryLoverValueInfo();
        info.team1value = data.optString("team1");
        info.team2value = data.optString("team2");
        info.team3value = data.optString("team3");
        info.team4value = data.optString("team4");

        activity.onMarryLoverValue(info);
    }

    /**
     * Keeps only entries that have both userid and love_userid. An empty or fully filtered data
     * array still sends a result with an empty list, while a missing one sends nothing.
     */
    public void handleMarryLoveResult(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return;
        }
        int len = data.length();
        MarryLoveResultInfo resultInfo = new MarryLoveResultInfo();
        ArrayList<MarryLoveResultInfo.LoverInfo> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj != null) {
                String userid_a = obj.optString("userid");
                if (!StringUtil.isEmptyOrNull(userid_a)) {
                    String userid_b = obj.optString("love_userid");
                    if (!StringUtil.isEmptyOrNull(userid_b)) {

                        String gender_a = obj.optString("gender");
                        String gender_b = obj.optString("love_gender");
                        MarryLoveResultInfo.UserInfo A = new MarryLoveResultInfo.UserInfo();
                        A.userid = userid_a;
                        A.gender = gender_a;
                        MarryLoveResultInfo.UserInfo B = new MarryLoveResultInfo.UserInfo();
                        B.userid = userid_b;
                        B.gender = gender_b;

                        MarryLoveResultInfo.LoverInfo userInfo = new MarryLoveResultInfo.LoverInfo();
                        userInfo.userA = A;
                        userInfo.userB = B;
                        list.add(userInfo);
                    }
                }
            }
        }
        resultInfo.lovers = list;

        activity.onMarryLoverResult(resultInfo);

    }

    /**
     * Gives one boolean per entry, kept in position: ["1","0",""] gives [true, false, false]. An
     * absent or empty data array sends nothing.
     */
    public void handleMarryLoversStatus(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return;
        }
        int len = data.length();
        if (len <= 0) {
            return;
        }
        ArrayList<Boolean> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            String status = data.optString(i);
            if ("1".equals(status)) {
                list.add(true);
            } else {
                list.add(false);
            }
        }
        activity.onMarryLoversStatus(list);
    }

    public void handleZhuChiXiaMai() {
        if (activity == null) {
            return;
        }
        activity.onZhuChiXiaMai();
    }

    /**
     * The whole chatuserinfo text becomes the sender id without splitting, unlike the public
     * message path.
     */
    private void handlePrivateMessage(String chatuserinfo, String msg, Object font) {
        if (activity == null) {
            return;
        }
        PrivateMsg info = new PrivateMsg();
        info.setFromid(chatuserinfo);
        info.setContent(decodeEmoji(msg));
        activity.onGetPrivateMessage(info);
    }

    /**
     * A missing or empty users array reaches onTopUserChange as null, not as an empty list.
     * Entries that are not objects are skipped.
     */
    private void handleTopUsers(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        JSONArray users = jsonObject.optJSONArray("users");
        ArrayList<RoomTopUser> list = null;
        if (users != null && users.length() != 0) {
            list = new ArrayList<>();
            int len = users.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject item_obj = users.getJSONObject(i);
                    RoomTopUser topUser = new RoomTopUser();
                    topUser.userid = item_obj.optString("userid");
                    topUser.guard = item_obj.optString("guard");
                    topUser.guizhu = item_obj.optString("guizhu");
                    topUser.top3 = item_obj.optString("top3");
                    list.add(topUser);
                } catch (JSONException e) {

                }

            }
        }
        activity.onTopUserChange(list);
    }

    /**
     * Same per-entry mapping as handleTopUsers, used for the PK value and PK end lists. Entries
     * that are not objects are skipped.
     */
    private ArrayList<RoomTopUser> parseTopUsers(JSONArray users) {
        ArrayList<RoomTopUser> list;
        if (users != null && users.length() != 0) {
            list = new ArrayList<>();
            int len = users.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject item_obj = users.getJSONObject(i);
                    RoomTopUser topUser = new RoomTopUser();
                    topUser.userid = item_obj.optString("userid");
                    topUser.guard = item_obj.optString("guard");
                    topUser.guizhu = item_obj.optString("guizhu");
                    topUser.top3 = item_obj.optString("top3");
                    list.add(topUser);
                } catch (JSONException e) {

                }
            }
        } else {
            // A null list here travels into PKValueInfo and PKEndInfo unchanged, so receivers must
            // expect null for a side with no top users.
            list = null;
        }
        return list;
    }

    private void handleEndPayMode() {
        if (activity == null) {
            return;
        }
        activity.onEndPayMode();
    }

    /**
     * double_time exists only in this variant; the from and to videos exist only in the pc
     * variant.
     */
    private void handlePkStart(String from, String to, String time, String faqiren_nickname, String jieshouren_nickname, String double_time) {
        if (activity == null) {
            return;
        }
        PKStartInfo info = new PKStartInfo();
        info.from = from;
        info.to = to;
        info.time = time;
        info.double_time = double_time;
        info.from_nickname = faqiren_nickname;
        info.to_nickname = jieshouren_nickname;
        info.isPC = false;
        activity.onGetPKStart(info);
    }

    private void handlePkStartPc(String from, String to, String time, String faqiren_nickname, String jieshouren_nickname, String faqiren_video, String jieshouren_video) {
        if (activity == null) {
            return;
        }
        PKStartInfo info = new PKStartInfo();
        info.from = from;
        info.to = to;
        info.time = time;
        info.from_nickname = faqiren_nickname;
        info.to_nickname = jieshouren_nickname;
        info.from_video = faqiren_video;
        info.to_video = jieshouren_video;
        info.isPC = true;
        activity.onGetPKStart(info);
    }

    /**
     * data is JSON text that Gson parses into WelcomInfo. topinfo is optional.
     */
    private void handleWelcome(String roomnumber, String viewerCount, String welcom_msg, String totalpeople, String guibin_num, String uimg, String uimgh, JSONObject topinfo_obj) {
        if (activity == null) {
            return;
        }
        // If the parse fails, the join callback is skipped, but the viewer and guibin counts below
        // are still updated, because they sit outside this try.
        try {
            Gson gson = new Gson();
            Type type = new WelcomInfoType(this).getType();
            WelcomInfo info = gson.fromJson(welcom_msg, type);
            info.setImg(uimg);
            info.setImgh(uimgh);
            info.source = roomnumber;
            if (topinfo_obj != null) {
                TopInfo topInfo = new TopInfo();
                topInfo.msg = topinfo_obj.optString("msg");
                topInfo.top = topinfo_obj.optString("top");
                info.setTopinfo(topInfo);
            }
            activity.onSomeOneConnected(info);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        if (!StringUtil.isEmptyOrNull(totalpeople)) {
            activity.onViewerCountChanged(totalpeople);
        }

        if (!StringUtil.isEmptyOrNull(guibin_num)) {
            activity.onGuiBinCountChanged(guibin_num);
        }
    }

    /**
     * from, fromnickname, to and tonickname are all required; the two avatar update times may be
     * empty.
     */
    public void handleSomeOneKaiShouhu(JSONObject jsonObject) {
        String from = jsonObject.optString("from");
        if (StringUtil.isEmptyOrNull(from)) {
            return;
        }
        String fromnickname = jsonObject.optString("fromnickname");
        if (StringUtil.isEmptyOrNull(fromnickname)) {
            return;
        }
        String to = jsonObject.optString("to");
        if (StringUtil.isEmptyOrNull(to)) {
            return;
        }
        String tonickname = jsonObject.optString("tonickname");
        if (StringUtil.isEmptyOrNull(tonickname)) {
            return;
        }

        String fromavatarupdatetime = jsonObject.optString("fromavatarupdatetime");
        String toavatarupdatetime = jsonObject.optString("toavatarupdatetime");

        KaiShouHuInfo info = new KaiShouHuInfo();
        info.fromuserid = from;
        info.fromnickname = fromnickname;
        info.fromavatarupdatetime = fromavatarupdatetime;
        info.touserid = to;
        info.tonickname = tonickname;
        info.toavatarupdatetime = toavatarupdatetime;

        activity.onSomeOneKaiShouhu(info);
    }

    private void handleWanApply(String id, String title, String introduce, String money, String nickname, String userid, String avatar) {
        if (activity == null) {
            return;
        }
        WanApplyInfo info = new WanApplyInfo();
        info.setId(id);
        info.setTitle(title);
        info.setIntroduce(introduce);
        info.setMoney(money);
        info.setNickname(nickname);
        info.setUserid(userid);
        info.setAvatar(avatar);

        activity.onGetWanApply(info);
    }

    /**
     * Replaces the receiver of all later callbacks. With null, the handlers that check it return
     * without effect, while the socket keeps running.
     */
    public void setActivity(RoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Same message as sendPkRefuse, plus type luandou.
     */
    public void sendPkRefuseToZhubo(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_refuse");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
                jsonObject.put("type", "luandou");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The pattern shared by the sends below: when the client is null or not open, nothing is sent
     * and nothing is reported. A JSONException while building is ignored, and the object built so
     * far is still sent.
     */
    public void sendPkRefuse(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_refuse");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * pk_agree without a type; sendLuandouPkAgree sends the same action with type luandou.
     */
    public void sendPkAgree(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_agree");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Answers a PK on the RTC route (during RTC time): the PK starts as pk_start_pc, with each
     * room's RTC channel as its video.
     */
    public void sendRtcPkApply(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_agree_pc");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Same as sendRtcPkApply, plus type "luandou".
     */
    public void sendRtcTeamPkApply(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_agree_pc");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
                jsonObject.put("type", "luandou");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Only userid is sent. handleMessage's switchChat branch calls handleSwitchChat for the same
     * action name.
     */
    public void sendSwitchChat(String uuid, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "switchChat");
                jsonObject.put("userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Records the close with the latest connectTime, the url and the room number even when no
     * activity is attached. code and remote are turned into text for the recorder, and only the
     * alert needs an activity.
     */
    void reportSocketClose(int code, String reason, boolean remote) {
        //日志记录
        SocketLogRecorder.getInstance(application)
                .recordSocketClose(connectTime, versionName, channelName, url, roomNumber, String.valueOf(code), reason, String.valueOf(remote));
        if (activity == null) {
            return;
        }
        showAlert(activity.getResources().getString(R.string.socket_close_tip));
    }

    /**
     * Sets the helper's own flag, which is separate from the watchdog's setReconnectEnabled.
     */
    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    /**
     * team_pk_id is left out when pkid is empty. sendJoinBlueTeam differs only in sending team
     * blue.
     */
    public void sendJoinRedTeam(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_join_team");
                if (!StringUtil.isEmptyOrNull(pkid)) {
                    jsonObject.put("team_pk_id", pkid);
                }
                jsonObject.put("team", "red");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendJoinBlueTeam(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_join_team");
                if (!StringUtil.isEmptyOrNull(pkid)) {
                    jsonObject.put("team_pk_id", pkid);
                }
                jsonObject.put("team", "blue");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * A bare team_pk_ready. startRoomPk sends the same action with team_pk_id and roomnumber.
     */
    public void sendTeamPkReady() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_ready");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Starts the room's team PK (pk_type 0): the room's members get team_pk_ready.
     */
    public void startRoomPk(String roomnumber, String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_ready");
                jsonObject.put("team_pk_id", pkid);
                jsonObject.put("roomnumber", roomnumber);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * team_pk_end with the PK id. The inbound team_pk_end is parsed by handleTeamPkEnd.
     */
    public void sendTeamPkEnd(String pkid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_end");
                jsonObject.put("team_pk_id", pkid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The timeposition argument goes out as time_length, next to the room number.
     */
    public void sendTeamPkStart(String timeposition, String roomnumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_start");
                jsonObject.put("time_length", timeposition);
                jsonObject.put("roomnumber", roomnumber);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Sent with no fields. The inbound team_pk_over calls handleTeamPkOver.
     */
    public void sendTeamPkOver() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "team_pk_over");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * pk_over without fields; the inbound pk_over goes to handlePkOver.
     */
    public void sendPkOver() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_over");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The marry sends carry no fields. The inbound names in handleMessage are marry_ready,
     * start_marry, end_marry and marry_over.
     */
    public void sendMarryReady() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "marry_ready");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMarryOver() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "marry_over");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Sends marry_end, whereas the inbound handler matches end_marry.
     */
    public void sendMarryEnd() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "marry_end");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendStartMarry() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "start_marry");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Sends public_result, whereas handleMessage matches result_public for the lover results.
     */
    public void sendPublicResult() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "public_result");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * emcee_apply and emcee_cancel go out bare. The same names come in through handleZhuChiApply
     * and handleZhuChiXiaMai.
     */
    public void sendEmceeApply() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "emcee_apply");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendEmceeCancel() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "emcee_cancel");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Inbound side of change_room_title. pwdstatus decides whether the password changed.
     */
    public void handleRoomSetting(JSONObject jsonObject) {
        if (activity == null) {
            return;
        }
        String title = jsonObject.optString("title");
        String intro = jsonObject.optString("intro");
        String pwdStatus = jsonObject.optString("pwdstatus");
        RoomSettingInfo info = new RoomSettingInfo();
        info.showtitle = title;
        info.roomprofile = intro;
        // "-1" gives changed with no new password, "0" gives unchanged, and "1" gives changed with
        // pwdnew. Any other value leaves both fields at their defaults.
        if ("-1".equals(pwdStatus)) {
            info.pwdchanged = true;
            info.pwdnew = null;
        } else if ("0".equals(pwdStatus)) {
            info.pwdchanged = false;
        } else if ("1".equals(pwdStatus)) {
            info.pwdchanged = true;
            info.pwdnew = jsonObject.optString("pwdnew");
        }
        activity.onRoomSettingChange(info);
    }

    /**
     * accept_addtime with result "1"; sendRejectAddTime sends the same action with result "0".
     */
    public void sendAcceptAddTime(String pk_id) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "accept_addtime");
                jsonObject.put("team_pk_id", pk_id);
                jsonObject.put("result", "1");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendRejectAddTime(String pk_id) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "accept_addtime");
                jsonObject.put("team_pk_id", pk_id);
                jsonObject.put("result", "0");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }


    /**
     * apply_addtime carries only the PK id. Incoming apply_addtime messages are parsed by
     * handleTeamPkTimeAddApply.
     */
    public void sendApplyAddTime(String pk_id) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "apply_addtime");
                jsonObject.put("team_pk_id", pk_id);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * time_add, with the PK id and the room number.
     */
    public void sendTimeAdd(String roomnumber, String pk_id) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "time_add");
                jsonObject.put("team_pk_id", pk_id);
                jsonObject.put("roomnumber", roomnumber);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Sent inside clientAction. When video_start or video_stop comes back as an action,
     * dispatchFlyMsg calls onVideoRestart or onVideoPause.
     */
    public void sendVideoStart() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "clientAction");
                jsonObject.put("action", ACTION_VIDEO_START);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendVideoStop() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "clientAction");
                jsonObject.put("action", ACTION_VIDEO_STOP);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The inbound change_video_status is parsed by handleRoomVideoCovers into roomnumber and
     * coverpath pairs.
     */
    public void sendChangeVideoStatus(String roomnumber, String coverurl) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "change_video_status");
                jsonObject.put("roomnumber", roomnumber);
                jsonObject.put("coverpath", coverurl);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The field names match the ones handleMessage reads for user_lianmai_apply, plus to_userid
     * for the target.
     */
    public void sendUserLianMaiApply(String toUserId, String usernumber, String userId, String updatetime, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "user_lianmai_apply");
                jsonObject.put("to_userid", toUserId);
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("from_userid", userId);
                jsonObject.put("from_avatar_update_time", updatetime);
                jsonObject.put("from_nickname", nickname);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The anchor invites the user to co-host: the user gets the co-host request
     * (user_lianmai_apply) of the anchor, with the invited user's nickname.
     */
    public void sendUserInvite(String roomnumber, String nickname, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "user_lianmai_apply");
                jsonObject.put("to_userid", userid);
                jsonObject.put("to_nickname", nickname);
                // The sender fields come from the helper's own identity, set before connect, not
                // from the arguments.
                jsonObject.put("from_usernumber", userNumber);
                jsonObject.put("from_userid", userId);
                jsonObject.put("from_nickname", this.nickname);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * micOpt lianmai_apply, sending only usernumber.
     */
    public void sendLianMaiApply(String customcastid, String usernumber, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_apply");
                jsonObject.put("usernumber", usernumber);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * lianmai_ann without a user; sendLianMaiAnnounceFor adds usernumber.
     */
    public void sendLianMaiAnnounce(String customcastid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_ann");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendLianMaiAnnounceFor(String customcastid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_ann");
                jsonObject.put("usernumber", usernumber);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * lianmai_info with position agree; sendLianMaiDissent sends the same with position dissent.
     */
    public void sendLianMaiAgree(String customcastid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_info");
                jsonObject.put("usernumber", usernumber);
                jsonObject.put("position", "agree");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendLianMaiDissent(String customcastid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_info");
                jsonObject.put("usernumber", usernumber);
                jsonObject.put("position", "dissent");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * lianmai_end without a user; sendLianMaiEndFor adds usernumber.
     */
    public void sendLianMaiEnd() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_end");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendLianMaiEndFor(String customcastid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "micOpt");
                jsonObject.put("action", "lianmai_end");
                jsonObject.put("usernumber", usernumber);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * microom_agree for from_userid with status "0"; sendMicAccept sends status "1".
     */
    public void sendMicRefuse(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_agree");
                jsonObject.put("from_userid", userid);
                jsonObject.put("status", "0");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMicAccept(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_agree");
                jsonObject.put("from_userid", userid);
                jsonObject.put("status", "1");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The plain microom_apply. The variants below add pos and from_gender, pos only, or
     * from_gender always, and setMicUser sends the same action with only from_userid.
     */
    public void sendMicApply(String usernumber, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_apply");
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("from_nickname", nickname);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * pos and from_gender are each added only when non-empty.
     */
    public void sendMicApplyFull(String usernumber, String nickname, String position, String gender) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_apply");
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("from_nickname", nickname);
                if (!StringUtil.isEmptyOrNull(position)) {
                    jsonObject.put("pos", position);
                }
                if (!StringUtil.isEmptyOrNull(gender)) {
                    jsonObject.put("from_gender", gender);
                }
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMicApplyWithPos(String usernumber, String nickname, String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_apply");
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("from_nickname", nickname);
                if (!StringUtil.isEmptyOrNull(position)) {
                    jsonObject.put("pos", position);
                }
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * from_gender is put even when empty, unlike sendMicApplyFull.
     */
    public void sendMicApplyWithGender(String usernumber, String nickname, String gender) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_apply");
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("from_nickname", nickname);
                jsonObject.put("from_gender", gender);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * onetoone_switch_video with status on; the off variant follows. The inbound onetoone_video
     * goes to handleOtoVideo with the same on and off values.
     */
    public void sendOtoVideoOn() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "onetoone_switch_video");
                jsonObject.put("status", "on");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendOtoVideoOff() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "onetoone_switch_video");
                jsonObject.put("status", "off");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * onetoone_agree with status "1"; sendOtoRefuse sends "0".
     */
    public void sendOtoAccept() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "onetoone_agree");
                jsonObject.put("status", "1");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendOtoRefuse() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "onetoone_agree");
                jsonObject.put("status", "0");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * pk_finish without fields; sendPkFinishTimeout sends pk_finish_timeout.
     */
    public void sendPkFinish() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_finish");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendPkFinishTimeout() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_finish_timeout");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * A clientAction add_fav; usernumber and nickname are each sent only when non-empty.
     */
    public void sendAddFav(String usernumber, String nickname) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "clientAction");
                jsonObject.put("action", "add_fav");
                if (!StringUtil.isEmptyOrNull(usernumber)) {
                    jsonObject.put("usernumber", usernumber);
                }
                if (!StringUtil.isEmptyOrNull(nickname)) {
                    jsonObject.put("nickname", nickname);
                }
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The argument goes out as xiamai_usernumber. downMic uses the same microom_cancel action
     * keyed by pos instead.
     */
    public void sendMicCancel(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_cancel");
                jsonObject.put("xiamai_usernumber", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * microom_top_wait and, below, microom_remove_wait each carry only a userid.
     */
    public void sendMicTopWait(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_top_wait");
                jsonObject.put("userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMicRemoveWait(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_remove_wait");
                jsonObject.put("userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * kickOut with only the userid. The inbound kickOut is read by handleKickOut.
     */
    public void sendKickOut(String usernumber, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "kickOut");
                jsonObject.put("userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * A host forbids the user to speak in the room: the server refuses their chat from then on.
     */
    public void sendForbidSpeak(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "forbidSpeak");
                jsonObject.put("userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * removeBlack with the userid.
     */
    public void sendRemoveBlack(String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "removeBlack");
                jsonObject.put("userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * microom_move with the target pos as text.
     */
    public void sendMicMove(String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_move");
                jsonObject.put("pos", position);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * mute "1" here and "0" in sendMicUnmute, matching the "1" test in handleMicMute.
     */
    public void sendMicMute(String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_mute");
                jsonObject.put("pos", position);
                jsonObject.put("mute", "1");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMicUnmute(String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_mute");
                jsonObject.put("pos", position);
                jsonObject.put("mute", "0");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * microom_lock with pos. The inbound microom_lock and microom_unlock go to handleMicLock and
     * handleMicUnlock.
     */
    public void sendMicLock(String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_lock");
                jsonObject.put("pos", position);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMicUnlock(String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_unlock");
                jsonObject.put("pos", position);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * A host takes the user on the seat off the mic.
     */
    public void downMic(String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_cancel");
                jsonObject.put("pos", position);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * A host puts the member (by userid) on a free seat of the room.
     */
    public void setMicUser(String roomNumber, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_apply");
                jsonObject.put("from_userid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Asks the server for the room's seats again (change_room_type and microom_status).
     */
    public void requestRefresh() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_refresh");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * voice "0" here and "1" in sendMicVoiceOn, matching the "1" test in handleMicVoice.
     */
    public void sendMicVoiceOff(String usernumber, String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_uservoice");
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("pos", position);
                jsonObject.put("voice", "0");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendMicVoiceOn(String usernumber, String position) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "microom_uservoice");
                jsonObject.put("from_usernumber", usernumber);
                jsonObject.put("pos", position);
                jsonObject.put("voice", "1");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * sendKickback with touserid only. Results come back as kickbackResult or sendKickbackFail.
     */
    public void sendKickback(String userid, String usernumber) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendKickback");
                jsonObject.put("touserid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * end_pay_mode and begin_pay_mode go out bare. The inbound beginPayMode and endPayMode use
     * different spellings.
     */
    public void sendEndPayMode() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "end_pay_mode");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendBeginPayMode() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "begin_pay_mode");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Delegates with null road points, so the roadpoints key is left out.
     */
    public void sendGift(String giftId, int giftNum, int attach, String toUserId, String toUserName, String fromUserId, String fromUserName, String giftWords, String showId, String reserved) {
        sendGiftWithRoadPoints(giftId, giftNum, attach, toUserId, toUserName, fromUserId, fromUserName, giftWords, showId, reserved, null);
    }

    /**
     * giftnum is a number in the JSON, while attach, when sent, is text.
     */
    public void sendGiftWithRoadPoints(String giftId, int giftNum, int attach, String toUserId, String toUserName, String fromUserId, String fromUserName, String giftWords, String showId, String reserved, ArrayList<ArrayList<Float>> roadPoints) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendGift");
                jsonObject.put("giftid", giftId);
                jsonObject.put("giftnum", giftNum);
                jsonObject.put("giftwords", giftWords);
                jsonObject.put("touserid", toUserId);
                jsonObject.put("showid", showId);
                jsonObject.put("tousername", toUserName);
                jsonObject.put("fromuserid", fromUserId);
                jsonObject.put("fromusername", fromUserName);
                // sofaid is always sent as the number 0.
                jsonObject.put("sofaid", 0);
                // attach is added only when positive: 3 is sent as "3", and 0 or less is omitted.
                if (attach > 0) {
                    jsonObject.put("attach", "" + attach);
                }
                // Only the first two values of each point are sent, so every point needs at least
                // two. For [[10.0,20.0],[30.0,40.0]], roadpoints becomes
                // [[10.0,20.0],[30.0,40.0]].
                if (!ListUtil.isEmptyOrNull(roadPoints)) {
                    JSONArray array = new JSONArray();
                    for (ArrayList<Float> point : roadPoints) {
                        JSONArray point_array = new JSONArray();
                        point_array.put(point.get(0));
                        point_array.put(point.get(1));
                        array.put(point_array);
                    }
                    jsonObject.put("roadpoints", array);
                }
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Fixed-gift shortcut: gift id "90" (and "65" and "3" below), count 1, no attach and no road
     * points.
     */
    public void sendGiftPreset90(String toUserId, String toUserName, String fromUserId, String fromUserName, String giftWords, String showId, String reserved) {
        sendGift("90", 1, 0, toUserId, toUserName, fromUserId, fromUserName, giftWords, showId, reserved);
    }

    public void sendGiftPreset65(String toUserId, String toUserName, String fromUserId, String fromUserName, String giftWords, String showId, String reserved) {
        sendGift("65", 1, 0, toUserId, toUserName, fromUserId, fromUserName, giftWords, showId, reserved);
    }

    public void sendGiftPreset3(String toUserId, String toUserName, String fromUserId, String fromUserName, String giftWords, String showId, String reserved) {
        sendGift("3", 1, 0, toUserId, toUserName, fromUserId, fromUserName, giftWords, showId, reserved);
    }

    /**
     * change_room_type with the given type. The inbound change_room_type is parsed by
     * handleVoiceType.
     */
    public void sendChangeRoomType(String type) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "change_room_type");
                jsonObject.put("type", type);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * type secretchat, with invite only when non-empty.
     */
    public void sendChangeRoomToSecretChat(String invite, boolean payByShare) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "change_room_type");
                jsonObject.put("type", "secretchat");
                if (!StringUtil.isEmptyOrNull(invite)){
                    jsonObject.put("invite",invite);
                }
                // paymode is "1" when payByShare is true and "2" otherwise.
                jsonObject.put("paymode", payByShare ? "1" : "2");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Sends the title, intro, pwdstatus and showercateid as given.
     */
    public void sendChangeRoomSetting(ChangeRoomSettingData data) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "change_room_title");
                jsonObject.put("title", data.showtitle);
                jsonObject.put("intro", data.roomprofile);
                jsonObject.put("pwdstatus", data.pwdstatus);
                jsonObject.put("showercateid", data.cateid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }

        // A second, separate message, guarded by its own open check inside sendChangeRoomType.
        if (data.roomtypechanged) {
            sendChangeRoomType(data.roomtype);
        }
    }

    /**
     * pk_tozhubo with faqiren, jieshouren and time. The luandou and same-city variants below add
     * type luandou or samecity "1".
     */
    public void sendPkToZhubo(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_tozhubo");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Invites another anchor to a PK by their room number (to); a userid, when not empty, goes
     * with it as jieshouren_userid.
     */
    public void sendPkInvite(String from, String userid, String to) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_tozhubo");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                if (!StringUtil.isEmptyOrNull(userid)) {
                    jsonObject.put("jieshouren_userid", userid);
                }
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Same as sendPkToZhubo, plus type luandou.
     */
    public void sendLuandouPkToZhubo(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_tozhubo");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
                jsonObject.put("type", "luandou");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendLuandouPkAgree(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_agree");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
                jsonObject.put("type", "luandou");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Same as sendPkToZhubo, plus samecity "1".
     */
    public void sendPkToZhuboSameCity(String from, String to, String time) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "pk_tozhubo");
                jsonObject.put("faqiren", from);
                jsonObject.put("jieshouren", to);
                jsonObject.put("time", time);
                jsonObject.put("samecity", "1");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * hongbao with action fa; n, p, word and type go out as par1 to par4.
     */
    public void sendRedPack(String sb, String n, String p, String word, String type) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "hongbao");
                jsonObject.put("action", "fa");
                jsonObject.put("par1", n);
                jsonObject.put("par2", p);
                jsonObject.put("par3", word);
                jsonObject.put("par4", type);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * hongbao with action qiang; d goes out as par1, and par3 and par4 are always empty.
     */
    public void sendGrabRedPack(String p, String d, boolean autograb) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "hongbao");
                jsonObject.put("action", "qiang");
                jsonObject.put("par1", d);
                // par2 is "share" for an automatic grab and empty otherwise.
                if (autograb) {
                    jsonObject.put("par2", "share");
                } else {
                    jsonObject.put("par2", "");
                }
                jsonObject.put("par3", "");
                jsonObject.put("par4", "");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Always addressed to ALL, with special characters encoded as <{uXXXX}> markers. The inbound
     * getMessage is decoded by handlePublicMessage.
     */
    public void sendPublicMessage(String msg) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendMessage");
                jsonObject.put("to", "ALL");
                jsonObject.put("msg", encodeEmoji(msg));
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * to is the target userid; the text is emoji-encoded like the public message.
     */
    public void sendPrivateMessage(String userid, String msg) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendPrivateMessage");
                jsonObject.put("to", userid);
                jsonObject.put("msg", encodeEmoji(msg));
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Prefixes the text with "SYS,|", the layout handleGiftResult reads: "hi" becomes "SYS,|hi",
     * which splits into SYS and hi.
     */
    public void sendSystemMessage(String msg) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendMessage");
                jsonObject.put("msg", "SYS,|" + msg);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Prefixes the text with "GLBSYS,|". handleGiftResult has no branch for that prefix.
     */
    public void sendGlobalSystemMessage(String msg) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendMessage");
                jsonObject.put("msg", "GLBSYS,|" + msg);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * wan_fromuser with only the id.
     */
    public void sendWanFromUser(String id) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "wan_fromuser");
                jsonObject.put("id", id);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * wan_fromshow with the id, the show user's id as userid, the title and the money.
     */
    public void sendWanFromShow(String id, String showuserid, String title, String money) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "wan_fromshow");
                jsonObject.put("id", id);
                jsonObject.put("userid", showuserid);
                jsonObject.put("title", title);
                jsonObject.put("money", money);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * start_secret_chat goes out bare; end_secret_chat follows.
     */
    public void sendStartSecretChat() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "start_secret_chat");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    public void sendEndSecretChat() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "end_secret_chat");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * Sends the bare END text. handleGiftResult stops the connection when an r value starts with
     * END.
     */
    public void sendEndMessage() {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "sendMessage");
                jsonObject.put("msg", "END");
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    /**
     * The userid goes out as currentOptUid. The inbound setadminadd and setadmindel actions are
     * handled in dispatchFlyMsg.
     */
    public void sendSetAdmin(String name, String userid) {
        if (socketClient != null && socketClient.isOpen()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action2", "setadmin");
                jsonObject.put("action", "setadmin");
                jsonObject.put("currentOptUid", userid);
            } catch (JSONException e) {
            }
            String send_msg = jsonObject.toString();
            socketClient.send(send_msg);
            Log.d(TAG, "send_msg: ->" + send_msg);
        }
    }

    // Replaces every <{uXXXX}> marker with the character of that hex code point.
    public String decodeEmoji(String message) {
        // The reluctant .+? stops at the first "}>", so two markers side by side stay separate
        // matches.
        String pattern = "\\<\\{u(.+?)\\}\\>";
        List<String> reacts = extractMatches(message, pattern);
        for (String unicode : reacts) {
            // Rebuilds the full marker text so that replace targets exactly that marker.
            String teReact = "<{u" + unicode + "}>";
            // The inner text is read as hex, so "1f600" and "1F600" both give 0x1F600. Text that
            // is not hex throws NumberFormatException to the caller.
            int code = Integer.parseInt(new String(unicode), 16);
            char[] emoji = Character.toChars(code);
            // replace swaps every copy of the marker at once, so a repeated marker is simply found
            // again with nothing left to replace.
            message = message.replace(teReact, String.valueOf(emoji));
        }
        return message;
    }

    // Replaces emoji and other special code points with <{uXXXX}> markers.
    public String encodeEmoji(String message) {
        // A null message returns null; any other message is rebuilt one code point at a time.
        if (message == null) {
            return null;
        } else {
            int codePointCount = message.codePointCount(0, message.length());
            StringBuilder sb = new StringBuilder(message.length());
            for (int i = 0; i < codePointCount; i++) {
                // Finds the char offset of the i-th code point, so a surrogate pair counts as one
                // step.
                int offset = message.offsetByCodePoints(0, i);
                int codePoint = message.codePointAt(offset);
                // A flagged code point becomes a lowercase hex marker: "a😀" becomes "a<{u1f600}>".
                if (isEmojiCodePoint(codePoint)) {
                    String hex = Integer.toHexString(codePoint);
                    sb.append("<{u");
                    sb.append(hex);
                    sb.append("}>");
                } else {
                    // Only code points below 0x10000 reach this branch, because all higher ones
                    // are flagged, so the char cast loses nothing.
                    sb.append((char) codePoint);
                }
            }
            return sb.toString();
        }
    }

    private boolean isEmojiCodePoint(int cp) {
        // Flags the listed BMP ranges plus every code point from 0x10000 up. Plain ASCII and CJK
        // text pass through unchanged.
        return (cp >= 0x2600 && cp <= 0x27BF)
                || cp == 0x303D
                || cp == 0x2049
                || cp == 0x203C
                || (cp >= 0x2000 && cp <= 0x200F)
                || (cp >= 0x2028 && cp <= 0x202F)
                || cp == 0x205F
                || (cp >= 0x2065 && cp <= 0x206F)
                || (cp >= 0x2100 && cp <= 0x214F)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0x2900 && cp <= 0x297F)
                || (cp >= 0x3200 && cp <= 0x32FF)
                || (cp >= 0xD800 && cp <= 0xDFFF)
                || (cp >= 0xE000 && cp <= 0xF8FF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || (cp >= 0x10000);
    }

    /**
     * Collects capture group 1 of each match in order, so the pattern must have at least one
     * group.
     */
    public List<String> extractMatches(String message, String pattern) {
        List<String> expressions = new ArrayList<>();
        // Compiles the pattern again on each call; a null message throws NullPointerException.
        Matcher mat = Pattern.compile(pattern).matcher(message);
        while (mat.find()) {
            String match = mat.group(1);
            expressions.add(match);
        }
        return expressions;
    }

    final void handleNoop() {
       /* no op*/
    }

    private void handleIgnoredMessage(String message) {
    }

    /**
     * action picks the branch, and data is the payload text. Unknown actions and UAA do nothing.
     */
    private void dispatchFlyMsg(String action, String data, CostumFlyMsgExtra extra) {
        if (activity == null) {
            return;
        }
        // action comes from optString and is never null, so the String switch cannot throw on it.
        switch (action) {
            case ACTION_VIDEO_START:
                activity.onVideoRestart();
                break;
            case ACTION_VIDEO_STOP:
                activity.onVideoPause();
                break;

            case CODE_ULT:
                // Dash-separated: field 1 is the level, 2 the user id, 3 the nickname, and 4 an
                // optional tip. A shorter data throws out to handleMessage's catch.
                String[] ultArr = data.split("-");
                if (ultArr != null) {
                    ULTInfo info = new ULTInfo();
                    info.setCurrentlevel(ultArr[1]);
                    info.setUserid(ultArr[2]);
                    info.setNickname(ultArr[3]);
                    try {
                        info.setTip(ultArr[4]);
                    } catch (Exception e) {
                    }
                    activity.onUlt(info);
                }
                break;
            case CODE_HBF:
                try {
                    // data is "time,|{json}": for "123,|{...}", time is "123" and the JSON starts
                    // two characters after the separator.
                    int separatorIndex = data.indexOf(",|");
                    String time = data.substring(0, separatorIndex);
                    // A data with no ",|" gives index -1, which makes substring throw a
                    // RuntimeException; this catch does not handle it, but handleMessage's does.
                    JSONObject jsonObject = new JSONObject(data.substring(separatorIndex + 2, data.length()));
                    // Only code 200 produces a red pack; any other code is dropped silently.
                    if (jsonObject.optInt("code") == 200) {
                        String ann = jsonObject.optString("ann");
                        String balance = jsonObject.optString("balance");
                        String uuid = jsonObject.optString("uuid");
                        String isbroadcast = jsonObject.optString("isbroadcast");
                        String roomnumber = jsonObject.optString("roomnumber");

                        // ann is ,|-separated: field 0 is the sender name, 2 the sender id and 3
                        // the words; field 1 is not read.
                        String[] anns = ann.split(",\\|");
                        HBFInfo info = new HBFInfo();
                        info.setTime(time);
                        info.setFromname(anns[0]);
                        info.setFromid(anns[2]);
                        info.setWord(anns[3]);
                        info.setUuid(uuid);
                        info.setFromyue(balance);

                        info.setRoomnumber(roomnumber);
                        // This reads extra, so it relies on handleMessage's Gson step having
                        // succeeded. The red pack's room number fills an empty skip room number.
                        if (StringUtil.isEmptyOrNull(extra.getSkiproomnumber())) {
                            extra.setSkiproomnumber(info.getRoomnumber());
                        }
                        info.setExtra(extra);

                        // Only "0" counts as a room red pack; any other value, including an empty
                        // one, goes to the service callback.
                        if (isbroadcast.equals("0")) {
                            info.setService(false);
                            activity.onGetRedPack(info);
                        } else {
                            info.setService(true);
                            activity.onGetServiceRedPack(info);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.toString(), e);
                }

                break;
            case CODE_HBQ:
                // Field 0 is the user name, 1 the amount taken and 2 the user id; all three must
                // exist.
                String[] hbqs = data.split(",\\|");

                HBQInfo info = new HBQInfo();
                info.setUsername(hbqs[0]);
                info.setUserid(hbqs[2]);
                info.setGet(hbqs[1]);

                activity.onTakeRedPackResult(info);
                break;
            // Accepted, with no callback.
            case CODE_UAA:
                break;
            case ACTION_LIANMAI_MESSAGE:
                // Field 0 is the user id, 1 the user number and 2 the nickname.
                String[] msgs = data.split(",\\|");

                LianMaiRequestInfo lmri = new LianMaiRequestInfo();
                lmri.setUserid(msgs[0]);
                lmri.setUsernumber(msgs[1]);
                lmri.setNickname(msgs[2]);
                activity.onLianMaiRequest(lmri);
                break;
            case ACTION_LIANMAI_SUCCESS:
                activity.onAgreeLianMaiSuccess();
                break;
            case ACTION_LIANMAI_USER:
                // An empty data means a XiaMaiInfo with no index.
                if (StringUtil.isEmptyOrNull(data)) {
                    XiaMaiInfo xiamaiinfo = new XiaMaiInfo();
                    activity.onSomeOneXiaMai(xiamaiinfo);
                } else {
                    // split keeps a leading empty field, so ",|,|3" gives ["", "", "3"] and takes
                    // the first branch with index 3.
                    String[] shangmais = data.split(",\\|");
                    //清空用户
                    if (StringUtil.isEmptyOrNull(shangmais[0])) {
                        XiaMaiInfo info2 = new XiaMaiInfo();
                        // Unlike the ShangMai path, this parse has no local catch, so a non-number
                        // index ends in handleMessage's catch.
                        info2.setIndex(Integer.valueOf(shangmais[2]));
                        activity.onSomeOneXiaMai(info2);
                    } else {
                        ShangMaiInfo shangmi = new ShangMaiInfo();
                        shangmi.setUsernumber(shangmais[0]);
                        shangmi.setVideourl(shangmais[1]);
                        try {
                            shangmi.setIndex(Integer.valueOf(shangmais[2]));
                        } catch (Exception e) {

                        }

                        activity.onSomeOneShangMai(shangmi);
                    }

                }
                break;
            // data is the user id in both admin cases.
            case ACTION_SET_ADMIN_ADD:
                AddAdmin addAdmin = new AddAdmin();
                addAdmin.setUserid(data);
                activity.onAddAdmin(addAdmin);
                break;
            case ACTION_SET_ADMIN_DEL:
                DelAdmin delAdmin = new DelAdmin();
                delAdmin.setUserid(data);
                activity.onDelAdmin(delAdmin);
                break;
            // data is passed on as raw JSON text, without parsing.
            case ACTION_GET_TOP_ALL:
                GetTopAllInfo getTopAllInfo = new GetTopAllInfo();
                getTopAllInfo.setJson(data);
                activity.onGetTopAll(getTopAllInfo);
                break;
        }
    }
}
