/*
 * Shows a list of LaBaItemData entries from DbManager and lets the user send text through the
 * MultiUserChat that DbManager holds as labaChat. afterOnCreate loads the list through
 * LabaListHelper, which posts a LabaListData event; onLaBaListResult hands that event to
 * LaBaListViewHelper. It then takes the chat and finishes if there is none. Sending works only
 * when the ISONMAI extra was true, and each send runs a SendTextTask on a cached thread pool,
 * which reads mChat, mUserInfo and mRoomnumber from this activity. When opened from a room, the
 * activity registers with FloatViewManager and, depending on STEPINDEX, resumes or removes itself.
 */
package com.bratetix.commonapp.module.message.activity.labahall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.viewer.audio.FloatViewManager;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.DbManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class LaBaMsgListActivity extends BaseTitleActivity{

    private ImageView iv_back;
    private ImageView iv_help;
    private PullLayout pullView;
    private MyRecyclerView rv_list;
    private EditParentView editParentView;
    private LinearLayout editLL;
    private EditText et_comment;
    private ImageView tv_publish;
    /**
     * Set from the ISONMAI extra; while false, publishing shows a toast and sends nothing.
     */
    private boolean isOnMai = false;
    private ArrayList<LaBaItemData> mUserList;
    private LaBaListViewHelper userListViewHelper;
    private LabaListHelper listHelper;
    MultiUserChat mChat;
    String mRoomnumber;
    String mSendTxt;//要发送的文本
    UserCache mUserInfo;
    private boolean isFromRoom = false;
    private int stepIndex = -1;//-1代表不计数

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_labamsglist);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        iv_help = findViewById(R.id.iv_help);
        pullView = findViewById(R.id.pullView);
        rv_list = findViewById(R.id.rv_list);
        editParentView = findViewById(R.id.editParentView);
        editLL = findViewById(R.id.editLL);
        et_comment = findViewById(R.id.et_comment);
        tv_publish = findViewById(R.id.tv_publish);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Both pull directions are turned off; the list is filled from afterOnCreate through
        // queryLaBaList rather than by pulling.
        pullView.setPullableView(rv_list);
        pullView.setCanPullFoot(false);
        pullView.setCanPullHead(false);//不能刷新


    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        isOnMai = intent.getBooleanExtra("ISONMAI", false);
        mRoomnumber = intent.getStringExtra("ROOMNUMBER");
        isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
        // STEPINDEX defaults to -1 when absent. finish acts only on 0 and onDestroy only on values
        // above 0, so the default triggers neither.
        stepIndex = intent.getIntExtra("STEPINDEX", -1);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        pullView.setPullListener(new LaBaPullListener(this));
        editParentView.setEditListener(new EditBottomListener(this));
    }

    @Override
    protected void onLayoutShowed() {
        super.onLayoutShowed();
        mesureScreenHeight(editParentView);

    }

    final void setEditLLBottom(int len) {
        // The cast assumes editLL sits in a FrameLayout; otherwise it throws ClassCastException.
        // len is a pixel margin that lifts the input bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editLL.getLayoutParams();
        params.bottomMargin = len;
        editLL.setLayoutParams(params);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Read before any send can start, since SendTextTask takes the nickname, user id and
        // update_avatar_time from mUserInfo.
        mUserInfo = UserCache.getInstance().getCache();
        editParentView.setEditView(et_comment);
        queryLaBaList();
        newChat();
    }

    private void queryLaBaList() {
        // initList must run first: the query posts a LabaListData event, and onLaBaListResult
        // needs userListViewHelper to exist when it handles it.
        initList();
        if (listHelper == null) {
            // Created once with the application context and reused, so the helper holds no
            // reference to this activity.
            listHelper = new LabaListHelper(getApplication());
        }
        listHelper.queryList();
    }

    private void initList() {
        if (mUserList == null) {
            mUserList = new ArrayList<>();
        }
        if (userListViewHelper == null) {
            userListViewHelper = new LaBaListViewHelper(this);
            userListViewHelper.setListType(18);
            userListViewHelper.setList(mUserList);
            userListViewHelper.setRecyclerView(rv_list);
            userListViewHelper.initRecyclerView();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_help) {
            Intent intent = new Intent();
            intent.putExtra("TITLE", getResources().getString(R.string.labahelp_activity_title));
            intent.putExtra("URL", ApiUrls.BASE_URL + "iumobile_beibei/apis/help_page.php" + "?type=new&id=39");
            ActivityRegistry.getActivity("WEBACTIVITY")
                    .startActivity(this, intent);
        } else if (id == R.id.tv_publish) {
            doAddComment();
        }
    }

    final void loadmoreData() {

    }

    final void refreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so onLaBaListResult can receive events posted
        // during the base class's setup.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // isFromRoom is false here unless onGetIntent has already run.
        if (isFromRoom) {
            FloatViewManager.getInstance().addActivity(LaBaMsgListActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // The helpers are dropped, the executor is stopped and EventBus is unregistered before
        // super.onDestroy; shutdownNow interrupts a send still running, which SendTextTask
        // handles.
        if (listHelper != null) {
            listHelper = null;
        }
        if (userListViewHelper != null) {
            userListViewHelper = null;
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService.shutdownNow();
        }
        editParentView.release();
        EventBus.getDefault().unregister(this);
        if (isFromRoom) {
            // Only a positive stepIndex removes the activity here; a stepIndex of 0 is handled in
            // finish, which resumes it instead.
            if (stepIndex > 0) {
                FloatViewManager.getInstance().removeActivity(LaBaMsgListActivity.this);
            }
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaBaListResult(LabaListData data) {
        userListViewHelper.onRefreshResult(pullView, mUserList,
                data.list);
    }

    private void doAddComment() {
        // The text is checked only later in sendText, so while isOnMai is false the toast appears
        // even when the box is empty.
        if (!isOnMai) {
            showToastLong(getResources().getString(R.string.labahall_not_onmai));
            return;
        }
        sendText();
    }

    private void newChat() {
        createChat();
    }

    private void createChat() {
        mChat = DbManager.getInstance(getApplication()).labaChat;
        // SendTextTask calls mChat without a null check, so a missing labaChat ends the activity
        // instead of allowing sends.
        if (mChat == null) {
            finish();
        }
    }

    /**
     * Created lazily on the first send. A cached pool gives each SendTextTask its own thread or a
     * reused idle one, so sends can overlap.
     */
    private ExecutorService mExecutorService;


    private void sendText() {
        mSendTxt = et_comment.getText().toString();
        if (StringUtil.isEmptyOrNull(mSendTxt)) {
            return;
        }
        // The input is cleared before the task runs. The task takes mSendTxt when it is made, so a
        // later send leaves the text it will use alone.
        et_comment.setText("");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendTextTask(LaBaMsgListActivity.this));
    }

    @Override
    public void finish() {
        if(isFromRoom) {
            if(stepIndex==0) {
                FloatViewManager.getInstance().resumeActivity(this);
            }
        }
        super.finish();
    }
}
