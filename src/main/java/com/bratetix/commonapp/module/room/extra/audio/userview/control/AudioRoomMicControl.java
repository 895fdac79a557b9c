/*
 * Keeps the seat state of an audio live room and routes it to whichever of five seat views matches
 * the current room type. That state is the user on each seat index, a raw status string per seat,
 * and a label per seat. Callers feed data through setMicData, setMicLabels, putMicStatus and
 * setUsersByRoomType, then call refreshRoomView or pushMicStatuses to push it to the shown view.
 * setRoomType swaps which view is shown and resets the other four. Most public methods switch on
 * roomType ("normal", "order", "FM", "friend", "secret_1v1") and touch the matching view only when
 * that view reports itself ready. In the one-to-one room a single-thread scheduler posts an
 * elapsed-time event each second while seats 0 and 1 are both occupied, and release stops it.
 */
package com.bratetix.commonapp.module.room.extra.audio.userview.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.userview.OrderUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.SecretUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.ShouHuModeView;
import com.bratetix.commonapp.module.room.extra.audio.userview.VoiceMarryView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音直播间用户view控制
 */
public class AudioRoomMicControl {

    /**
     * Seat labels are compared as exact decimal strings with equals. getOwnerPosition looks for
     * "16" (marked as host) and getWaitPosition looks for "512" (marked as waiting), so a label
     * written as "016" or " 16" would not match.
     */
    public static final String FLAG_0 = "0";
    public static final String FLAG_1 = "1";
    public static final String FLAG_2 = "2";
    public static final String FLAG_4 = "4";
    public static final String FLAG_8 = "8";
    public static final String FLAG_16 = "16";//主持
    public static final String FLAG_32 = "32";
    public static final String FLAG_64 = "64";
    public static final String FLAG_128 = "128";
    public static final String FLAG_256 = "256";
    public static final String FLAG_512 = "512";//等待

    /**
     * setMicLabels fills this with keys 0..n-1 in list order. getWaitPosition loops by index from
     * 0 up to the map size, so it relies on the keys being contiguous from 0.
     */
    private HashMap<Integer, String> micLabels; //麦序位置的位置标志
    /**
     * Maps a seat index to the raw status string as received. MicStatusInfo.isLock and isMute
     * interpret the string, and each seat view is handed the whole map.
     */
    private HashMap<Integer, String> micStatusMap;
    /**
     * Maps a seat index to the user on that seat. A key can map to null after setMicData receives
     * a shorter list, so every reader null-checks the value.
     */
    private HashMap<Integer, MicStatusInfo.User> micUsers;
    /**
     * Lists of users keyed by a seat index written as a decimal string. Only the entry for the
     * waiting seat's key is read, and it is cached into typeUsers.
     */
    private HashMap<String, ArrayList<MicStatusInfo.User>> usersByRoomType;
    /**
     * Holds the usersByRoomType entry for the waiting seat as it was when setUsersByRoomType ran.
     * refreshOrderButtons checks whether the current user is in it.
     */
    private ArrayList<MicStatusInfo.User> typeUsers;
    /**
     * Holds whatever list setWaitUsers assigned. refreshOrderButtons is the only reader, and it
     * searches the list for the current user's id.
     */
    private ArrayList<MicStatusInfo.User> waitUsers;//队列
    /**
     * Size of typeUsers; it is 0 when the map, the entry or the list is missing or empty. It is
     * shown as the boss-wait text and decides between the dispatch state and the boss-wait state
     * for the host.
     */
    public int typeUserCount;

    /**
     * Starts empty so that the first setRoomType call never takes the unchanged-type early return.
     */
    private String roomType = "";

    /**
     * Only the view matching roomType is driven. Each view has its own readiness check (isActive,
     * getSeatsEnabled, isJoined, isPrepared), which is tested before any call.
     */
    private AudioAUserView audioUserView;
    private SecretUserView secretUserView;
    private OrderUserView orderUserView;
    private ShouHuModeView shouHuModeView;
    private VoiceMarryView voiceMarryView;

    /**
     * Set together with voiceMarryView by bindVoiceMarryView, and handed to that view only when
     * switching to "friend".
     */
    private View topView;//用于设置voiceMarry界面
    /**
     * Assigned by setVoiceFlags and pushed to voiceMarryView by refreshVoiceFlags.
     */
    private ArrayList<Boolean> voiceFlags;
    /**
     * The "order" branch of setRoomType hands this view to orderUserView. Every other branch
     * resets its translationY to 0.
     */
    private View pointView;//点点view
    /**
     * Every setRoomType branch except "order" hides this button.
     */
    private ImageView orderEditView;
    private TextView orderListBtn;

    /**
     * Its text is set to a per-type string resource in each setRoomType branch; a null view is
     * skipped.
     */
    private TextView roomTypeText;//显示房间类型的

    /**
     * Stored by their setters and read later by refreshVoiceMarryView, refreshMvp,
     * refreshMarryMicNo and refreshTeamValue. Only setMarryLoveResult and setMarryEnd also change
     * the view's state when they store.
     */
    private MarryLoveResultInfo marryLoveResult;
    private MarryEndInfo marryEnd;
    private MarryMvpInfo marryMvp;
    private MarryLoverInfo marryLover;
    private MarryLoverValueInfo marryLoverValue;

    /**
     * Created once and reused across timer restarts, so its SecretTimeData instance is reused as
     * well.
     */
    private TimeTickTask timeTask; //timer任务
    /**
     * Guards startTimer and stopTimer so that repeated calls neither schedule the task twice nor
     * shut down twice.
     */
    private boolean timerRunning = false;
    /**
     * A single event object that is mutated and reposted on every tick, so subscribers receive the
     * same instance each second.
     */
    private SecretTimeData timeData;
    /**
     * Created on the first start after each stop, because an executor that has been shut down
     * rejects new tasks.
     */
    private ScheduledExecutorService timerExecutor;
    /**
     * Seconds counter. startTimer resets it to 0 and the timer thread increments it after each
     * post.
     */
    private long elapsedSeconds;


    /**
     * Lazily creates the task once; later calls return the same instance.
     */
    private TimeTickTask getTimeTask() {
        if (timeTask == null) {
            timeTask = new TimeTickTask();
        }
        return timeTask;
    }

    /**
     * The initial delay is 0 and the period is one second, so the first tick fires at once with
     * elapsedSeconds 0. A second call while running returns early, which keeps the count from
     * restarting.
     */
    private void startTimer() {
        if (timerRunning) {
            return;
        }
        timerRunning = true;
        elapsedSeconds = 0;
        if (timerExecutor == null) {
            timerExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        timerExecutor.scheduleAtFixedRate(getTimeTask(), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow after shutdown cancels the periodic task. The field is then nulled so the next
     * startTimer builds a fresh executor.
     */
    private void stopTimer() {
        if (!timerRunning) {
            return;
        }
        timerRunning = false;
        if (timerExecutor != null) {
            timerExecutor.shutdown();
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
    }

    /**
     * Runs on the executor's thread, not the UI thread. Which thread delivers the event to a
     * subscriber depends on that subscriber's EventBus threadMode.
     */
    private class TimeTickTask implements Runnable {

        @Override
        public void run() {
            if (timeData == null) {
                timeData = new SecretTimeData();
            }
            // Converts the counted seconds to milliseconds and subtracts a fixed 28800000 before
            // formatting as hours:minutes:seconds. For elapsedSeconds 65 the value passed is 65000
            // - 28800000 = -28735000.
            String txt = DateUtil.formatDate(elapsedSeconds * 1000 - 28800000, "HH:mm:ss");
            timeData.time = txt;
            EventBus.getDefault().post(timeData);
            // Incremented after posting, so the posts carry 0, 1, 2 … seconds counted from
            // startTimer.
            elapsedSeconds++;
        }
    }

    /**
     * Scans every seat in turn and skips empty ones. It returns null when there is no seat data,
     * the id is empty, or nothing matches. If the same id sits on two seats, it returns whichever
     * the HashMap iteration reaches first.
     */
    public MicStatusInfo.User findUserById(String userid) {
        if (micUsers == null || StringUtil.isEmptyOrNull(userid)) {
            return null;
        }
        for (Integer key : micUsers.keySet()) {
            MicStatusInfo.User info = micUsers.get(key);
            if (info != null) {
                if (userid.equals(info.userid)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns null whenever findUserById finds no user.
     */
    public String getUserNumberById(String userid) {
        MicStatusInfo.User info = findUserById(userid);
        if (info != null) {
            return info.usernumber;
        }
        return null;

    }

    /**
     * Same scan as findUserById, but matches on usernumber and returns the seat index as a decimal
     * string; a user on seat 3 gives "3". It returns an empty string, not null, when nothing
     * matches.
     */
    public String getPositionKeyByUserNumber(String usernumber) {
        if (micUsers == null || StringUtil.isEmptyOrNull(usernumber)) {
            return "";
        }
        for (Integer key : micUsers.keySet()) {
            MicStatusInfo.User info = micUsers.get(key);
            if (info != null) {
                if (usernumber.equals(info.usernumber)) {
                    return String.valueOf(key);
                }
            }
        }
        return "";
    }


    /**
     * micno is parsed as a decimal seat index and looked up in micStatusMap. MicStatusInfo.isLock
     * judges the raw status string. An empty micno is not locked.
     */
    public boolean isMicLocked(String micno) {
        if (StringUtil.isEmptyOrNull(micno)) {
            return false;
        }
        return MicStatusInfo.isLock(micStatusMap.get(Integer.valueOf(micno)));

    }

    /**
     * Same lookup as isMicLocked, but asks MicStatusInfo.isMute; an empty micno counts as not
     * muted.
     */
    public boolean isMicMuted(String micno) {
        if (StringUtil.isEmptyOrNull(micno)) {
            return false;
        }
        return MicStatusInfo.isMute(micStatusMap.get(Integer.valueOf(micno)));

    }

    /**
     * Returns the first seat labelled "16" in the map's iteration order. With no labels, or no
     * such label, it falls back to seat 8.
     */
    public int getOwnerPosition() {
        if (micLabels != null) {
            for (Integer key : micLabels.keySet()) {
                String content = micLabels.get(key);
                if (FLAG_16.equals(content)) {
                    return key;
                }
            }
        }
        return 8;
    }

    /**
     * Decimal-string form of the host seat, e.g. 8 gives "8".
     */
    public String getOwnerPositionKey() {
        return String.valueOf(getOwnerPosition());
    }

    /**
     * Asks only the view for the current room type, and only if that view reports itself ready. A
     * missing view, a view that is not ready, or an unrecognised roomType all give false.
     */
    public boolean isSpeaking() {
        boolean canMic = false;
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        canMic = audioUserView.getCanMic();
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        canMic = orderUserView.getCanMic();
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        canMic = shouHuModeView.canMic();
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        canMic = voiceMarryView.canMicNow();
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        canMic = secretUserView.isCanMic();
                    }
                }
                break;
        }
        return canMic;
    }

    /**
     * Same dispatch as isSpeaking, but returns each view's own on-mic or on-seat flag.
     */
    public boolean isMicOpen() {
        boolean ismicopened = false;
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        ismicopened = audioUserView.isOnMic();
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        ismicopened = orderUserView.getOnSeat();
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        ismicopened = shouHuModeView.isSelfOnMic();
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        ismicopened = voiceMarryView.isOnMic();
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        ismicopened = secretUserView.isSelfOnMic();
                    }
                }
                break;
        }
        return ismicopened;
    }

    /**
     * Compares the user id on the host seat with the cached logged-in user's id. It returns false
     * when there is no seat data, the host seat is empty, or another user sits there.
     */
    public boolean isCurrentUserOwner() {
        if (micUsers == null) {
            return false;//真正没有数据的情况下，不算是老板
        }
        String key = getOwnerPositionKey();
        // The key is parsed back to an Integer because micUsers is keyed by Integer; a get with
        // the String key would never match and would return null.
        MicStatusInfo.User owner = micUsers.get(Integer.valueOf(key));
        if (owner == null) {
            return false;
        }
        if (owner.userid.equals(UserCache.getInstance().getCache().userid)) {
            return true;
        }
        return false;
    }

    /**
     * Same dispatch again, returning the ready view's voicing flag.
     */
    public boolean isSpeakerActive() {
        boolean isActive = false;

        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        isActive = audioUserView.isVoicing();
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        isActive = orderUserView.getVoicing();
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        isActive = shouHuModeView.isVoicing();
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        isActive = voiceMarryView.isVoicing();
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        isActive = secretUserView.isVoicing();
                    }
                }
                break;
        }
        return isActive;
    }

    /**
     * These setters only assign. A view must be set before setRoomType selects its type, since
     * setRoomType acts only on views that are already present.
     */
    public void setShouHuModeView(ShouHuModeView shouHuModeView) {
        this.shouHuModeView = shouHuModeView;
    }

    public void setSecretUserView(SecretUserView secretUserView) {
        this.secretUserView = secretUserView;
    }

    public void setAudioUserView(AudioAUserView audioUserView) {
        this.audioUserView = audioUserView;
    }

    public void setOrderUserView(OrderUserView orderUserView) {
        this.orderUserView = orderUserView;
    }

    /**
     * 把每个麦序上的标记设置到map里面
     */
    public void setMicLabels(ArrayList<String> parseArray) {
        // A null or empty list clears the existing labels, so getOwnerPosition and getWaitPosition
        // then fall back to 8 and 9.
        if (ListUtil.isEmptyOrNull(parseArray)) {
            if (micLabels != null) {
                micLabels.clear();
            }
            return;
        }
        if (micLabels == null) {
            micLabels = new HashMap<>();
        }
        int size = parseArray.size();
        // Writes indices 0..n-1 in list order without removing larger keys. After a 10-label list,
        // a 5-label list leaves the old labels on indices 5..9, and getWaitPosition still scans
        // those.
        for (int i = 0; i < size; i++) {
            String s = parseArray.get(i);
            micLabels.put(i, s);
        }
    }

    /**
     * Forwards a seat number and user name to the host display of the ready view. There is no
     * "secret_1v1" case here, nor in refreshMicItem or resetRoomView, so in that room type, and
     * for unknown types, these calls do nothing.
     */
    public void updateMicItem(String micno, String username) {
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        audioUserView.setZhuChi(micno, username);
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        orderUserView.setZhuChiUser(micno, username);
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        shouHuModeView.setZhuChi(micno, username);
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        voiceMarryView.setZhuChiUser(micno, username);
                    }
                }
                break;
        }

    }

    /**
     * Like updateMicItem, but passes a value string to each view's host-info display.
     */
    public void refreshMicItem(String micno, String value) {
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        audioUserView.setZhuChiInfo(micno, value);
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        orderUserView.showZhuChiInfo(micno, value);
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        shouHuModeView.showZhuChi(micno, value);
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        voiceMarryView.showZhuChi(micno, value);
                    }
                }
                break;
        }
    }

    /**
     * Assigns the reference as given; only refreshOrderButtons reads it.
     */
    public void setWaitUsers(ArrayList<MicStatusInfo.User> waitUsers) {
        this.waitUsers = waitUsers;
    }

    /**
     * Returns the user on the waiting seat, or null when there is no seat data or that seat is
     * empty.
     */
    public MicStatusInfo.User getWaitUser() {
        if (micUsers != null) {
            return micUsers.get(getWaitPosition());
        }
        return null;
    }

    /**
     * Checks seats 0..size-1 for the label "512" and returns the first match. With no labels or no
     * match it falls back to seat 9.
     */
    public int getWaitPosition() {
        //找到有等待标记的位置
        if (micLabels != null) {
            int size = micLabels.size();
            for (int i = 0; i < size; i++) {
                String content = micLabels.get(i);
                if (FLAG_512.equals(content)) {
                    return i;
                }
            }
        }
        return 9;
    }

    /**
     * positionKey must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException otherwise. That includes the empty string returned by
     * getPositionKeyByUserNumber when no user matches.
     */
    public MicStatusInfo.User getUserByPositionKey(String positionKey) {
        int position = Integer.valueOf(positionKey);
        return getUserAtPosition(position);
    }

    /**
     * Returns null when there is no seat data, for an index absent from the map, and for a seat
     * that setMicData set to null.
     */
    public MicStatusInfo.User getUserAtPosition(int position) {
        if (micUsers == null) {
            return null;
        }
        return micUsers.get(position);
    }

    /**
     * Clears the host seat on the ready view of the current type.
     */
    public void resetRoomView() {
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        audioUserView.clearZhuChi();
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        orderUserView.clearZhuChiSeat();
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        shouHuModeView.clearZhuChi();
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        voiceMarryView.resetZhuChi();
                    }
                }
                break;
        }
    }

    /**
     * Assigns only; the flags reach the view when refreshVoiceFlags runs.
     */
    public void setVoiceFlags(ArrayList<Boolean> voiceFlags) {
        this.voiceFlags = voiceFlags;
    }


    /**
     * Users and statuses are each updated only when their list is non-empty, so passing an empty
     * list keeps the earlier data for that part.
     */
    public void setMicData(ArrayList<MicStatusInfo.User> userArray, ArrayList<String> micArray) {
        if (micUsers == null) {
            micUsers = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(userArray)) {
            int oldsize = micUsers.size();
            int newsize = userArray.size();
            // The loop runs up to the larger of the old and new sizes. With 8 seats before and 5
            // now, seats 0..4 get the new users and seats 5..7 are set to null; their keys stay,
            // so micUsers.size() remains 8.
            for (int i = 0; i < newsize || i < oldsize; i++) {

                if (i >= newsize) {
                    micUsers.put(i, null);
                } else {
                    MicStatusInfo.User user = userArray.get(i);
                    micUsers.put(i, user);
                }

            }

        }
        if (micStatusMap == null) {
            micStatusMap = new HashMap<>();
        }
        // Statuses are overwritten by index only. Entries at indices beyond a shorter new list
        // keep their earlier values.
        if (!ListUtil.isEmptyOrNull(micArray)) {
            int size = micArray.size();
            for (int i = 0; i < size; i++) {
                micStatusMap.put(i, micArray.get(i));
            }
        }
    }


    /**
     * Call this after setMicLabels so the key matches the current waiting seat. With label "512"
     * at index 3 the entry "3" is read; with no such label the entry "9" is read.
     */
    public void setUsersByRoomType(HashMap<String, ArrayList<MicStatusInfo.User>> usersByRoomType) {
        this.usersByRoomType = usersByRoomType;
        if (usersByRoomType == null) {
            typeUsers = null;
            typeUserCount = 0;
        } else {
            typeUsers = this.usersByRoomType.get(getWaitPositionKey());
            if (ListUtil.isEmptyOrNull(typeUsers)) {
                typeUserCount = 0;
            } else {
                typeUserCount = typeUsers.size();
            }

        }
    }

    public String getWaitPositionKey() {
        return String.valueOf(getWaitPosition());
    }

    /**
     * A non-numeric micno throws NumberFormatException, which is caught and ignored, so nothing is
     * stored. This only updates the map; pushMicStatuses or refreshRoomView must follow for the
     * view to show the change.
     */
    public void putMicStatus(String micno, String status) {
        try {
            if (micStatusMap == null) {
                micStatusMap = new HashMap<>();
            }
            micStatusMap.put(Integer.valueOf(micno), status);
        } catch (Exception e) {
        }

    }

    /**
     * Forwards the speaking state to the ready view of the current type.
     */
    public void setVoicing(boolean b) {
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        audioUserView.setVoicing(b);
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        orderUserView.setVoicing(b);
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        shouHuModeView.setVoicing(b);
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        voiceMarryView.setVoicing(b);
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        secretUserView.setVoicing(b);
                    }
                }
                break;
        }
    }

    /**
     * An empty type is treated as "normal". An unchanged type returns without touching any view,
     * so repeated calls with the same type do not reset anything. Each branch shows and fills the
     * target view with the current seat data, resets or clears the other four views, and sets the
     * room-type text.
     */
    public void setRoomType(String roomType) {
        if (StringUtil.isEmptyOrNull(roomType)) {
            roomType = "normal";
        }
        if (roomType.equals(this.roomType)) {
            return;//未改变roomtype，直接返回
        }
        this.roomType = roomType;
        // The field is written before the switch. That order matters for the default branch, which
        // recurses.
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    audioUserView.show();
                    audioUserView.setUsers(micUsers, micStatusMap);
                }
                if (orderUserView != null) {
                    orderUserView.resetOrderView();
                }
                if (shouHuModeView != null) {
                    shouHuModeView.reset();
                }
                if (voiceMarryView != null) {
                    voiceMarryView.resetAll();
                }
                if (secretUserView != null) {
                    secretUserView.reset();
                }
                if (roomTypeText != null) {
                    roomTypeText.setText(roomTypeText.getContext().getResources().getString(R.string.roomtype_txt_normal));
                }
                if (orderEditView != null) {
                    orderEditView.setVisibility(View.GONE);//隐藏编辑按钮
                }
                if (orderListBtn != null) {
                    orderListBtn.setVisibility(View.GONE);//隐藏列表
                }
                if (pointView != null) {
                    pointView.setTranslationY(0);//让点点归位
                }
                break;
            // Unlike the other branches, this one neither hides the edit button and list button
            // nor resets pointView. Instead it hands pointView to orderUserView.
            case "order":
                if (audioUserView != null) {
                    audioUserView.clear();
                }
                if (orderUserView != null) {
                    orderUserView.setPointView(pointView);
                    orderUserView.showSeats();
                    orderUserView.setMicUsers(micUsers, micStatusMap);
                }
                if (shouHuModeView != null) {
                    shouHuModeView.reset();
                }
                if (voiceMarryView != null) {
                    voiceMarryView.resetAll();
                }
                if (secretUserView != null) {
                    secretUserView.reset();
                }

                if (roomTypeText != null) {
                    roomTypeText.setText(roomTypeText.getContext().getResources().getString(R.string.roomtype_txt_paidan));
                }


                break;
            case "FM":
                if (audioUserView != null) {
                    audioUserView.clear();
                }
                if (orderUserView != null) {
                    orderUserView.resetOrderView();
                }
                if (shouHuModeView != null) {
                    shouHuModeView.enterSeatMode();
                    shouHuModeView.setMicUsers(micUsers, micStatusMap);
                }
                if (voiceMarryView != null) {
                    voiceMarryView.resetAll();
                }
                if (secretUserView != null) {
                    secretUserView.reset();
                }
                if (roomTypeText != null) {
                    roomTypeText.setText(roomTypeText.getContext().getResources().getString(R.string.roomtype_txt_diantai));
                }
                if (orderEditView != null) {
                    orderEditView.setVisibility(View.GONE);//隐藏编辑按钮
                }
                if (orderListBtn != null) {
                    orderListBtn.setVisibility(View.GONE);//隐藏列表
                }
                if (pointView != null) {
                    pointView.setTranslationY(0);//让点点归位
                }
                break;
            case "friend":
                if (audioUserView != null) {
                    audioUserView.clear();
                }
                if (orderUserView != null) {
                    orderUserView.resetOrderView();
                }
                if (shouHuModeView != null) {
                    shouHuModeView.reset();
                }
                if (voiceMarryView != null) {
                    // topView is handed over before refreshVoiceMarryView, so the view already has
                    // it when it redraws.
                    voiceMarryView.setTopView(topView);
                    refreshVoiceMarryView();
                }
                if (secretUserView != null) {
                    secretUserView.reset();
                }
                if (roomTypeText != null) {
                    roomTypeText.setText(roomTypeText.getContext().getResources().getString(R.string.roomtype_txt_jiaoyou));
                }
                if (orderEditView != null) {
                    orderEditView.setVisibility(View.GONE);//隐藏编辑按钮
                }
                if (orderListBtn != null) {
                    orderListBtn.setVisibility(View.GONE);//隐藏列表
                }
                if (pointView != null) {
                    pointView.setTranslationY(0);//让点点归位
                }
                break;
            case "secret_1v1":
                if (audioUserView != null) {
                    audioUserView.clear();
                }
                if (orderUserView != null) {
                    orderUserView.resetOrderView();
                }
                if (shouHuModeView != null) {
                    shouHuModeView.reset();
                }
                if (voiceMarryView != null) {
                    voiceMarryView.resetAll();
                }
                if (secretUserView != null) {
                    secretUserView.showMicSeat();
                    secretUserView.updateSeats(micUsers, micStatusMap);

                }
                if (roomTypeText != null) {
                    roomTypeText.setText(roomTypeText.getContext().getResources().getString(R.string.roomtype_txt_peiliao));
                }
                if (orderEditView != null) {
                    orderEditView.setVisibility(View.GONE);//隐藏编辑按钮
                }
                if (orderListBtn != null) {
                    orderListBtn.setVisibility(View.GONE);//隐藏列表
                }
                if (pointView != null) {
                    pointView.setTranslationY(0);//让点点归位
                }
                break;
            // The field already holds the unrecognised value, so the recursive call does not hit
            // the unchanged check. For "abc", "abc" is stored, then setRoomType("normal") runs the
            // normal branch and stores "normal".
            default:
                setRoomType("normal");
                return;
        }
    }

    /**
     * Stores the result for later use by refreshVoiceMarryView and moves voiceMarryView to its
     * public state.
     */
    public void setMarryLoveResult(MarryLoveResultInfo marryLoveResult) {
        this.marryLoveResult = marryLoveResult;
        if (voiceMarryView != null) {
            voiceMarryView.setStatePublic();
        }
    }

    /**
     * Stores the end info for later use by refreshVoiceMarryView and moves voiceMarryView to its
     * wedding state.
     */
    public void setMarryEnd(MarryEndInfo marryEnd) {
        this.marryEnd = marryEnd;
        if (voiceMarryView != null) {
            voiceMarryView.setStateWedding();
        }
    }

    /**
     * Stores only; refreshMvp applies the value.
     */
    public void setMarryMvp(MarryMvpInfo marryMvp) {
        this.marryMvp = marryMvp;
    }

    /**
     * Stores only; refreshMarryMicNo reads mic_no from it.
     */
    public void setMarryLover(MarryLoverInfo marryLover) {
        this.marryLover = marryLover;
    }

    /**
     * Stores only; refreshTeamValue passes it to the view.
     */
    public void setMarryLoverValue(MarryLoverValueInfo marryLoverValue) {
        this.marryLoverValue = marryLoverValue;
    }

    /**
     * Sends only the status map, not the users, to the ready view. This suits the case where
     * putMicStatus changed a single seat.
     */
    public void pushMicStatuses() {
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        audioUserView.setMicStatuses(micStatusMap);
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        orderUserView.setMicStatuses(micStatusMap);
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        shouHuModeView.setMicStatuses(micStatusMap);
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        voiceMarryView.setMicStatuses(micStatusMap);
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        secretUserView.setMicStatuses(micStatusMap);
                    }
                }
                break;
        }
    }

    /**
     * Sends both the user map and the status map to the ready view. Some types do more: "order"
     * also refreshes the wait count and buttons, "friend" also passes the owner check, and
     * "secret_1v1" also starts or stops the timer.
     */
    public void refreshRoomView() {
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        audioUserView.setUsers(micUsers, micStatusMap);
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        orderUserView.setMicUsers(micUsers, micStatusMap);
                        // Shows typeUserCount as computed by the last setUsersByRoomType call.
                        orderUserView.setBossWaitText(String.valueOf(typeUserCount));
                        refreshOrderButtons();//刷新按钮
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        shouHuModeView.setMicUsers(micUsers, micStatusMap);
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        // Recomputed on every refresh from the host seat and the cached user id.
                        voiceMarryView.setIsZhuChi(isCurrentUserOwner());
                        voiceMarryView.updateMicUsers(micUsers, micStatusMap);
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        secretUserView.updateSeats(micUsers, micStatusMap);
                        // Starts or stops the elapsed-time timer according to whether seats 0 and
                        // 1 are both occupied.
                        updateTimerState();
                    }
                }
                break;
        }
    }

    /**
     * Called only from the "order" branch of refreshRoomView, after orderUserView has been
     * null-checked; this method relies on that. With no seat data at all it shows the idle state.
     */
    private void refreshOrderButtons() {
        if (micUsers == null) {
            orderUserView.showIdleOrderListState();
            return;
        } else {
            if (micUsers.size() == 0) {
                orderUserView.showIdleOrderListState();
                return;
            }
        }

        // Gathers whether the current user is in waitUsers and in typeUsers. It then takes one
        // pass over the seats to learn whether the user sits anywhere, whether the host seat is
        // taken and by whom, and whether the waiting seat is taken and by whom.
        boolean isInOrderList = false;
        boolean isInTypeList = false;
        int myPosition = getOwnerPosition();
        int orderPosition = getWaitPosition();
        if (!ListUtil.isEmptyOrNull(waitUsers)) {
            for (MicStatusInfo.User u : waitUsers) {
                if (u != null) {
                    if (u.userid.equals(UserCache.getInstance().getCache().userid)) {
                        isInOrderList = true;
                        break;
                    }
                }
            }
        }
        if (!ListUtil.isEmptyOrNull(typeUsers)) {
            for (MicStatusInfo.User u : typeUsers) {
                if (u != null) {
                    if (u.userid.equals(UserCache.getInstance().getCache().userid)) {
                        isInTypeList = true;
                        break;
                    }
                }
            }
        }

        boolean meetorderPosition = false;
        boolean meetMyPosition = false;
        boolean amHost = false;
        boolean myOrderPosition = false;
        boolean isInMicQueue = false;
        for (Integer index : micUsers.keySet()) {
            MicStatusInfo.User info = micUsers.get(index);
            if (info != null) {
                if (info.userid.equals(UserCache.getInstance().getCache().userid)) {
                    isInMicQueue = true;
                }
                // The unboxed index is compared with the host seat and the waiting seat. An empty
                // seat is skipped entirely, so it counts as not met.
                if (index == myPosition) {
                    if (info.userid.equals(UserCache.getInstance().getCache().userid)) {
                        amHost = true;
                    }
                    meetMyPosition = true;
                }
                if (index == orderPosition) {
                    if (info.userid.equals(UserCache.getInstance().getCache().userid)) {
                        meetorderPosition = true;
                        myOrderPosition = true;
                    } else {
                        meetorderPosition = true;
                    }
                }
            }
        }
        // An empty host seat shows the idle state whatever the other flags say.
        if (!meetMyPosition) {
            orderUserView.showIdleOrderListState();
            return;
        }
        //自己是主持
        if (amHost) {
            // For the host, an occupied waiting seat gives showPaiStateAlt. An empty waiting seat
            // gives the dispatch state when typeUserCount is 0 and the boss-wait state otherwise;
            // with two users queued for the waiting seat, showBossWaitState is chosen.
            if (meetorderPosition) {
                orderUserView.showPaiStateAlt();
            } else {
                if (typeUserCount == 0) {
                    orderUserView.showPaiState();//派单状态
                } else {
                    orderUserView.showBossWaitState();
                }

            }
        } else {
            // For a non-host, sitting on the waiting seat gives showBossDownState. Otherwise the
            // precedence is: in typeUsers, then in waitUsers, then on any seat, then none of these
            // (showDianState). The two branches below apply the same precedence whether or not
            // someone else holds the waiting seat.
            if (meetorderPosition) {
                if (myOrderPosition) {
                    //自己在接单位置上
                    orderUserView.showBossDownState();
                } else {
                    if (isInTypeList) {
                        orderUserView.showBossWaitAndOrderList();
                    } else {
                        if (isInOrderList) {//在接单队列中
                            orderUserView.showOrderListState();
                        } else if (isInMicQueue) {//已经在麦上
                            orderUserView.showEditingState();
                        } else {
                            orderUserView.showDianState();//点单
                        }
                    }
                }
            } else {
                if (isInTypeList) {
                    orderUserView.showBossWaitAndOrderList();
                } else {
                    if (isInOrderList) {//在接单队列中
                        orderUserView.showOrderListState();
                    } else if (isInMicQueue) {//已经在麦上
                        orderUserView.showEditingState();
                    } else {
                        orderUserView.showDianState();//点单
                    }
                }
            }
        }

    }

    /**
     * The timer runs only while seats 0 and 1 both have a user; for example, an empty seat 1 stops
     * it. Because startTimer and stopTimer ignore repeated calls, running this on every refresh
     * does not reset the count.
     */
    private void updateTimerState() {
        if (micUsers == null) {
            stopTimer();
            return;
        }
        for (int i = 0; i < 2; i++) {
            MicStatusInfo.User micUser = micUsers.get(i);
            if (micUser == null) {
                stopTimer();
                return;
            }
        }
        startTimer();
    }

    /**
     * Switches voiceMarryView to its end state; the stored marry data is left as is.
     */
    public void startVoiceMarry() {
        if (voiceMarryView != null) {
            voiceMarryView.setStateEnd();
        }
    }

    /**
     * Switches voiceMarryView to its prepare state; the stored marry data is left as is.
     */
    public void stopVoiceMarry() {
        if (voiceMarryView != null) {
            voiceMarryView.setStatePrepare();
        }
    }

    /**
     * Stops the timer and shuts down its executor; until then the executor thread keeps posting
     * time events once a second.
     */
    public void release() {
        stopTimer();
    }

    /**
     * Pushes the flags last assigned by setVoiceFlags, which is null if none were set.
     */
    public void refreshVoiceFlags() {
        if (voiceMarryView != null) {
            voiceMarryView.setSelectFlags(voiceFlags);
        }
    }

    /**
     * With no stored MVP info, null is passed so the view shows no highlighted users.
     */
    public void refreshMvp() {
        if (voiceMarryView != null) {
            if (marryMvp == null) {
                voiceMarryView.setHighlightUsers(null);
            } else {
                voiceMarryView.setHighlightUsers(marryMvp.mvps);
            }
        }
    }

    /**
     * Reads mic_no from the stored lover info, so setMarryLover must have supplied one first.
     */
    public void refreshMarryMicNo() {
        if (voiceMarryView != null) {
            voiceMarryView.showSelfLove(marryLover.mic_no);
        }
    }

    /**
     * Passes the stored value object through unchanged; it is null if setMarryLoverValue has not
     * been called.
     */
    public void refreshTeamValue() {
        if (voiceMarryView != null) {
            voiceMarryView.setTeamValue(marryLoverValue);
        }
    }

    /**
     * Gives the view the owner flag and the stored love-result and end info first, then the
     * current seat users and statuses.
     */
    public void refreshVoiceMarryView() {
        if (voiceMarryView != null) {
            voiceMarryView.onMarryUpdate(isCurrentUserOwner(), marryLoveResult, marryEnd);
            voiceMarryView.updateMicStatus(micUsers, micStatusMap);
        }
    }

    /**
     * Switches voiceMarryView to its select state.
     */
    public void refreshMarryView() {
        if (voiceMarryView != null) {
            voiceMarryView.setStateSelect();
        }
    }

    /**
     * setRoomType writes the type name into this view on every type change.
     */
    public void setRoomTypeText(TextView roomTypeText) {
        this.roomTypeText = roomTypeText;
    }

    /**
     * Only stores both views; nothing is applied until setRoomType switches to "friend".
     */
    public void bindVoiceMarryView(VoiceMarryView voiceMarryView, View topView) {
        this.topView = topView;
        this.voiceMarryView = voiceMarryView;
    }

    /**
     * Returns the view the current type shows. For "order" and "friend" it is that view's bottom
     * view; for the other types it is the seat view itself. It returns null when the view is
     * missing, not ready, or the type is unknown.
     */
    public View getActiveView() {
        View view = null;
        switch (roomType) {
            case "normal":
                if (audioUserView != null) {
                    if (audioUserView.isActive()) {
                        view = audioUserView;
                    }
                }
                break;
            case "order":
                if (orderUserView != null) {
                    if (orderUserView.getSeatsEnabled()) {
                        view = orderUserView.getBottomView();
                    }
                }
                break;
            case "FM":
                if (shouHuModeView != null) {
                    if (shouHuModeView.isJoined()) {
                        view = shouHuModeView;
                    }
                }
                break;
            case "friend":
                if (voiceMarryView != null) {
                    if (voiceMarryView.isPrepared()) {
                        view = voiceMarryView.getBottomView();
                    }
                }
                break;
            case "secret_1v1":
                if (secretUserView != null) {
                    if (secretUserView.isActive()) {
                        view = secretUserView;
                    }
                }
                break;
        }
        return view;

    }

    /**
     * Returns the user on the host seat, which falls back to seat 8 when no seat is labelled as
     * host.
     */
    public MicStatusInfo.User getOwnerUser() {
        if (micUsers != null) {
            return micUsers.get(getOwnerPosition());
        }
        return null;
    }

    /**
     * Also forwarded to orderUserView if that view is already set, so set orderUserView first for
     * immediate forwarding. setOrderEditView and setOrderListBtn follow the same rule, and
     * setRoomType("order") later re-sends only pointView.
     */
    public void setPointView(View pointView) {
        this.pointView = pointView;
        if (orderUserView != null) {
            orderUserView.setPointView(pointView);
        }
    }

    public void setOrderEditView(ImageView orderEditView) {
        this.orderEditView = orderEditView;
        if (orderUserView != null) {
            orderUserView.setOrderEditView(orderEditView);
        }
    }

    public void setOrderListBtn(TextView orderListBtn) {
        this.orderListBtn = orderListBtn;
        if (orderUserView != null) {
            orderUserView.setOrderListBtn(orderListBtn);
        }
    }

    /**
     * Returns the cached list itself, which may be null, as captured by the last
     * setUsersByRoomType call.
     */
    public ArrayList<MicStatusInfo.User> getTypeUsers() {
        return typeUsers;
    }
}
