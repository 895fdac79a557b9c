/*
 * Drives a slide-up room user panel. A public show*List call stores the room number, registers
 * with EventBus, animates the content in and selects a tab. Each tab method toggles the views, and
 * its fetch helper sends a RoomUserLoader request only when that list's container is visible.
 * Results come back as EventBus events on the main thread and are dropped unless their room number
 * matches. Pull and load-more callbacks re-enter through resetPageAndLoad and refreshOnlineUsers.
 * Hiding animates the content out and ends, through HideAnimatorListener, in onHideFinished, which
 * unregisters and clears listActive so late results and refresh calls are ignored.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.common.adapter.ListRefreshCallback;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.userlist.roomuser.GuiZuListData;
import com.bratetix.commonapp.module.userlist.roomuser.RoomOnlineListData;
import com.bratetix.commonapp.module.userlist.roomuser.RoomUserLoader;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.widget.dialog.web.ShouHuHelpDialog;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuController;
import com.bratetix.commonapp.widget.view.roomuser.mix.adapter.ShouHuAdapter;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserController;
import com.bratetix.commonapp.widget.view.roomuser.onlineuser.OnlineUserListener;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pop-up panel with three tabs (shouhu, online users, guizu) for one room. Each list is fetched
 * only while its tab is visible, but the guard list, whose size the shouhu tab's title counts, on
 * every show; results for other rooms are ignored. Call setActivity and
 * setListener before the first show, because the controllers and adapter capture both when they
 * are created lazily.
 */
public class MixUserListView extends RelativeLayout implements View.OnClickListener {

    /**
     * Read from the view's styled attribute at index 0. MODE_COMPACT stops the tab titles' counts
     * from updating, skips guizu refreshes and builds the guard list's layout manager with
     * orientation 0.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_COMPACT = 2;
    private int mode = MODE_NORMAL;

    /**
     * True from the moment any tab is shown until onHideFinished; while it is false, onUserResult
     * and the public refresh methods return at once.
     */
    private boolean listActive = false;

    /**
     * Milliseconds used by both the slide-in in private_show and the slide-out in hideAnimated.
     */
    private long animDuration = 250;

    private final int defaultMode = MODE_NORMAL;

    private BaseActivity activity;

    private OnlineUserListener listener;
    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;
    private TextView shouHuTitle;
    private View shouHuLine;
    private TextView userListTitle;
    private View userLine;
    private PullLayout pullLayout;
    private MyRecyclerView userRecycler;
    private MyRecyclerView shouHuRecycler;
    private MyRecyclerView guiZuRecycler;
    private LinearLayout shouHuHelpLayout;
    private LinearLayout shouHuListLayout;
    private LinearLayout balanceLayout;
    private TextView balanceNameText;
    private TextView balanceText;
    private TextView jifenText;
    private TextView openShouHuText;
    private TextView openGuiZuText;

    /**
     * When true, the guard tab hides openShouHuText.
     */
    private boolean anchor;

    //用户列表
    private String roomNumber;

    /**
     * Online users are requested pageSize at a time. pageIndex is 1 after resetPageAndLoad and
     * otherwise comes from RoomUserLoader.getNextPage.
     */
    private final int pageSize = 10;
    private int pageIndex = 1;
    /**
     * Handed to onlineUserController, passed back to its onUsersLoaded, and read by getNextPage to
     * pick the next page.
     */
    private ArrayList<RoomUser> onlineUsers;
    private OnlineUserController onlineUserController;
    private RoomUserLoader onlineUserLoader;
    private ListRefreshCallback refreshCallback;
    /**
     * Last value written into the user tab's title; it is null until set, and setUserNum shows
     * null as 0.
     */
    private String userCount;

    // 守护列表
    private ShouHuHelpDialog shouHuHelpDialog;
    private ShouHuAdapter shouHuAdapter;
    private RoomUserLoader shouHuLoader;
    /**
     * Created once and handed to ShouHuAdapter; onShouHuListResult clears and refills this same
     * list so the adapter keeps its reference.
     */
    private ArrayList<RoomUser> shouHuUsers;
    private String shouHuCount;

    // 贵族列表
    private GuiZuController guiZuController;
    private ArrayList<RoomUser> guiZuUsers;
    private RoomUserLoader guiZuLoader;
    private String guiZuCount;
    private TextView guiZuTitle;

    /**
     * This constructor reads no attributes, so mode keeps its MODE_NORMAL initial value.
     */
    public MixUserListView(Context context) {
        super(context);
        initViews();
    }

    public MixUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public MixUserListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MixUserListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Only the first attribute of the MixUserListView styleable is read, falling back to
     * defaultMode when absent. The TypedArray is recycled as soon as that value is taken.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleres) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MixUserListView, defStyleAttr, defStyleres);
        mode = a.getInteger(0, defaultMode);
        a.recycle();
    }

    private void initViews() {
        // With a root and attachToRoot true, inflate returns this view itself, so the lookups
        // below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_mix_roomuser, this, true);
        parentLayout = view.findViewById(R.id.parentRL);
        shouHuTitle = view.findViewById(R.id.tv_shouhulist);
        pullLayout = view.findViewById(R.id.pullView_user);
        shouHuLine = view.findViewById(R.id.line_shouhulist);
        userListTitle = view.findViewById(R.id.tv_userlist);
        userLine = view.findViewById(R.id.line_userlist);
        shouHuRecycler = view.findViewById(R.id.rv_shouhulist);
        guiZuRecycler = view.findViewById(R.id.rv_list_guizu);
        guiZuTitle = view.findViewById(R.id.tv_guizulist);
        userRecycler = view.findViewById(R.id.rv_userlist);
        shouHuHelpLayout = view.findViewById(R.id.shouhuhelpLL);
        shouHuListLayout = view.findViewById(R.id.shouhulistLL);
        balanceLayout = view.findViewById(R.id.balanceLL);
        balanceNameText = view.findViewById(R.id.tv_balancename);
        balanceText = view.findViewById(R.id.tv_balance);
        jifenText = view.findViewById(R.id.tv_jifen);
        openShouHuText = view.findViewById(R.id.tv_kaishouhu);
        openGuiZuText = view.findViewById(R.id.tv_kaiguizu);
        contentLayout = view.findViewById(R.id.contentLL);


        // contentLayout also gets a listener so taps inside the content are consumed there and
        // land in onClick's default branch instead of reaching parentRL, whose click hides the
        // panel.
        parentLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // parentRL and contentLL must exist in the layout; the views wired below may be missing
        // and are null-checked here.
        if (shouHuTitle != null) {
            shouHuTitle.setOnClickListener(this);
        }
        if (userListTitle != null) {
            userListTitle.setOnClickListener(this);
        }
        if (guiZuTitle != null) {
            guiZuTitle.setOnClickListener(this);
        }
        if (shouHuHelpLayout != null) {
            shouHuHelpLayout.setOnClickListener(this);
        }
        if (openShouHuText != null) {
            openShouHuText.setOnClickListener(this);
        }
        if (openGuiZuText != null) {
            openGuiZuText.setOnClickListener(this);
        }

        // The balance label and values are filled once, from TxtCache and UserCache, when the view
        // is built.
        TxtCache cache = TxtCache.getCache(App.getApp());
        balanceNameText.setText(String.format(getResources().getString(R.string.room_mixuserlist_balance_pre), cache.balance_name));

        balanceText.setText(UserCache.getInstance().getCache().balance);
        if (jifenText != null) {
            jifenText.setText(UserCache.getInstance().getCache().nengliang);
        }

        if (pullLayout != null) {
            pullLayout.setPullListener(new MixPullListener(this));
        }

        // INVISIBLE rather than GONE keeps the panel in layout, so private_show can read
        // contentLayout's real height for its start offset.
        setVisibility(View.INVISIBLE);

        // The counts are still null here, so in normal mode each title starts out showing 0.
        setShouHuNum(shouHuCount);
        setGuiZuNum(guiZuCount);
        setUserNum(userCount);
    }

    /**
     * Builds the guizu controller on first use around guiZuUsers, with the activity and listener
     * as they are at that moment; later calls change nothing.
     */
    private void initGuiZuController() {
        if (guiZuRecycler == null) {
            return;
        }
        if (guiZuUsers == null) {
            guiZuUsers = new ArrayList<>();
        }
        if (guiZuController == null) {
            guiZuController = new GuiZuController(activity);
            guiZuController.setItemType(24);
            guiZuController.setUsers(guiZuUsers);
            guiZuController.setListener(listener);
            guiZuController.setRecyclerView(guiZuRecycler);
            guiZuController.init();
        }
    }

    /**
     * Creates the guard adapter and gives shouHuRecycler its layout manager only once. COMPACT
     * mode passes orientation 0 and false to LinearLayoutManager, while normal mode uses its
     * one-argument constructor.
     */
    private void initShouHuController() {
        if (shouHuRecycler == null) {
            return;
        }
        if (shouHuUsers == null) {
            shouHuUsers = new ArrayList<>();
        }
        if (shouHuAdapter == null) {
            shouHuAdapter = new ShouHuAdapter(activity, shouHuUsers);
            if (mode == MODE_COMPACT) {
                shouHuRecycler.setLayoutManager(new LinearLayoutManager(activity, 0, false));
            } else {
                shouHuRecycler.setLayoutManager(new LinearLayoutManager(activity));
            }
            shouHuAdapter.setListener(listener);
            shouHuRecycler.setAdapter(shouHuAdapter);
        }
    }

    /**
     * Sets up the online user controller once, wiring the shared list, the recycler, the listener
     * and the MixRefreshCallback that turns load-more into refreshOnlineUsers.
     */
    private void initOnlineUserController() {
        if (userRecycler == null) {
            return;
        }
        if (onlineUsers == null) {
            onlineUsers = new ArrayList<>();
        }
        if (onlineUserController == null) {
            onlineUserController = new OnlineUserController(activity);
            onlineUserController.setItemType(20);
            onlineUserController.setUsers(onlineUsers);
            onlineUserController.setRecyclerView(userRecycler);
            onlineUserController.setListener(listener);
            onlineUserController.setRefreshCallback(getRefreshCallback());
            onlineUserController.init();
        }
    }

    /**
     * Load-more entry from MixPullListener and MixRefreshCallback. It does nothing until
     * loadOnlineUsers has created the loader, that is, before the user tab has first loaded.
     * Otherwise it recomputes pageIndex from the rows already loaded and fetches that page.
     */
    final void refreshOnlineUsers() {
        if (onlineUserLoader == null) {
            return;
        }
        pageIndex = RoomUserLoader.getNextPage(onlineUsers, pageSize);
        loadOnlineUsers();
    }

    private Animator.AnimatorListener hideListener;

    /**
     * One HideAnimatorListener is created lazily and reused by every hide animation.
     */
    private Animator.AnimatorListener getHideListener() {
        if (hideListener == null) {
            hideListener = new HideAnimatorListener(this);
        }
        return hideListener;
    }

    private ListRefreshCallback getRefreshCallback() {
        if (refreshCallback == null) {
            refreshCallback = new MixRefreshCallback(this);
        }
        return refreshCallback;
    }

    /**
     * Requests pageIndex only while pullLayout is visible, and among this class's methods only
     * showUserTab makes it visible, so pulls while another tab shows are dropped. The controller
     * is built before the request so that onUserResult has a controller to hand the rows to.
     */
    private void loadOnlineUsers() {
        if (pullLayout == null) {
            return;
        }
        if (pullLayout.getVisibility() != View.VISIBLE) {
            //用户列表界面没有打开
            return;
        }
        initOnlineUserController();
        if (onlineUserLoader == null) {
            onlineUserLoader = new RoomUserLoader(App.getApp());
        }
        onlineUserLoader.loadOnlineUsers(pageIndex, pageSize, roomNumber);
    }

    /**
     * Replaces the guizu rows through the controller. openGuiZuText gets the _xu string when the
     * cached user's guizu level is above 0, otherwise the _kai string. getGuiZuUsers builds the
     * controller before it sends its request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuiZuListResult(GuiZuListData data) {
        if (data.roomnumber.equals(roomNumber)) {
            guiZuController.updateUsers(guiZuUsers, data.list);

            if (UserCache.getInstance().getCache().getGuiZhuLevel() > 0) {
                openGuiZuText.setText(getResources().getString(R.string.room_mixuserlist_guizu_xu));
            } else {
                openGuiZuText.setText(getResources().getString(R.string.room_mixuserlist_guizu_kai));
            }
        }
    }

    /**
     * Refills shouHuUsers in place, picks the _xu or _kai string from data.isGuard, and passes the
     * new size to setShouHuNum. For example, 3 guards give the title count "3" in normal mode,
     * while a null or empty list leaves the rows empty and the count "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuListResult(GuardListData data) {
        if (data.roomnumber.equals(roomNumber)) {
            shouHuUsers.clear();
            if (!ListUtil.isEmptyOrNull(data.list)) {
                shouHuUsers.addAll(data.list);
            }
            shouHuAdapter.notifyDataSetChanged();
            if (data.isGuard) {
                openShouHuText.setText(getResources().getString(R.string.room_mixuserlist_shouhu_xu));
            } else {
                openShouHuText.setText(getResources().getString(R.string.room_mixuserlist_shouhu_kai));
            }
            setShouHuNum(String.valueOf(shouHuUsers.size()));
        }
    }

    /**
     * The listActive check drops results that arrive after the panel has hidden. A matching page
     * goes to the controller together with the current pageIndex and pageSize.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(RoomOnlineListData data) {
        if (!listActive) {
            return;
        }
        if (data.roomnumber.equals(roomNumber)) {
            onlineUserController.onUsersLoaded(pullLayout, onlineUsers, pageIndex, pageSize, 1, data.list);
        }
    }

    /**
     * Guizu tab: only its title is selected and enlarged, the guizu list, balance and open-guizu
     * button are shown, and the other lists are hidden. Visibility is set before getGuiZuUsers
     * because that method loads only when guiZuRecycler is visible.
     */
    private void showGuiZuTab() {
        listActive = true;

        if (shouHuTitle != null) {
            shouHuTitle.setSelected(false);
            shouHuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt));
        }
        if (shouHuLine != null) {
            shouHuLine.setVisibility(INVISIBLE);
        }
        if (shouHuHelpLayout != null) {
            shouHuHelpLayout.setVisibility(INVISIBLE);
        }
        if (userListTitle != null) {
            userListTitle.setSelected(false);
            userListTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt));
        }
        if (guiZuTitle != null) {
            guiZuTitle.setSelected(true);
            guiZuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt_on));
        }
        if (userLine != null) {
            userLine.setVisibility(INVISIBLE);
        }
        if (shouHuListLayout != null) {
            shouHuListLayout.setVisibility(INVISIBLE);
        }
        if (pullLayout != null) {
            pullLayout.setVisibility(INVISIBLE);
        }
        if (guiZuRecycler != null) {
            guiZuRecycler.setVisibility(VISIBLE);
        }
        if (balanceLayout != null) {
            balanceLayout.setVisibility(VISIBLE);
        }
        if (openGuiZuText != null) {
            openGuiZuText.setVisibility(VISIBLE);
        }
        if (openShouHuText != null) {
            openShouHuText.setVisibility(GONE);
        }

        getGuiZuUsers();

        if (listener != null) {
            this.listener.onTabShown();
        }
    }

    private void private_show(Animator.AnimatorListener listener) {

        // The content starts 1.5 heights below its place at half alpha and animates back to 0 at
        // full alpha; for example, content 400px tall starts 600px down.
        contentLayout.setTranslationY(contentLayout.getHeight() * 1.5f);
        contentLayout.setAlpha(0.5f);

        // The guard avoids EventBus rejecting a second registration of the same subscriber.
        // Registering here, before the caller's tab method sends any request, means replies find
        // the subscriber registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setVisibility(View.VISIBLE);
        // The show entries pass null here, which also clears the hide listener, since a
        // ViewPropertyAnimator keeps its listener for later animations; otherwise the end of the
        // slide-in would run onHideFinished.
        contentLayout.animate().alpha(1f).translationY(0).setDuration(animDuration).setListener(listener);
    }

    /**
     * One help dialog is built lazily with the activity and reused on each tap.
     */
    private void showShouHuHelp() {
        if (shouHuHelpDialog == null) {
            shouHuHelpDialog = new ShouHuHelpDialog(activity);
        }
        shouHuHelpDialog.show();
    }

    /**
     * Loads guards only while shouHuListLayout is visible, so a refresh while another tab is
     * selected fetches nothing.
     */
    private void getShouHuUsers() {
        if (shouHuListLayout == null) {
            return;
        }
        if (shouHuListLayout.getVisibility() != VISIBLE) {
            //守护列表界面没有打开
            return;
        }
        loadShouHuUsers();
    }

    /** Loads the guard list, whose size the guards tab's title counts whichever tab shows. */
    private void loadShouHuUsers() {
        // Building the adapter first gives onShouHuListResult a list and adapter to fill; creating
        // the loader needs the activity from setActivity.
        initShouHuController();
        if (shouHuLoader == null) {
            shouHuLoader = new RoomUserLoader(activity.getApplication());
        }
        shouHuLoader.loadShouHuList(roomNumber);
    }

    /**
     * Same visibility gate as getShouHuUsers, for guiZuRecycler. The controller is built before
     * the request so onGuiZuListResult can use it.
     */
    private void getGuiZuUsers() {
        if (guiZuRecycler == null) {
            return;
        }
        if (guiZuRecycler.getVisibility() != VISIBLE) {
            //贵族列表界面没有打开
            return;
        }
        initGuiZuController();
        if (guiZuLoader == null) {
            guiZuLoader = new RoomUserLoader(activity.getApplication());
        }
        guiZuLoader.loadGuiZuList(roomNumber);
    }

    /**
     * Runs when the hide animation ends or is cancelled. Unregistering first stops further list
     * events. Any exception from it is swallowed, so the view still turns invisible, clears
     * listActive and notifies the listener.
     */
    final void onHideFinished() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        setVisibility(View.INVISIBLE);
        listActive = false;
        if (listener != null) {
            listener.onHidden();
        }
    }

    /**
     * Guard tab: its title, underline, help row and list are shown, the balance stays visible, and
     * the open-guizu button is removed. openShouHuText shows only when anchor is false.
     * getShouHuUsers runs last because it checks the list's visibility.
     */
    private void showShouHuTab() {
        listActive = true;

        if (shouHuTitle != null) {
            shouHuTitle.setSelected(true);
            shouHuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt_on));
        }
        if (shouHuLine != null) {
            shouHuLine.setVisibility(VISIBLE);
        }
        if (shouHuHelpLayout != null) {
            shouHuHelpLayout.setVisibility(VISIBLE);
        }
        if (userListTitle != null) {
            userListTitle.setSelected(false);
            userListTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt));
        }
        if (userLine != null) {
            userLine.setVisibility(INVISIBLE);
        }
        if (guiZuTitle != null) {
            guiZuTitle.setSelected(false);
            guiZuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt));
        }
        if (shouHuListLayout != null) {
            shouHuListLayout.setVisibility(VISIBLE);
        }
        if (pullLayout != null) {
            pullLayout.setVisibility(INVISIBLE);
        }
        if (guiZuRecycler != null) {
            guiZuRecycler.setVisibility(INVISIBLE);
        }
        if (balanceLayout != null) {
            balanceLayout.setVisibility(VISIBLE);
        }
        if (openGuiZuText != null) {
            openGuiZuText.setVisibility(GONE);
        }
        if (openShouHuText != null) {
            if (anchor) {
                openShouHuText.setVisibility(GONE);
            } else {
                openShouHuText.setVisibility(VISIBLE);
            }
        }

        getShouHuUsers();

        if (listener != null) {
            this.listener.onTabShown();
        }
    }

    /**
     * User tab: pullLayout becomes visible and the balance is hidden. The page-1 fetch in
     * resetPageAndLoad works only because pullLayout was made visible just before it.
     */
    private void showUserTab() {
        listActive = true;

        if (shouHuTitle != null) {
            shouHuTitle.setSelected(false);
            shouHuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt));
        }
        if (shouHuLine != null) {
            shouHuLine.setVisibility(INVISIBLE);
        }
        if (shouHuHelpLayout != null) {
            shouHuHelpLayout.setVisibility(INVISIBLE);
        }
        if (userListTitle != null) {
            userListTitle.setSelected(true);
            userListTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt_on));
        }
        if (userLine != null) {
            userLine.setVisibility(VISIBLE);
        }
        if (guiZuTitle != null) {
            guiZuTitle.setSelected(false);
            guiZuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_roomuserlist_toptxt));
        }
        if (shouHuListLayout != null) {
            shouHuListLayout.setVisibility(INVISIBLE);
        }
        if (pullLayout != null) {
            pullLayout.setVisibility(VISIBLE);
        }
        if (guiZuRecycler != null) {
            guiZuRecycler.setVisibility(INVISIBLE);
        }
        if (balanceLayout != null) {
            balanceLayout.setVisibility(INVISIBLE);
        }
        resetPageAndLoad();
        if (listener != null) {
            this.listener.onTabShown();
        }
    }

    /**
     * Restarts paging at page 1; called when the user tab is shown and on pull-to-refresh.
     */
    final void resetPageAndLoad() {
        pageIndex = 1;
        loadOnlineUsers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parentRL://点空白关闭
                hide();
                break;
            case R.id.tv_shouhulist:
                showShouHuTab();
                break;
            case R.id.tv_userlist:
                showUserTab();
                break;
            case R.id.shouhuhelpLL:
                showShouHuHelp();
                break;
            // Both open buttons only notify the listener, and only when one is set.
            case R.id.tv_kaishouhu:
                if (listener != null) {
                    listener.onOpenShouHu();
                }
                break;
            case R.id.tv_guizulist:
                showGuiZuTab();
                break;
            case R.id.tv_kaiguizu:
                if (listener != null) {
                    listener.onOpenGuiZu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters without hiding or touching listActive; exceptions are swallowed as in
     * onHideFinished.
     */
    public void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * A later call changes the tab-shown, hidden and open callbacks made by this view, but not the
     * listener already handed to the controllers and adapter.
     */
    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Passed to the controllers, adapter and help dialog. The guard and guizu loaders use
     * activity.getApplication().
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /**
     * Slides contentLayout down by one height while fading it to half alpha. The reused hide
     * listener then calls onHideFinished, so the view turns invisible only once the animation
     * stops.
     */
    public void hideAnimated() {
        contentLayout.animate().alpha(0.5f).translationY(contentLayout.getHeight()).setDuration(animDuration).setListener(getHideListener());
    }

    public void hide() {
        hideAnimated();
    }

    /**
     * Each show entry stores the room first, because the loaders and the room filters in the
     * result handlers read it. showShouHuTab already loads guards, so this entry, unlike the other
     * two, needs no loadShouHuUsers.
     */
    public void showShouHuList(String room_number) {
        this.roomNumber = room_number;
        Animator.AnimatorListener listener = null;
        private_show(listener);
        showShouHuTab();
    }

    public void showUserList(String room_number) {
        this.roomNumber = room_number;
        Animator.AnimatorListener listener = null;
        private_show(listener);
        showUserTab();
        loadShouHuUsers();
    }

    public void showGuiZuList(String room_number) {
        this.roomNumber = room_number;
        private_show(null);
        showGuiZuTab();
        loadShouHuUsers();
    }

    /**
     * Returns false when the panel was visible and a hide was started, and true when it was not
     * visible and nothing was done.
     */
    public boolean dismissIfShowing() {
        if (getVisibility() == View.VISIBLE) {
            hide();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Works only in normal mode. A null or empty value becomes "0", which is stored and formatted
     * into the guard title; for example, "5" fills the title's placeholder with 5. In compact mode
     * the stored count and the title stay as they were.
     */
    @SuppressLint("StringFormatInvalid")
    public void setShouHuNum(String num) {
        if (mode == MODE_NORMAL) {
            if (StringUtil.isEmptyOrNull(num)) {
                shouHuCount = "0";
            } else {
                shouHuCount = num;
            }
            if (shouHuTitle != null) {
                shouHuTitle.setText(String.format(getResources().getString(R.string.room_mixuserlist_title_shouhu), shouHuCount));
            }
        }
    }

    /**
     * Same rules as setShouHuNum, applied to the user tab title.
     */
    @SuppressLint("StringFormatInvalid")
    public void setUserNum(String num) {
        if (mode == MODE_NORMAL) {
            if (StringUtil.isEmptyOrNull(num)) {
                userCount = "0";
            } else {
                userCount = num;
            }
            if (userListTitle != null) {
                userListTitle.setText(String.format(getResources().getString(R.string.room_mixuserlist_title_user), userCount));
            }
        }
    }

    /**
     * Same rules as setShouHuNum, applied to the guizu tab title.
     */
    @SuppressLint("StringFormatInvalid")
    public void setGuiZuNum(String num) {
        if (mode == MODE_NORMAL) {
            if (StringUtil.isEmptyOrNull(num)) {
                guiZuCount = "0";
            } else {
                guiZuCount = num;
            }
            if (guiZuTitle != null) {
                guiZuTitle.setText(String.format(getResources().getString(R.string.room_mixuserlist_title_guizu), guiZuCount));
            }
        }
    }

    /**
     * Does nothing after a hide. Otherwise it reloads the guard list if its tab is showing and, in
     * normal mode, the guizu list if its tab is showing; the online list is not touched.
     */
    public void refreshData() {
        if (!listActive) {
            return;
        }
        getShouHuUsers();
        if (mode == MODE_NORMAL) {
            getGuiZuUsers();
        }
    }

    /**
     * Guizu-only form of refreshData, with the same listActive, mode and visibility gates.
     */
    public void refreshGuiZuUsers() {
        if (!listActive) {
            return;
        }
        if (mode == MODE_NORMAL) {
            getGuiZuUsers();
        }
    }

    /**
     * Guard-only form of refreshData; it fetches only while the guard tab is showing.
     */
    public void refreshShouHuUsers() {
        if (!listActive) {
            return;
        }
        getShouHuUsers();
    }
}
