/*
 * Runs an identity-verification form: the user enters name, mobile, SMS code, ID number and bank
 * or agent details, picks ID photos and choice-list values, and submits them to the server. Picker
 * results come back through onActivityResult keyed by request code, and SMS-code progress arrives
 * as EventBus CodeStatusData events. submit() collects the fields into mSubmitParams, then either
 * asks for the camera permission (when the photo panel is hidden) or goes straight to
 * compressPhoto(); uploadInfo() later posts the stored params. A separate path opens an external
 * app for certification through doZiMaVerify, and onResumed queries the server result when the
 * user returns.
 */
package com.bratetix.commonapp.module.identy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.alihuoti.AliRPBCallBack;
import com.bratetix.alihuoti.AliRPBHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.getcode.MobileCodeHelper;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.config.StoragePaths;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.IntentUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentityActivity extends BaseTitleActivity implements TextWatcher {
    /**
     * Created on first compressPhoto() call and reused for later submissions.
     */
    private ExecutorService mExecutorService;
    private ImageView iv_back, iv_gh;
    private ImageView iv_id_1;
    private ImageView iv_id_2;
    private EditText et_name;
    private EditText et_name_1;
    private EditText et_name_2;
    private EditText et_identify;
    private TextView tv_zima;
    private EditText et_mobile;
    private EditText et_code;
    private TextView tv_sendcode;
    private TextView tv_submit;
    private EditText et_count;
    private TextView tv_bank;
    private EditText et_swift_code;
    private LinearLayout bankLL;
    private LinearLayout agentLL;
    private TextView tv_agent;
    private LinearLayout upphotoLL;
    private TextView tv_up;
    private LinearLayout idtypeLL;
    private TextView tv_idtype;
    private RelativeLayout ivid1RL;
    private View v_alirpb;
    private View v_zima;
    /**
     * agentid, banktype and idtype hold the "CODE" extras returned by the chooser activities and
     * are sent as-is in submit().
     */
    private String agentid;
    private String banktype;
    private RxPermissions rxPermissions;
    /**
     * photo_out_* are target paths under StoragePaths.tempDir that submit() attaches; photo_* are
     * the resolved source paths of the picked images shown in the ImageViews.
     */
    String photo_out_1;
    String photo_out_2;
    String photo_out_gh;
    String photo_1;
    String photo_2;
    String photo_gh;
    String tip1;
    /**
     * Built by submit() and read later by uploadInfo(), so submit() must run before an upload is
     * posted.
     */
    private RequestParam mSubmitParams;
    /**
     * Read from the "ZIMARESULT" intent extra in onGetIntent and onNewIntent; false when the extra
     * is absent.
     */
    private boolean isZiMaPassed = false;
    /**
     * Set after the external certification app is launched and cleared in onResumed, so the result
     * check runs once per launch.
     */
    private boolean hasDoZiMa = false;

    private MobileCodeHelper mobileCodeHelper;
    private String idtype;


    /**
     * Result codes 0, 1 and 2 all ask the server for the verification outcome through
     * getRpbResult(); 3 and 4 only show a toast, and any other value is ignored.
     */
    final void checkRPBResult(String rpbStatusCode) {
        AliRPBHelper.startVerify(rpbStatusCode, this, new AliRPBCallBack() {
            @Override
            public void onAuthResult(int result) {
                super.onAuthResult(result);
                switch (result) {
                    case 0:
                        getRpbResult();
                        break;
                    case 1:
                        getRpbResult();
                        break;
                    case 2:
                        getRpbResult();
                        break;
                    case 3:
                        showToastShort("您取消了实人认证");
                        break;
                    case 4:
                        showToastShort("验证系统异常！");
                        break;
                }
            }
        });
    }

    /**
     * Toggles the submit button off and on around the check and returns true in every case, so
     * zimaClick() always goes on to submit().
     */
    private boolean checkSubmit() {
        tv_submit.setEnabled(false);
        if (!isZiMa()) {
            isRPB();
        }
        tv_submit.setEnabled(true);
        return true;
    }

    /**
     * Request codes 11 (agent), 10 (bank) and 18 (ID type) must match the branches in
     * onActivityResult that read "CODE" and "NAME".
     */
    private void chooseAgent() {
        Intent intent = new Intent(this, AgentChooseActivity.class);
        startActivityForResult(intent, 11);
    }

    private void chooseBank() {
        Intent intent = new Intent(this, BankChooseActivity.class);
        startActivityForResult(intent, 10);
    }

    private void chooseIdType() {
        Intent intent = new Intent(this, IdTypeChooseActivity.class);
        startActivityForResult(intent, 18);
    }

    /**
     * Runs PhotoCompressTask on a background thread so the UI thread is not blocked; the pool is a
     * cached pool kept in mExecutorService.
     */
    private void compressPhoto() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new PhotoCompressTask(this));
    }

    final void doZiMaVerify(String url) {

        if (hasApplication()) {
            String encode = StringUtil.encodeURL(url);
            String format = "alipays://platformapi/startapp?appId=20000067&url=" + encode;
            startActivity(IntentUtil.getExplorerIntent(format));
            // Marks that the external app was opened so onResumed checks the outcome when this
            // screen returns to the foreground.
            hasDoZiMa = true;
        } else {
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new InstallPositiveListener(this))
                    .setNegativeButton("算了", new InstallCancelListener(this)).show();
        }

    }

    /**
     * Sends the entered name and ID number as truename and idcard; RpbTokenCallback handles the
     * reply.
     */
    final void getRPBToken() {
        String name = et_name.getText().toString();
        String code = et_identify.getText().toString();
        RequestParam mapParams = new HttpManager.ActionParam();
        mapParams.add("truename", name);
        mapParams.add("idcard", code);
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + "v4/ali/getalirpb?", mapParams, new RpbTokenCallback(this));
    }

    private void getZiMaAuthResult() {

        // Posts with null params; the answer goes to ZiMaResultCallback.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + "v4/certification_query?", null, new ZiMaResultCallback(this));
    }

    final void getZiMaAuthUrl() {
        RequestParam mapParams = new HttpManager.ActionParam();
        mapParams.add("encode", "base64");
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + "v4/certification?", mapParams, new ZiMaUrlCallback(this));
    }

    private boolean hasApplication() {
        PackageManager pm = getPackageManager();
        Intent checkIntent = new Intent(Intent.ACTION_VIEW);
        checkIntent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(checkIntent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True only when the upload panel exists but is hidden (INVISIBLE or GONE) and the v_alirpb
     * view is present in the layout; isZiMa below uses the same test with v_zima.
     */
    final boolean isRPB() {
        return upphotoLL != null && upphotoLL.getVisibility() != View.VISIBLE && v_alirpb != null;
    }

    final boolean isZiMa() {
        return upphotoLL != null && upphotoLL.getVisibility() != View.VISIBLE && v_zima != null;
    }

    final void onPermissionOk() {
        compressPhoto();
    }

    /**
     * RxPermissions is created lazily and reused; the permission result goes to
     * PermissionConsumer.
     */
    private void requestPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new PermissionConsumer(this));
    }

    private void sendCode() {
        if (mobileCodeHelper == null) {
            return;
        }
        mobileCodeHelper.sendCode(et_mobile.getText().toString());
    }

    /**
     * Shows a progress message, then builds the request from whatever fields are present in the
     * current layout, skipping empty values.
     */
    private void submit() {
        tip1 = getResources().getString(R.string.Iden_tip_5);
        showProgress(tip1);

        RequestParam mapParams = new HttpManager.ActionParam();
        String str = "";

        if (et_name != null) {
            str = et_name.getText().toString();
        }

        // A non-empty et_name_1 replaces the et_name text, and a non-empty et_name_2 is appended:
        // et_name "A", et_name_1 "Li", et_name_2 "Wei" gives "LiWei"; with et_name_1 empty it
        // gives "AWei".
        if (et_name_1 != null) {
            String s = et_name_1.getText().toString();
            if (!StringUtil.isEmptyOrNull(s)) {
                str = s;
            }
        }

        if (et_name_2 != null) {
            String s = et_name_2.getText().toString();
            if (!StringUtil.isEmptyOrNull(s)) {
                str = str + s;
            }
        }

        if (!StringUtil.isEmptyOrNull(str)) {
            mapParams.add("name", str);
        }
        if (et_mobile != null) {
            String mobile = et_mobile.getText().toString();
            if (!StringUtil.isEmptyOrNull(mobile)) {
                mapParams.add("phone", mobile);
            }
        }

        if (et_code != null) {
            String code = et_code.getText().toString();
            if (!StringUtil.isEmptyOrNull(code)) {
                mapParams.add("token", code);
            }
        }

        if (et_identify != null) {
            String identify = et_identify.getText().toString();
            if (!StringUtil.isEmptyOrNull(identify)) {
                mapParams.add("id_card_no", identify);
            }
        }
        if (!StringUtil.isEmptyOrNull(idtype)) {
            mapParams.add("id_card_type", idtype);
        }
        // Photos are attached only when the upload panel is visible, i.e. neither isZiMa() nor
        // isRPB() holds.
        boolean isZiMa = isZiMa();
        if (!isZiMa) {
            isZiMa = isRPB();
        }
        if (!isZiMa) {
            if (!StringUtil.isEmptyOrNull(photo_out_1)) {
                mapParams.put("id_hand_pic", new File(photo_out_1));
            }

            if (!StringUtil.isEmptyOrNull(photo_out_2)) {
                mapParams.put("id_pic", new File(photo_out_2));
            }
            if (!StringUtil.isEmptyOrNull(photo_out_gh)) {
                mapParams.put("gh_img", new File(photo_out_gh));
            }
        }

        if (!StringUtil.isEmptyOrNull(banktype)) {
            mapParams.add("banktype", banktype);
        }

        if (et_count != null) {
            String count = et_count.getText().toString();
            if (!StringUtil.isEmptyOrNull(count)) {
                mapParams.add("banknumber", count);
            }
        }

        if (!StringUtil.isEmptyOrNull(agentid)) {
            mapParams.add("agentid", agentid);
        }

        if (et_swift_code != null) {
            String swiftCode = et_swift_code.getText().toString();
            if (!StringUtil.isEmptyOrNull(swiftCode)) {
                mapParams.add("swift_code", swiftCode);
            }
        }
        // Stored for uploadInfo(), which posts this same object later.
        mSubmitParams = mapParams;

        boolean isZiMa1 = isZiMa();
        boolean isRPB = isRPB();

        // The hidden-panel paths first request the camera permission; the photo path compresses
        // right away.
        if (isZiMa1 || isRPB) {
            requestPermission();
        } else {
            compressPhoto();
        }
    }

    /**
     * Request codes 12, 13 and 21 map to iv_id_1, iv_id_2 and iv_gh in onActivityResult.
     */
    private void takePhoto1() {
        SysUtil.choosePhoto(this, 12);
    }

    private void takePhoto2() {
        SysUtil.choosePhoto(this, 13);
    }

    private void takePhotoGH() {
        SysUtil.choosePhoto(this, 21);
    }

    /**
     * Showing upphotoLL makes isZiMa() and isRPB() false, so the next submit() attaches photos.
     */
    private void upClick() {
        if (upphotoLL != null) {
            upphotoLL.setVisibility(View.VISIBLE);
        }
        if (tv_submit != null) {
            tv_submit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses postRawAsync with the params built by submit(), which include File values on the photo
     * path.
     */
    final void uploadInfo() {
        HttpManager.getInstance(getApplication()).postRawAsync(ApiUrls.BASE_URL + "v4/userVerify?", mSubmitParams, new UploadCallback(this));
    }

    /**
     * Hiding upphotoLL makes isZiMa() or isRPB() true when the matching view exists, then submits
     * immediately without photos.
     */
    private void zimaClick() {
        if (upphotoLL != null) {
            upphotoLL.setVisibility(View.INVISIBLE);
        }
        if (tv_submit != null) {
            tv_submit.setVisibility(View.INVISIBLE);
        }
        if (checkSubmit()) {
            submit();
        }

    }

    /**
     * Every watched field change re-runs checkSubmit().
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkSubmit();
    }

    /**
     * The helper is created once and initialised here; onDestroy releases it.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (mobileCodeHelper == null) {
            mobileCodeHelper = new MobileCodeHelper(getApplication());
        }
        mobileCodeHelper.init();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Sends an empty parameter set; RpbResultCallback handles the server's verdict.
     */
    public void getRpbResult() {
        HttpManager.ActionParam mapParams = new HttpManager.ActionParam();
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + "v4/ali/getalirpbresult?", mapParams, new RpbResultCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                photo_1 = SysUtil.getRealpathFromUri(this, data.getData());
                // The output name is the current time in milliseconds plus ".jpg", so each pick
                // gets a fresh path in the temp directory.
                photo_out_1 = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
                ImageLoader.loadImage(this, iv_id_1, photo_1);
                checkSubmit();
            } else if (requestCode == 13) {
                photo_2 = SysUtil.getRealpathFromUri(this, data.getData());
                photo_out_2 = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
                ImageLoader.loadImage(this, iv_id_2, photo_2);
                checkSubmit();
            } else if (requestCode == 21) {
                photo_gh = SysUtil.getRealpathFromUri(this, data.getData());
                photo_out_gh = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
                ImageLoader.loadImage(this, iv_gh, photo_gh);
                checkSubmit();
            } else if (requestCode == 10) {
                // The chooser returns "CODE" for the request and "NAME" for display.
                banktype = data.getStringExtra("CODE");
                tv_bank.setText(data.getStringExtra("NAME"));
                checkSubmit();
            } else if (requestCode == 18) {
                idtype = data.getStringExtra("CODE");
                tv_idtype.setText(data.getStringExtra("NAME"));
                checkSubmit();
            } else if (requestCode == 11) {
                agentid = data.getStringExtra("CODE");
                tv_agent.setText(data.getStringExtra("NAME"));
                checkSubmit();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_id_1:
                takePhoto1();
                break;
            case R.id.iv_id_2:
                takePhoto2();
                break;
            case R.id.iv_gh:
                takePhotoGH();
                break;
            case R.id.tv_sendcode:
                sendCode();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.bankLL:
                chooseBank();
                break;
            case R.id.idtypeLL:
                chooseIdType();
                break;
            case R.id.agentLL:
                chooseAgent();
                break;
            case R.id.tv_zima:
                zimaClick();
                break;
            case R.id.tv_up:
                upClick();
                break;
        }
    }

    /**
     * Delivered on the main thread so the TextView updates are safe; status 2 shows the countdown
     * text in data.time, 3 restores the send-code label, 4 to 6 report network, API and JSON
     * errors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        if (data.status == 0) {
            showToastLong(getResources().getString(R.string.Regist_tip_mobile));
        } else if (data.status == 1) {
            this.showToastLong(getResources().getString(R.string.Regist_tip_codeok));
        } else if (data.status == 2) {
            tv_sendcode.setText(data.time);
        } else if (data.status == 3) {
            tv_sendcode.setText(getResources().getString(R.string.Regist_txt_getcode));
        } else if (data.status == 4) {
            showNetException();
        } else if (data.status == 5) {
            showApiError(data.msg);
        } else if (data.status == 6) {
            showJsonError();
        }
    }

    /**
     * Registration happens before super.onCreate, so the subscription exists by the time the base
     * class's creation work runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mobileCodeHelper != null) {
            mobileCodeHelper.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        iv_id_1 = findViewById(R.id.iv_id_1);
        iv_id_2 = findViewById(R.id.iv_id_2);
        iv_gh = findViewById(R.id.iv_gh);
        et_name = findViewById(R.id.et_name);
        et_name_1 = findViewById(R.id.et_name_1);
        et_name_2 = findViewById(R.id.et_name_2);
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        et_identify = findViewById(R.id.et_identify);
        tv_sendcode = findViewById(R.id.tv_sendcode);
        tv_submit = findViewById(R.id.tv_submit);
        et_count = findViewById(R.id.et_count);
        tv_bank = findViewById(R.id.tv_bank);
        et_swift_code = findViewById(R.id.et_swift_code);
        bankLL = findViewById(R.id.bankLL);
        agentLL = findViewById(R.id.agentLL);
        tv_agent = findViewById(R.id.tv_agent);
        tv_up = findViewById(R.id.tv_up);
        tv_zima = findViewById(R.id.tv_zima);
        upphotoLL = findViewById(R.id.upphotoLL);
        idtypeLL = findViewById(R.id.idtypeLL);
        tv_idtype = findViewById(R.id.tv_idtype);
        ivid1RL = findViewById(R.id.ivid1RL);
        v_alirpb = findViewById(R.id.v_alirpb);
        v_zima = findViewById(R.id.v_zima);

    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        isZiMaPassed = intent.getBooleanExtra("ZIMARESULT", false);
    }

    @Override
    protected void onLayoutShowed() {
        super.onLayoutShowed();
        if (ivid1RL != null) {
            ViewGroup.LayoutParams layoutParams = ivid1RL.getLayoutParams();
            if (ivid1RL.getWidth() != 0) {
                layoutParams.height = (int) (ivid1RL.getWidth() * 0.726f);
                ivid1RL.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isZiMaPassed = intent.getBooleanExtra("ZIMARESULT", false);
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (hasDoZiMa) {
            hasDoZiMa = false;

            if (isZiMaPassed) {
                getZiMaAuthResult();
            } else {
                showToastShort("认证失败");
            }

        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_identity);
    }

    /**
     * iv_back and tv_submit are used without null checks, so the layout must contain them; other
     * views are optional.
     */
    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        if (tv_sendcode != null) {
            tv_sendcode.setOnClickListener(this);
        }
        if (iv_id_1 != null) {
            iv_id_1.setOnClickListener(this);
        }
        if (iv_id_2 != null) {
            iv_id_2.setOnClickListener(this);
        }
        if (iv_gh != null) {
            iv_gh.setOnClickListener(this);
        }

        tv_submit.setOnClickListener(this);
        // Text watchers drive checkSubmit() on every edit of these fields.
        if (et_code != null) {
            et_code.addTextChangedListener(this);
        }

        if (et_identify != null) {
            et_identify.addTextChangedListener(this);
        }

        if (et_mobile != null) {
            et_mobile.addTextChangedListener(this);
        }
        if (et_name != null) {
            et_name.addTextChangedListener(this);
        }

        if (et_name_1 != null) {
            et_name_1.addTextChangedListener(this);
        }

        if (et_name_2 != null) {
            et_name_2.addTextChangedListener(this);
        }
        if (et_count != null) {
            et_count.addTextChangedListener(this);
        }

        if (bankLL != null) {
            bankLL.setOnClickListener(this);
        }
        if (agentLL != null) {
            agentLL.setOnClickListener(this);
        }
        if (tv_zima != null) {
            tv_zima.setOnClickListener(this);
        }
        if (tv_up != null) {
            tv_up.setOnClickListener(this);
        }
        if (idtypeLL != null) {
            idtypeLL.setOnClickListener(this);
        }


    }


}
