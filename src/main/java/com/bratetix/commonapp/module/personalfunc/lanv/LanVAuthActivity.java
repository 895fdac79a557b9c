/*
 * Lets the user apply for video verification. The screen shows the cached user's avatar and sets
 * the start button from the status in the pass3 extra. A tap on the enabled button opens a
 * video-source dialog. A picked video comes back through onActivityResult with request code 17 and
 * is uploaded under a generated file name. The matching EventBus upload result then triggers an
 * asynchronous POST of the video address, and the activity stays registered with EventBus from
 * onCreate to onDestroy so both upload events can reach it.
 */
package com.bratetix.commonapp.module.personalfunc.lanv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.upload.file.FileUpLoadHelper;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.UpLoadFileOssData_lib;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.shapeview.xfer.XfermodeImageView;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanVAuthActivity extends BaseTitleActivity {

    private ImageView iv_back;
    private XfermodeImageView iv_avatar;
    private Button btn_start_video_auth;
    /**
     * Review status string from the pass3 extra; checkBtnShow reads it as an integer, and an empty
     * or absent value means verification has not started.
     */
    private String pass3;
    private UserCache mUserInfo;
    private com.bratetix.commonapp.module.personal.dialog.VideoUploadDialog selectVideoUploadDialog;
    private FileUpLoadHelper fileUpLoadHelper;
    private String videoPath;   //选择上传的视频路径
    /**
     * Generated object name of the current upload; onUpLoadFileResult only acts on a result whose
     * tempname equals it, so results for other files are ignored.
     */
    private String mVideoRename; //保存的文件名
    private OssCache mOssCache;
    /**
     * Set to true by parseJson when the server answers with code 200.
     */
    boolean isVerify; //认证是否成功


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lan_v_auth);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        iv_avatar = findViewById(R.id.iv_avatar);
        btn_start_video_auth = findViewById(R.id.btn_start_video_auth);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        btn_start_video_auth.setOnClickListener(this);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        pass3 = intent.getStringExtra("pass3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate and unregistration before super.onDestroy, so
        // the subscriptions cover the whole span between them.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        mUserInfo = UserCache.getInstance().getCache();
        ImageLoader.loadImage(LanVAuthActivity.this, iv_avatar, ApiUrls.getAvatarByUid(mUserInfo.userid, mUserInfo.update_avatar_time));

        checkBtnShow(pass3);
    }

    /**
     * Maps the status to the button state. Empty or null becomes -1, and like any value other than
     * 0 or 1 it leaves the button enabled with the start text. "0" disables it with the pending
     * text and "1" disables it with the approved text. A non-numeric string makes Integer.valueOf
     * throw NumberFormatException.
     */
    private void checkBtnShow(String status) {
        int statuss;
        if (TextUtils.isEmpty(status)) {
            statuss = -1;
        } else {
            statuss = Integer.valueOf(status);
        }
        if (statuss != -1) {
            switch (statuss) {
                case 0:  //待审核
                    btn_start_video_auth.setEnabled(false);
                    btn_start_video_auth.setText(R.string.lan_v_9);
                    break;
                case 1: //审核通过
                    btn_start_video_auth.setEnabled(false);
                    btn_start_video_auth.setText(R.string.lan_v_12);
                    break;
                default://审核未通过
                    btn_start_video_auth.setEnabled(true);
                    btn_start_video_auth.setText(R.string.lan_v_6);
                    break;
            }

        } else {
            //  未开始认证，按钮可用
            btn_start_video_auth.setEnabled(true);
            btn_start_video_auth.setText(R.string.lan_v_6);

        }
    }

    /**
     * 直接上传了 ，防止重复点击上传
     */
    final void checkUploadBtn(boolean isDelayClick) {
        // True locks the button and shows the same pending text used for status 0; false only
        // re-enables it and leaves its text as it was.
        if (isDelayClick) {
            btn_start_video_auth.setEnabled(false);
            btn_start_video_auth.setText(R.string.lan_v_9);
        } else {
            btn_start_video_auth.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_start_video_auth:

                // A disabled button (pending or approved status, or locked by checkUploadBtn)
                // returns here, so it never reopens the dialog.
                if (!btn_start_video_auth.isEnabled()) {
                  return;
                }
                showDialog();
                break;
        }
    }

    /**
     * 所在界面是否已认证 Shared保存
     */
    public boolean getIsVerify() {
        // Reads a flag from the private preferences file isverify and defaults to false when it
        // was never saved; saveIsVerify writes the same key with a synchronous commit.
        SharedPreferences sp = getSharedPreferences("isverify", Context.MODE_PRIVATE);
        return sp.getBoolean("isverify", false);
    }

    public void saveIsVerify(boolean isVerify) {
        SharedPreferences sp = getSharedPreferences("isverify", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isverify", isVerify);
        editor.commit();
    }

    public void showDialog() {
        // The dialog and its listener are created on the first tap and reused on later taps.
        if (selectVideoUploadDialog == null) {
            selectVideoUploadDialog = new com.bratetix.commonapp.module.personal.dialog.VideoUploadDialog(this);
            selectVideoUploadDialog.setVideoSourceListener(new VideoSourceListener(this));
        }
        selectVideoUploadDialog.show();
    }

    /**
     * 选择 Video
     */
    final void chooseVideo() {
        Intent intent = new Intent(LanVAuthActivity.this, MultiVideoPickActivity.class);
        intent.putExtra("COUNT", 1);
        intent.putExtra("VIDEOS", new ArrayList<String>());
        // Request code 17 must match the case handled in onActivityResult; COUNT 1 asks for a
        // single video.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, so the data intent is only read on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 17:
                ArrayList<String> arrayList = data.getStringArrayListExtra("VIDEOS");
                // A null or empty VIDEOS list means nothing was picked; otherwise only the first
                // path is uploaded.
                if (arrayList == null || arrayList.size() == 0) {
                    return;
                }
                videoPath = arrayList.get(0);
                upVideo(videoPath);   //上传到Oss
                break;
        }
    }

    private void upVideo(String path) {
        if (fileUpLoadHelper == null) {
            fileUpLoadHelper = new FileUpLoadHelper(getApplication());
        }
        if (mOssCache == null) {
            mOssCache = OssCache.getCache(getApplication());
        }
        // Builds the name from user id and current milliseconds, for example id 42 at 1234567 ms
        // gives 42_1234567.mp4. It is kept in mVideoRename so the result event can be matched.
        mVideoRename = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
        fileUpLoadHelper.upload(this, path, null, mOssCache, mVideoRename, getResources().getString(R.string.skill_edit_detail_video_txt4));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {   //上传文件结果
        // Compares against the stored name; on a match the video address is submitted and all
        // progress views are dismissed.
        if (data.tempname.equals(mVideoRename)) {  //保存名一致
            initUploadVideo(mVideoRename);
            dismissProgressAll();
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVideoDone(UploadVideoData data) {
        initUploadVideo(data.path);//保存名为路径
    }

    public void initUploadVideo(String path) {   //上传视频认证
        HttpManager.ActionParam params = new HttpManager.ActionParam();
        params.add("video_address", path);
        // Posts video_address to the apply-sign endpoint; the response goes to
        // VideoUploadCallback, which is given this activity.
        uploadVideo(ApiUrls.BASE_URL + "v4/applysign/blue?", params);
    }

    /**
     * Turns a response body into the message to show. Code 200 sets isVerify and returns the
     * server's api_msg, and code 500 returns api_msg. Any other code returns the lan_v_10 string.
     * Any exception while parsing or reading the code returns lan_v_11 after logging the call and
     * body.
     */
    final String parseJson(CallMessage callMessage, String json) {
        String errorTip = "";
        try {
            Gson gson = new Gson();
            ResponseResult stringStringResponseResult = gson.fromJson(json, ResponseResult.class);
            if (stringStringResponseResult.getApi_code().equals("200")) {
                isVerify = true;
                //保存成功
                errorTip = stringStringResponseResult.getApi_msg();
            } else if (stringStringResponseResult.getApi_code().equals("500")) {
                errorTip = stringStringResponseResult.getApi_msg();

            } else {
                errorTip = getResources().getString(R.string.lan_v_10);

            }
        } catch (Exception e) {
            errorTip = getResources().getString(R.string.lan_v_11);
            HttpManager.getInstance(getApplication()).logWithMessage(callMessage, json);
        }
        return errorTip;
    }

    private void uploadVideo(String url, HttpManager.ActionParam params) {
        HttpManager.getInstance(getApplication()).postAsync(url, params, new VideoUploadCallback(LanVAuthActivity.this));
    }

}
