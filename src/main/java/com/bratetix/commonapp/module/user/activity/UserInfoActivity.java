/*
 * Reads whose profile to show from the intent, then afterOnCreate decides whether it is the
 * signed-in user's own and asks PushRegistrar for the profile. Answers come back over EventBus as
 * OtherUserData and FollowUserData, are kept only when their userid is this page's, and every
 * change is drawn again by showUser. The avatar change runs from the chooser to the camera (after
 * its permission) or the gallery, then onActivityResult, uploadAvatar, AvatarUploadCallback and
 * finally onAvatarChanged. The page listens on EventBus from onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.dialog.pic.PicChooseDialog;
import com.bratetix.commonapp.module.dynamic.user.FloatListener;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.module.user.dialog.FollowDialog;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.util.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;
import lib.util.SysUtil;

/**
 * A user's profile (USER_INFO_ACTIVITY, extra USERID): avatar, name, number, fans and follows, the
 * way to the user's contribution rank, and a bottom bar to follow (or stop following) and chat
 * with the user, which hides while the page scrolls down. On your own profile the avatar can be
 * changed from the camera or the gallery instead.
 */
public class UserInfoActivity extends BaseTitleActivity {
    /**
     * Request codes that let onActivityResult tell a camera shot from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;

    /**
     * Compared with the userid of every event that arrives, so answers meant for another open
     * profile page are ignored.
     */
    String mUserId;
    PushRegistrar userHelper;
    /**
     * Null until the first matching OtherUserData arrives; each click that reads it checks for
     * null first.
     */
    private User mUser;
    /**
     * Own profile: the change-avatar link shows and the follow/chat bar stays gone.
     */
    private boolean isSelf;
    /**
     * When set, the chat button finishes this page instead of opening a new chat.
     */
    private boolean isFromChat;
    private boolean isFromRoom;
    /**
     * -1 when the intent gave no step; as on the other room pages, 0 hands the room back to the
     * floating view on finish and higher steps leave its page stack on destroy.
     */
    private int stepIndex = -1;

    private ImageView iv_back;
    private ScrollView sv_info;
    private ImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_usernumber;
    private TextView tv_fans;
    private TextView tv_follows;
    private TextView tv_distance;
    private TextView tv_change_avatar;
    private RelativeLayout contributionRL;
    private LinearLayout ll_bottom_float;
    private TextView tv_follow;
    private TextView tv_chat;

    private FloatListener floatListener;
    /**
     * Scroll offset at the previous scroll change, used to tell the direction of the next one.
     */
    private int lastScrollY;
    /**
     * The file the camera was asked to write, kept for onActivityResult to upload.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first so that the OtherUserData answer to the request made in afterOnCreate
        // cannot come before this page listens.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate: isFromRoom is filled in onGetIntent and is still false
        // before that.
        if (isFromRoom) {
            FloatViewManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mUserId = intent.getStringExtra("USERID");
        // A missing ISFROMCHAT or ISFROMROOM reads as false, and a missing STEPINDEX as -1.
        isFromChat = intent.getBooleanExtra("ISFROMCHAT", false);
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        sv_info = findViewById(R.id.sv_info);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_usernumber = findViewById(R.id.tv_usernumber);
        tv_fans = findViewById(R.id.tv_fans);
        tv_follows = findViewById(R.id.tv_follows);
        tv_distance = findViewById(R.id.tv_distance);
        tv_change_avatar = findViewById(R.id.tv_change_avatar);
        contributionRL = findViewById(R.id.contributionRL);
        ll_bottom_float = findViewById(R.id.ll_bottom_float);
        tv_follow = findViewById(R.id.tv_follow);
        tv_chat = findViewById(R.id.tv_chat);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        iv_back.setOnClickListener(this);
        tv_change_avatar.setOnClickListener(this);
        contributionRL.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        floatListener = new UserInfoFloatListener(this);
        // Scrolling down hides the bar and scrolling up shows it: scrollY going from 0 to 40 hides
        // it, from 40 to 10 shows it; an unchanged value leaves it as it is.
        sv_info.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int y = sv_info.getScrollY();
                if (y > lastScrollY) {
                    floatListener.hideFloat();
                } else if (y < lastScrollY) {
                    floatListener.showFloat();
                }
                lastScrollY = y;
            }
        });
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // With no user id there is nothing to load, and mUserId.equals below would fail on null.
        if (StringUtil.isEmptyOrNull(mUserId)) {
            finish();
            return;
        }
        // Compared with the cached signed-in user's id.
        isSelf = mUserId.equals(UserCache.getInstance().getCache().userid);
        tv_change_avatar.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        ll_bottom_float.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        userHelper = new PushRegistrar(getApplication());
        userHelper.queryUserInfo(mUserId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(OtherUserData data) {
        // A null user leaves the profile already shown in place.
        if (!mUserId.equals(data.userid) || data.user == null) {
            return;
        }
        mUser = data.user;
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        // Results that arrive before the profile has loaded are dropped, since showUser needs
        // mUser; the event's own state and fan count update the page without a new request.
        if (mUser == null || !mUserId.equals(data.userid)) {
            return;
        }
        mUser.is_follow = data.isfollow;
        mUser.fans_num = data.fans_num;
        showUser();
    }

    private void showUser() {
        // The avatar address is built from the id and update_avatar_time, which onAvatarChanged
        // sets after an upload.
        ImageLoader.loadImage(this, iv_avatar, ApiUrls.getAvatarByUid(mUserId, mUser.update_avatar_time));
        tv_nickname.setText(mUser.nickname);
        tv_usernumber.setText(getString(R.string.userinfo_id, mUser.usernumber));
        tv_fans.setText(getString(R.string.userinfo_fans, mUser.fans_num));
        tv_follows.setText(getString(R.string.userinfo_follows, mUser.follow_num));
        tv_distance.setText(mUser.getFormatDistance1());
        tv_follow.setText(mUser.is_follow ? R.string.userinfo_followed : R.string.userinfo_follow);
        // The selected state lets the button's look follow the follow state.
        tv_follow.setSelected(mUser.is_follow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_follow) {
            if (mUser == null) {
                return;
            }
            // The dialog gets the current follow state, so its OK either follows or stops
            // following.
            FollowDialog dialog = new FollowDialog(this, mUser.nickname, mUser.is_follow);
            dialog.setListener(new UserFollowCallback(this));
            dialog.show();
        } else if (id == R.id.tv_chat) {
            if (isFromChat) {
                // The chat with this user is the screen below.
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("USERID", mUserId);
            // NICKNAME is null when the profile has not loaded yet.
            intent.putExtra("NICKNAME", mUser == null ? null : mUser.nickname);
            ActivityRegistry.getActivity(ActivityRegistry.CHAT_ACTIVITY).startActivity(this, intent);
        } else if (id == R.id.contributionRL) {
            Intent intent = new Intent();
            intent.putExtra("USERID", mUserId);
            intent.putExtra("TITLE", getString(R.string.userinfo_contribution));
            // True only once the profile has loaded and its totalrank_show is false; before that
            // the total rank is not hidden.
            intent.putExtra("HIDETOTALRANK", mUser != null && !mUser.totalrank_show);
            ActivityRegistry.getActivity(ActivityRegistry.USER_CONTRIBUTION_ACTIVITY).startActivity(this, intent);
        } else if (id == R.id.tv_change_avatar) {
            PicChooseDialog dialog = new PicChooseDialog(this);
            dialog.setListener(new UserPicChooseCallback(this));
            dialog.show();
        }
    }

    /**
     * On your own profile the bar stays gone whatever the scroll does.
     */
    final void showBottomFloat() {
        if (!isSelf) {
            ll_bottom_float.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param keepSpace whether the bar keeps its room on the page while hidden
     */
    final void hideBottomFloat(boolean keepSpace) {
        if (!isSelf) {
            ll_bottom_float.setVisibility(keepSpace ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * Asks for the camera; TakeCameraObserver opens it once allowed.
     */
    final void requestPermission() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new TakeCameraObserver(this));
    }

    final void takeCamera() {
        // Named by the current time in the app's external cache dir, so each shot gets its own
        // file.
        cameraFile = new File(getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // a file Uri may not leave the app: the camera gets the file through the FileProvider
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
        // Lets the camera write into the Uri it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void choosePic() {
        SysUtil.choosePhoto(this, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery uploads nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // cameraFile is set only by takeCamera; without it there is no shot to send.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            uploadAvatar(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The gallery's Uri is turned into a file path, and an empty path uploads nothing.
            String path = SysUtil.getRealpathFromUri(this, data.getData());
            if (!StringUtil.isEmptyOrNull(path)) {
                uploadAvatar(new File(path));
            }
        }
    }

    private void uploadAvatar(File file) {
        // A file that does not exist sends nothing and shows no progress.
        if (!file.exists()) {
            return;
        }
        // This progress is closed by AvatarUploadCallback on any error, or by onAvatarChanged on
        // success.
        showProgress();
        RequestParam params = new RequestParam();
        params.put(ApiUrls.AVATAR, file);
        // The file goes in a raw post under the ApiUrls.AVATAR key.
        HttpManager.getInstance(getApplication()).postRawAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.UPLOAD_AVATAR + "?",
                params, new AvatarUploadCallback(this));
    }

    /**
     * The server took the new avatar: the profile shows it.
     */
    final void onAvatarChanged(String updateAvatarTime) {
        dismissProgressAll();
        ApiUrls.resetAvatarTimestamp();
        // The signed-in user's cache takes the new time as well, so other pages that read it see
        // the new avatar.
        UserCache cache = UserCache.getInstance().getCache();
        cache.update_avatar_time = updateAvatarTime;
        UserCache.getInstance().saveCache(cache);
        // The cache is updated even when the profile has not loaded yet; only the drawing waits
        // for mUser.
        if (mUser != null) {
            mUser.update_avatar_time = updateAvatarTime;
            showUser();
        }
        showToastShort(getString(R.string.userinfo_avatar_done));
    }

    @Override
    public void finish() {
        // With isFromRoom, step 0 hands back to the floating view here, while every other step, -1
        // included, is removed in onDestroy.
        if (isFromRoom && stepIndex == 0) {
            FloatViewManager.getInstance().resumeActivity(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
        if (isFromRoom && stepIndex != 0) {
            FloatViewManager.getInstance().removeActivity(this);
        }
        super.onDestroy();
    }
}
