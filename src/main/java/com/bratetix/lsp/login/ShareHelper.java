/*
 * Registers platform keys with Umeng, builds a web share from the stored link, title, description
 * and picture, and posts each Umeng callback as a status event. Calls must come in order: init
 * before any availability check, and setActivity and setShareInfo before share or shareRoom.
 * onActivityResult must also be forwarded from the activity so Umeng can finish. release drops the
 * activity, so setActivity must run again before the next share.
 */
package com.bratetix.lsp.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonbase.cache.ShareCache;
import com.bratetix.commonbase.event.ShareStatusData;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import lib.util.StringUtil;

/**
 * Shares a web link through Umeng, as LoginHelper signs in through it. Every step is posted as one
 * reused ShareStatusData: 0 start, 1 error, 2 complete, 3 cancel.
 * <p>
 * Share types: 0 QQ, 1 Qzone, 2 WeChat, 3 WeChat moments, 4 Weibo.
 */
public class ShareHelper implements UMShareListener {
    /**
     * One instance is reused for every post, so a subscriber that keeps it sees its status
     * overwritten by the next callback.
     */
    ShareStatusData statusData = new ShareStatusData();
    private final Application application;
    private ShareCache shareCache;
    private Activity activity;
    private int icon;
    private String url;
    private String title;
    private String des;
    private String pic;

    public ShareHelper(Application application) {
        this.application = application;
    }

    /**
     * Reads the platform keys of the server config and registers them with Umeng.
     */
    public void init() {
        // shareCache is assigned only here, so the is*Available checks depend on init having run.
        shareCache = ShareCache.getCache(application);
        PlatformConfig.setSinaWeibo(shareCache.SINA_APP_ID, shareCache.SINA_APP_sec, shareCache.SINA_REDICT_URL);
        PlatformConfig.setWeixin(shareCache.WEIXIN_APP_ID, shareCache.WEIXIN_APP_sec);
        PlatformConfig.setQQZone(shareCache.QQ_APP_ID, shareCache.QQ_APP_sec);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isQQAvailable() {
        return !StringUtil.isEmptyOrNull(shareCache.QQ_APP_ID);
    }

    public boolean isWeixinAvailable() {
        return !StringUtil.isEmptyOrNull(shareCache.WEIXIN_APP_ID);
    }

    public boolean isSinaAvailable() {
        return !StringUtil.isEmptyOrNull(shareCache.SINA_APP_ID);
    }

    /**
     * Maps each share type to the key it needs: type 3 checks the WeChat id, and any type outside
     * 0 to 4 returns false. This matters because media sends unknown types to QQ.
     */
    public boolean isShareTypeAvailable(int type) {
        switch (type) {
            case 0:
            case 1:
                return isQQAvailable();
            case 2:
            case 3:
                return isWeixinAvailable();
            case 4:
                return isSinaAvailable();
            default:
                return false;
        }
    }

    /**
     * The picture shown with a share that has no picture of its own.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setShareInfo(String url, String title, String des, String pic) {
        this.url = url;
        this.title = title;
        this.des = des;
        this.pic = pic;
    }

    public void share(int type) {
        shareLink(type, url);
    }

    /**
     * Shares the room's link with the sharing user and the room number on it.
     */
    public void shareRoom(int type, String userid, String roomNumber) {
        // A null url becomes empty. Example: url /room?id=5, userid 7 and room 100 give
        // /room?id=5&u=7&roomnumber=100, while url /room gives /room?u=7&roomnumber=100. Values
        // are appended without encoding.
        String link = url == null ? "" : url;
        link += (link.contains("?") ? "&" : "?") + "u=" + userid + "&roomnumber=" + roomNumber;
        shareLink(type, link);
    }

    private void shareLink(int type, String link) {
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(des);
        // An empty or null pic falls back to the icon set by setIcon; otherwise the picture is
        // loaded from pic.
        if (StringUtil.isEmptyOrNull(pic)) {
            web.setThumb(new UMImage(activity, icon));
        } else {
            web.setThumb(new UMImage(activity, pic));
        }
        // Passing this as the callback routes Umeng's start, result, error and cancel events to
        // the overrides below.
        new ShareAction(activity).setPlatform(media(type)).withMedia(web).setCallback(this).share();
    }

    /**
     * Type 0 and any unknown type fall through to QQ.
     */
    private static SHARE_MEDIA media(int type) {
        switch (type) {
            case 1:
                return SHARE_MEDIA.QZONE;
            case 2:
                return SHARE_MEDIA.WEIXIN;
            case 3:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 4:
                return SHARE_MEDIA.SINA;
            default:
                return SHARE_MEDIA.QQ;
        }
    }

    /**
     * Hands a platform screen's result to Umeng, which then calls back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(application).onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        UMShareAPI.get(application).release();
        activity = null;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        post(0);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        post(2);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        post(1);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        post(3);
    }

    /**
     * Status is written into the shared object before posting. Example: onStart posts 0, then a
     * later onResult rewrites the same object to 2, so a subscriber holding the first event now
     * reads 2.
     */
    private void post(int status) {
        statusData.status = status;
        EventBus.getDefault().post(statusData);
    }
}
