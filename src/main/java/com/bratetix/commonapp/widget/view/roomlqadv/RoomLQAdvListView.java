/*
 * Overlay panel that lists LQAdvItem entries for an anchor and offers a paid plan. show(anchorId)
 * makes it visible, registers it on the default EventBus, builds the list loader once and asks
 * GuiZuUsersLoader for users. The RoomLQAdvListData result arrives on the main thread, refreshes
 * the list and price text, and is kept for payment. setActivity must come before show, since the
 * loaders and launched activities use that activity.
 */
package com.bratetix.commonapp.widget.view.roomlqadv;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.lequan_adv.adv.GuiZuUsersLoader;
import com.bratetix.commonapp.module.lequan_adv.adv.LQAdvListLoader;
import com.bratetix.commonapp.module.lequan_adv.adv.RoomLQAdvListData;
import com.bratetix.commonapp.module.lequan_adv.adv.adapter.LQAdvUserSelectListener;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;
import com.bratetix.commonapp.ui.dialog.pay.PayChooseDialog;
import com.bratetix.commonapp.widget.activity.pay.LQAdvPayInfo;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomLQAdvListView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rootView;
    private MyRecyclerView recyclerView;
    private TextView openTextView;
    private TextView priceText;
    private RelativeLayout rightLayout;
    private LinearLayout openLayout;
    private ArrayList<LQAdvItem> items;
    private GuiZuUsersLoader guiZuUsersLoader;
    private LQAdvListLoader loader;
    /**
     * Package-visible so RoomLQAdvUserAdapter can launch activities from it; null until
     * setActivity is called.
     */
    BaseActivity activity;
    private LQAdvUserSelectListener userAdapter;
    private boolean shown = false;
    private RoomLQAdvListData listData;
    private String anchorId;
    private boolean anchor;
    private UserClickListener listener;
    private PayChooseDialog payDialog;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    public static class UserClickListener {
        public void onUserClick(String userid) {
        }
    }

    public RoomLQAdvListView(Context context) {
        super(context);
        initViews();
    }

    public RoomLQAdvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RoomLQAdvListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public RoomLQAdvListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot false and then added explicitly, so rootView is
        // the layout's own root. The panel starts hidden until show is called.
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_room_lqadv, this, false);
        addView(rootView);
        openTextView = rootView.findViewById(R.id.tv_kaitong);
        recyclerView = rootView.findViewById(R.id.rv_list);
        openLayout = rootView.findViewById(R.id.kaitongLL);
        priceText = rootView.findViewById(R.id.tv_price);
        rightLayout = rootView.findViewById(R.id.rightRL);
        rootView.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        openTextView.setOnClickListener(this);
        setVisibility(GONE);
    }

    /**
     * The items list and loader are built only once and reused, so items stays the same list the
     * loader was given.
     */
    private void initLoader() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (loader == null) {
            loader = new LQAdvListLoader(activity);
            loader.setMode(32);
            loader.setItems(items);
            loader.setRecyclerView(recyclerView);
            loader.setUserSelectListener(getUserAdapter());
            loader.init();
        }
    }

    private LQAdvUserSelectListener getUserAdapter() {
        if (userAdapter == null) {
            userAdapter = new RoomLQAdvUserAdapter(this);
        }
        return userAdapter;
    }

    /**
     * 获取贵族信息
     */
    private void getGuiZuUsers() {
        initLoader();
        if (guiZuUsersLoader == null) {
            // Created once from the application and reused; each call reloads users for the
            // current anchorId.
            guiZuUsersLoader = new GuiZuUsersLoader(activity.getApplication());
        }
        guiZuUsersLoader.loadUsers(anchorId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.parentRL) {
            reset();
        } else if (id == R.id.rightRL) {
            Intent intent = new Intent();
            intent.putExtra("URL", "");
            ActivityRegistry.getActivity("WEBACTIVITY").startActivity(activity, intent);
        } else if (id == R.id.tv_kaitong) {
            // Taps are ignored until the first list result arrives, because startPay reads the
            // price and payment types from listData.
            if (listData==null){
                return;
            }
            // A remaining count of zero or less goes through the pay dialog, whose confirm calls
            // startPay; otherwise payment starts at once.
            if (listData.left_num <= 0) {
                showPayDialog();
                return;
            }
            startPay();
        }
    }

    final void startPay(){
        // Requires listData to be set. The pay info combines its payment types and price with the
        // current anchorId and goes to the activity registered as PAYCHOOSEACTIVITY.
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 4);
        LQAdvPayInfo  lqAdvPayInfo=new LQAdvPayInfo();
        lqAdvPayInfo.alipaytype=listData.androidalitype;
        lqAdvPayInfo.wxpaytype=listData.androidwxtype;
        lqAdvPayInfo.lqadvid="9040";
        lqAdvPayInfo.zhuboid=anchorId;
        lqAdvPayInfo.price=listData.price;
        intent.putExtra("LQADVPAYINFO",lqAdvPayInfo);
        ActivityRegistry.getActivity("PAYCHOOSEACTIVITY").startActivity(activity, intent);
    }

    /**
     * 显示开通套餐的窗口
     */
    private void showPayDialog() {
        // The dialog and its listener are created on first use and reused for later taps.
        if (payDialog == null) {
            payDialog = new PayChooseDialog(activity);
            payDialog.setListener(new PayDialogCallback(this));
        }
        payDialog.show();
    }

    public void unregisterBus() {
        // Any exception from unregistering is swallowed, so callers need not check registration
        // first.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(RoomLQAdvListData data) {
        // Kept for startPay; this relies on loader, which show creates before any users are
        // requested.
        listData = data;
        loader.updateItems(items, data.list);
        priceText.setText(String.format(getResources().getString(R.string.lqadv_room_kaitong_priceformat), "    ", data.price, data.vaildate));
    }

    public boolean handleBack() {
        // Returns false when the visible panel has just been closed, and true when it was already
        // hidden, leaving the back press to the caller.
        if (getVisibility() == VISIBLE) {
            reset();
            return false;
        }
        return true;
    }

    public void reset() {
        // Unlike unregisterBus this catches nothing, and items and loader must already exist, so
        // this is valid only after show has run.
        EventBus.getDefault().unregister(this);
        items.clear();
        loader.refresh();
        setVisibility(GONE);
        shown = false;
    }

    public void show(String anchorId) {
        setVisibility(VISIBLE);
        this.anchorId = anchorId;
        // Guarded because show can run again while already registered, and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getGuiZuUsers();
        shown = true;
    }
}
