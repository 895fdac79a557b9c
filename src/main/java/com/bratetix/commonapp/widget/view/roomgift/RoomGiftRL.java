/*
 * Builds a slide-up gift panel: a row of category tabs, a paged two-row grid of gifts with page
 * dots, a count picker, a receiver picker, and send and combo buttons, all inflated into one root
 * view whose layout depends on a styled mode attribute. After attach registers with EventBus and
 * loads categories and gifts from the caches, arrangeGifts flattens every tab into one padded,
 * reordered list so that each tab owns a run of whole ten-cell pages; the tabs, page dots and
 * paging helper all address that list by page index. Selecting a gift and sending it calls the
 * GiftSendListener once per selected receiver, or once for the single recipient, and opens a
 * three-second combo window. A background executor drives that window and its ticks reach the
 * views as TimeData events. Bag gifts draw down a local itemnum stock on each send, and bag
 * changes arrive as BagData events; release undoes attach by stopping the executor and animations
 * and unregistering from EventBus.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.BitmapCache;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.AutoMeasureLinearLayoutManager;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.recyclerview.helper.PagingScrollHelper;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomGiftRL extends RelativeLayout implements View.OnClickListener {

    /**
     * Category id that marks bag gifts and the bag tab. Wherever it matches, a send is allowed
     * only while the gift's itemnum covers the count, and this class lowers itemnum itself after
     * each send.
     */
    static final String BAG_CATE_ID = "-2";
    /**
     * Category id of the catch-all tab, which arrangeGifts fills with every listable gift whatever
     * its own category.
     */
    private static final String ALL_CATE_ID = "-1";
    /**
     * Read from attribute index 0 into mode. The mode picks the root layout in initViews. Chat
     * mode also swaps the ordinary gift cell layout and drops the room extras when opening the
     * balance screen.
     */
    private static final int MODE_AUDIO = 2;
    private static final int MODE_CHAT = 3;
    private static final int MODE_NORMAL = 1;
    /**
     * Bag tab cells in plain list order, padded with nulls. arrangeGifts keeps this list for the
     * bag only and clears every other tab's temporary list.
     */
    ArrayList<Gift> bagGifts;
    /**
     * Gifts from GiftCache at attach. This is the source for arrangeGifts and the only list
     * getSelectedGift scans, so selection lives as a flag on these Gift objects.
     */
    ArrayList<Gift> allGifts;
    /**
     * Adapter data: every tab's gifts concatenated, each run padded to whole pages of itemsPerPage
     * and reordered for the two-row horizontal grid. Null entries are blank cells.
     */
    ArrayList<Gift> gridGifts;
    private BaseActivity activity;
    /**
     * Stays normal unless readAttributes runs first. The one-argument constructor never reads
     * attributes, so it always gets the normal layout.
     */
    private int mode = MODE_NORMAL;
    private boolean showHeader = true;
    /**
     * The pulse animation for the selected gift icon, together with the next two animators and the
     * icon they drive. Only one set exists at a time. It is restarted on whichever holder binds
     * the selected gift, cancelled when that holder is rebound with another gift, and cancelled in
     * release.
     */
    private AnimatorSet selectAnimSet;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ImageView animatedGiftImage;
    private GiftSendListener sendListener;
    /**
     * 赠送接收者
     */
    private String toUserId;
    /**
     * Shown in the receiver label unless exactly one receiver is picked. With no receiver picked,
     * every send goes to toUserId and this name.
     */
    private String toNickname;
    private MyRecyclerView cateRecycler;
    private MyRecyclerView giftRecycler;
    /**
     * Cells per page. With columns at 2 this gives five cells per row, and giftItemSize makes
     * those five fill the screen width.
     */
    private final int itemsPerPage = 10;
    /**
     * Overwritten from ConfigCache in initViews. It decides whether attach adds the bag tab and
     * whether requestBackpack does anything.
     */
    private boolean hasGiftBag = true;
    private TextView sendView;
    private RelativeLayout plusLayout;
    private RelativeLayout plusNewLayout;
    private RelativeLayout plus1Layout;
    private RelativeLayout plus10Layout;
    private RelativeLayout plus30Layout;
    private RelativeLayout plus50Layout;
    private RelativeLayout plus100Layout;
    /**
     * Combo countdown text; plusTimeShadowView on the next line always gets the same
     * tenths-of-a-second value.
     */
    private TextView plusTimeView;
    private TextView plusTimeShadowView;
    private TextView count1View;
    private TextView count5View;
    private TextView count10View;
    private TextView count13View;
    private TextView count14View;
    private TextView count20View;
    private TextView count99View;
    private TextView count100View;
    private TextView count520View;
    private TextView count888View;
    private TextView count999View;
    private TextView count1314View;
    private TextView count3344View;
    private LinearLayout countLayout;
    private TextView selectedCountView;
    private LinearLayout chargeLayout;
    /**
     * Count picker overlay. countLL shows it, and tapping it or picking a count (through
     * setSendCount) hides it.
     */
    private RelativeLayout scrollLayout;
    private TextView receiverNameView;
    private LinearLayout receiverLayout;
    private RelativeLayout receiverSelectLayout;
    private MyRecyclerView receiverRecycler;
    private LinearLayout indicatorLayout;
    private LinearLayout hongbaoLayout;
    private TextView hongbaoView;
    /**
     * One-shot count for the next combo send, set by the plus_10 to plus_100 buttons. Zero means
     * giftCount is used. The combo handler clears it after a send.
     */
    private int pendingCount = 0;
    private LinearLayout balanceLayout;
    private LinearLayout wanNengHuiLayout;
    private TextView moneyView;
    private TextView wanNengHuiView;
    /**
     * Dots for the selected tab's pages only; showPageIndicators rebuilds them whenever the tab or
     * its first page changes.
     */
    private View[] pageIndicators;
    /**
     * Index of the lit dot, counted from the selected tab's first page; -1 means no dot is lit
     * yet.
     */
    private int currentPage = -1;

    /**
     * Tabs in display order. arrangeGifts writes each tab's startindex and endindex as absolute
     * page numbers in gridGifts. The selection methods clear every flag and then set one.
     */
    private ArrayList<GiftCateItem> cateItems;
    private CateAdapter cateAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Passed as the span count of the grid layout manager with orientation 0, so it sets the
     * number of rows. The panel height and the grid height both use it as two rows of
     * giftItemSize.
     */
    int columns = 2; // 列数 固定
    /**
     * Both widths are set in initViews to a fifth of the screen width, so five tabs and five
     * square gift cells fill one screen.
     */
    private int cateItemWidth;
    private int giftItemSize;

    /**
     * Snaps the gift grid to whole pages. scrollToSelectedCate keeps its start and current page in
     * step with the tab jump.
     */
    private PagingScrollHelper pagingHelper;

    private View rootView;
    private HashMap<Integer, CateClickListener> cateClickListeners; // 分类列表的监听
    private HashMap<Integer, GiftClickListener> giftClickListeners; // 礼物列表的监听

    /**
     * Set by showPageIndicators when the selected tab's first cell is a balance3 gift. It gates
     * both the points request and the points display.
     */
    private boolean isWanNengHuiMode = false;

    /**
     * Empties the cached tab listeners; release calls it together with clearGiftListeners.
     */
    private void clearCateListeners() {
        if (cateClickListeners != null) {
            cateClickListeners.clear();
        }
    }

    private void clearGiftListeners() {
        if (giftClickListeners != null) {
            giftClickListeners.clear();
        }
    }

    /**
     * Count picked in the count picker. selectGift resets it to 1 whenever a different gift is
     * selected.
     */
    private int giftCount = 1;
    /**
     * Running combo total passed to onGiftSend. A plain send resets it to giftCount, and each
     * combo click adds that click's count once.
     */
    private int totalSentCount = giftCount;

    /**
     * Non-null only while a combo window runs. startCountdown creates it when missing, and
     * stopCountdown shuts it down and clears it.
     */
    private ScheduledExecutorService countdownExecutor;
    /**
     * Guards showPanel so the panel is parked and made visible only once.
     */
    private boolean panelShown = false;
    /**
     * Last gift selected. Deselecting by a second tap leaves it set, so the count comparison and
     * bag stock checks still refer to it; onBagChange clears it for bag gifts.
     */
    private Gift currentGift;
    /**
     * gridGifts position of the last tapped gift cell. It is used to clear the previous selection
     * and to redraw that cell.
     */
    private int selectedIndex = 0;
    private AutofitTextView giftDescView;

    /**
     * One instance is reused for the start and stop events; its tag selects the action in onTimeChange.
     */
    private TimeData timeEvent = new TimeData();
    /**
     * Written on the main thread by startCountdown and read on the executor thread by
     * CountdownTask, hence volatile.
     */
    private volatile long countdownStartTime;
    private ReceiverAdapter receiverAdapter;
    private LinearLayout selectAllLayout;
    private ImageView selectAllImage;

    /**
     * No attributes are read, so mode stays normal and showHeader stays true.
     */
    public RoomGiftRL(Context context) {
        super(context);
        initViews();
    }

    /**
     * Attributes are read before initViews because the mode chooses which layout gets inflated.
     */
    public RoomGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public RoomGiftRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoomGiftRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Returns the listener cached for a tab position, creating it on first use. Tab listeners hold
     * only the index, so one instance serves every bind of that position.
     */
    private CateClickListener getCateListener(int i) {
        if (cateClickListeners == null) {
            cateClickListeners = new HashMap<>();
        }
        CateClickListener lis = cateClickListeners.get(i);
        if (lis == null) {
            lis = new CateClickListener(i);
            cateClickListeners.put(i, lis);
        }
        return lis;
    }

    /**
     * Caches gift listeners by adapter position. The gift argument is used only when an entry is
     * first created, so a position keeps its first gift until its entry is removed; onBagChange
     * removes the bag tail and release removes all.
     */
    private GiftClickListener getGiftListener(int position, Gift gift) {
        if (giftClickListeners == null) {
            giftClickListeners = new HashMap<>();
        }
        GiftClickListener lis = giftClickListeners.get(position);
        if (lis == null) {
            lis = new GiftClickListener(gift, position);
            giftClickListeners.put(position, lis);
        }
        return lis;
    }

    /**
     * Toggles the tapped cell. Selecting a new gift clears the flag on the cell at selectedIndex.
     * It resets the count to 1 only when the gift id differs from currentGift, and it enables send
     * unless a bag gift's stock is below giftCount. Tapping the already selected gift only clears
     * it and disables send. Either way the description, both cells and selectedIndex are updated.
     */
    private void selectGift(Gift gift, int position) {
        if (BAG_CATE_ID.equals(gift.giftcateid) && gift.itemnum <= 0) {//礼物都赠送完了，再点击，就没用了
            return;
        }
        stopCountdown();//停止倒计时
        if (gift.selected) {
            gift.selected = false;
            sendView.setEnabled(false);
        } else {
            plusLayout.setVisibility(View.INVISIBLE);
            plusNewLayout.setVisibility(View.INVISIBLE);
            sendView.setVisibility(View.VISIBLE);
            // The previous cell may be a null padding cell, so its flag is cleared only when a
            // gift is there.
            if (gridGifts.get(selectedIndex) != null) {
                gridGifts.get(selectedIndex).selected = false;
            }
            gift.selected = true;
            // Example: after sending gift A at count 10, tapping gift B resets the count to 1.
            // Deselecting A and tapping A again keeps 10.
            if (currentGift == null) {
                setSendCount(1);
            } else {
                if (!currentGift.id.equals(gift.id)) {
                    setSendCount(1);
                }
            }
            currentGift = gift;
            sendView.setEnabled(true);
            if (BAG_CATE_ID.equals(currentGift.giftcateid)) {//礼物包
                // Example: a bag gift with stock 3 and giftCount 5 stays unsendable until a count
                // of 3 or less is picked.
                if (currentGift.itemnum < giftCount) {
                    sendView.setEnabled(false);
                }
            }
        }
        giftDescView.setText(gift.intr);
        // Both the old and the new cell are redrawn so the adapter cancels the pulse on one and
        // starts it on the other.
        giftAdapter.notifyItemChanged(selectedIndex);
        giftAdapter.notifyItemChanged(position);
        selectedIndex = position;
        giftRecycler.requestFocus();
    }

    /**
     * One handler serves every button wired in initViews, chosen by view id. The plus_10 to
     * plus_100 cases reach the plus_1 case through callOnClick on that view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plain send. Each selected receiver gets one onGiftSend carrying giftCount with a
            // total equal to giftCount, or one onRmbGiftSend for rmb gifts. With no receiver
            // picked, the single recipient from setRecipient gets it instead.
            case R.id.tv_sendgift:
                if (sendListener != null) {
                    Gift gift = getSelectedGift();
                    if (gift != null) {
                        // isTuYaGift gifts go to onTuYaGiftSend with the whole receiver list. They
                        // skip counts, stock and the combo window.
                        if (gift.isTuYaGift()) {
                            sendListener.onTuYaGiftSend(gift, toUserId, toNickname, receivers);
                            return;
                        }
                        boolean hasSend = false;
                        if (!ListUtil.isEmptyOrNull(receivers)) {
                            for (GiftReceUser user : receivers) {
                                if (user.isSelected) {
                                    if (gift.isRmbGift()) {
                                        sendListener.onRmbGiftSend(user.userid, user.nickname, gift.id, gift.getPrice());
                                    } else {
                                        // A receiver skipped for low bag stock still sets hasSend,
                                        // so the single-recipient fallback below does not fire.
                                        if (BAG_CATE_ID.equals(gift.giftcateid) && gift.itemnum < giftCount) {
                                            hasSend = true;
                                            continue;
                                        }
                                        totalSentCount = giftCount;
                                        sendListener.onGiftSend(user.userid, user.nickname, gift.id, giftCount, totalSentCount, gift.name, gift.icon);
                                        // Every send restarts the three-second combo window from
                                        // now.
                                        startCountdown();
                                        if (BAG_CATE_ID.equals(gift.giftcateid)) {
                                            // Stock drops per receiver. Example: stock 10, count
                                            // 3, three receivers give 7, 4, then 1. After the
                                            // third send, 1 is below 3, so send is disabled and
                                            // the combo ends; a fourth receiver would be skipped.
                                            gift.itemnum = gift.itemnum - giftCount;
                                            if (gift.itemnum < giftCount) {
                                                sendView.setEnabled(false);
                                                stopCountdown();
                                            }
                                            if (gift.itemnum < 0) {
                                                gift.itemnum = 0;
                                            }
                                            // Redraws the bag cells so the lowered stock numbers
                                            // show.
                                            giftAdapter.notifyItemRangeChanged(gridGifts.size() - bagPageSize, bagPageSize);
                                        }
                                    }
                                    hasSend = true;
                                }
                            }
                        }
                        // Reached only when no receiver is picked, or the receiver list is empty
                        // or missing.
                        if (!hasSend) {
                            if (gift.isRmbGift()) {
                                sendListener.onRmbGiftSend(toUserId, toNickname, gift.id, gift.getPrice());
                            } else {
                                totalSentCount = giftCount;
                                sendListener.onGiftSend(toUserId, toNickname, gift.id, giftCount, totalSentCount, gift.name, gift.icon);
                                startCountdown();
                                if (BAG_CATE_ID.equals(gift.giftcateid)) {
                                    gift.itemnum = gift.itemnum - giftCount;
                                    if (gift.itemnum < giftCount) {
                                        sendView.setEnabled(false);
                                        stopCountdown();
                                    }
                                    giftAdapter.notifyItemRangeChanged(gridGifts.size() - bagPageSize, bagPageSize);
                                }
                            }
                        }
                    }
                }
                break;
            // Combo send for the selected gift, reached from the combo button, plus_1 or a
            // rerouted plus_N tap. The count is pendingCount when set, otherwise giftCount.
            case R.id.giftplusRL:
            case R.id.plus_1:
                if (sendListener != null) {
                    Gift gift = getSelectedGift();
                    if (gift != null) {
                        boolean hasSend = false;
                        if (!ListUtil.isEmptyOrNull(receivers)) {
                            for (GiftReceUser user : receivers) {
                                if (user.isSelected) {
                                    if (gift.isRmbGift()) {
                                        sendListener.onRmbGiftSend(user.userid, user.nickname, gift.id, gift.getPrice());
                                    } else {
                                        int count = giftCount;
                                        if (pendingCount != 0) {
                                            count = pendingCount;
                                        }
                                        if (BAG_CATE_ID.equals(gift.giftcateid) && gift.itemnum < count) {
                                            hasSend = true;
                                            continue;
                                        }
                                        // The total grows once per click, at the first receiver
                                        // reached while hasSend is still false, so every receiver
                                        // in one click reports the same total. Example: a plain
                                        // send of 10 followed by two combo clicks gives totals 20
                                        // and 30.
                                        if (!hasSend) {
                                            totalSentCount += count;
                                        }
                                        sendListener.onGiftSend(user.userid, user.nickname, gift.id, count, totalSentCount, gift.name, gift.icon);
                                        startCountdown();
                                        if (BAG_CATE_ID.equals(gift.giftcateid)) {
                                            gift.itemnum = gift.itemnum - count;
                                            if (gift.itemnum < count) {
                                                sendView.setEnabled(false);
                                                stopCountdown();
                                            }
                                            if (gift.itemnum < 0) {
                                                gift.itemnum = 0;
                                            }
                                            giftAdapter.notifyItemRangeChanged(gridGifts.size() - bagPageSize, bagPageSize);
                                        }
                                    }
                                    hasSend = true;
                                }
                            }
                        }
                        // pendingCount is cleared once any receiver was handled; the
                        // single-recipient path below clears it itself.
                        if (hasSend) {
                            pendingCount = 0;
                        }
                        if (!hasSend) {
                            if (gift.isRmbGift()) {
                                sendListener.onRmbGiftSend(toUserId, toNickname, gift.id, gift.getPrice());
                            } else {
                                int count = giftCount;
                                if (pendingCount != 0) {
                                    count = pendingCount;
                                }
                                // Cleared before the stock check, so a plus_N tap refused for low
                                // bag stock is not carried to the next click.
                                pendingCount = 0;
                                if (BAG_CATE_ID.equals(gift.giftcateid) && gift.itemnum < count) {
                                    // This break leaves the whole switch, so nothing is sent and
                                    // the total is unchanged.
                                    break;
                                }
                                totalSentCount += count;
                                sendListener.onGiftSend(toUserId, toNickname, gift.id, count, totalSentCount, gift.name, gift.icon);
                                startCountdown();
                                if (BAG_CATE_ID.equals(gift.giftcateid)) {
                                    gift.itemnum = gift.itemnum - count;
                                    if (gift.itemnum < count) {
                                        sendView.setEnabled(false);
                                        stopCountdown();
                                    }
                                    if (gift.itemnum < 0) {
                                        gift.itemnum = 0;
                                    }
                                    giftAdapter.notifyItemRangeChanged(gridGifts.size() - bagPageSize, bagPageSize);
                                }
                            }
                        }
                    }
                }
                break;
            // Sets the one-shot count, then reuses the plus_1 case by clicking that view, whose
            // listener is this class.
            case R.id.plus_10:
                pendingCount = 10;
                plus1Layout.callOnClick();
                break;
            case R.id.plus_30:
                pendingCount = 30;
                plus1Layout.callOnClick();
                break;
            case R.id.plus_50:
                pendingCount = 50;
                plus1Layout.callOnClick();
                break;
            case R.id.plus_100:
                pendingCount = 100;
                plus1Layout.callOnClick();
                break;
            // Opens the balance screen from the activity registry. Outside chat mode it adds the
            // room extras. Nothing happens before attach has stored an activity.
            case R.id.chargeLL:
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                if (mode != MODE_CHAT) {
                    intent.putExtra("ISFROMROOM", true);
                    intent.putExtra("STEPINDEX", 0);
                }

                ActivityRegistry.getActivity("BALANCEACTIVITY").startActivity(activity, intent);
                break;
            // Opens the count picker; a count is applied through setSendCount, which also closes
            // it.
            case R.id.countLL:
                scrollLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.scrollRL:
                scrollLayout.setVisibility(View.INVISIBLE);
                break;
            // Picking a count ends any combo first, so the next tap must be a plain send, which
            // resets totalSentCount to the new count.
            case R.id.tv_count_3344:
                stopCountdown();
                setSendCount(3344);
                break;
            case R.id.tv_count_1314:
                stopCountdown();
                setSendCount(1314);
                break;
            case R.id.tv_count_999:
                stopCountdown();
                setSendCount(999);
                break;
            case R.id.tv_count_888:
                stopCountdown();
                setSendCount(888);
                break;
            case R.id.tv_count_520:
                stopCountdown();
                setSendCount(520);
                break;
            case R.id.tv_count_100:
                stopCountdown();
                setSendCount(100);
                break;
            case R.id.tv_count_99:
                stopCountdown();
                setSendCount(99);
                break;
            case R.id.tv_count_20:
                stopCountdown();
                setSendCount(20);
                break;
            case R.id.tv_count_14:
                stopCountdown();
                setSendCount(14);
                break;
            case R.id.tv_count_13:
                stopCountdown();
                setSendCount(13);
                break;
            case R.id.tv_count_10:
                stopCountdown();
                setSendCount(10);
                break;
            case R.id.tv_count_5:
                stopCountdown();
                setSendCount(5);
                break;
            case R.id.tv_count_1:
                stopCountdown();
                setSendCount(1);
                break;
            // Opens the receiver picker only when there are receivers to show.
            case R.id.receiverLL:
                showReceiverList();
                break;
            case R.id.receiverselectRL:
                receiverSelectLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.rece_sel_allLL:
                toggleSelectAll();
                break;
        }
    }

    /**
     * Changed only by toggleSelectAll; picking single receivers or calling setReceivers leaves it
     * as it is.
     */
    private boolean allReceiversSelected = false;

    /**
     * Flips the select-all flag, copies it onto every receiver and swaps the icon. With an empty
     * list nothing is flipped, but the list and the name label are still refreshed.
     */
    private void toggleSelectAll() {
        if (!ListUtil.isEmptyOrNull(receivers)) {
            allReceiversSelected = !allReceiversSelected;
            if (allReceiversSelected) {
                selectAllImage.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_on));
            } else {
                selectAllImage.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_no));
            }
            for (GiftReceUser user : receivers) {
                user.isSelected = allReceiversSelected;
            }
        }
        if (receiverAdapter != null) {
            receiverAdapter.notifyDataSetChanged();
        }
        updateReceiverName();
    }

    /**
     * An empty or missing receiver list leaves the picker hidden.
     */
    private void showReceiverList() {
        if (!ListUtil.isEmptyOrNull(receivers)) {
            receiverSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts tag 0 to show the combo button. It starts a single-thread scheduler ticking every 100
     * ms if none runs, and stamps the start time. Calling it while a window is running only moves
     * the start time, which extends the window to three seconds after the latest send.
     */
    private void startCountdown() {
        timeEvent.tag = 0;
        EventBus.getDefault().post(timeEvent);
        if (countdownExecutor == null) {
            countdownExecutor = Executors.newSingleThreadScheduledExecutor();
            countdownExecutor.scheduleAtFixedRate(new CountdownTask(), 100, 100, TimeUnit.MILLISECONDS);
        }
        countdownStartTime = DateUtil.getCurrentMS();
    }

    /**
     * Ends the combo. It drops the executor so the next send creates a fresh one, and posts tag 1
     * to restore the send button. CountdownTask also calls this, by posting to the main thread.
     */
    private void stopCountdown() {
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
            countdownExecutor.shutdownNow();
            countdownExecutor = null;
        }
        timeEvent.tag = 1;
        EventBus.getDefault().post(timeEvent);
    }

    /**
     * Runs once, when the adapter first binds position 9, the last cell of the first page. It
     * parks the root view one panel height below its place and makes it visible, so animatePanel
     * can slide it in.
     */
    private void showPanel() {
        if (panelShown) {
            return;
        }
        panelShown = true;
        rootView.setTranslationY(getViewHeight());
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据页码选中所属的分类
     *
     * @param firstItemPosition 当前页码
     */
    final void selectCateByIndex(int firstItemPosition) {
        // Local index for the tab; it hides the field of the same name, which tracks gift cells.
        int selectedIndex = 0;
        for (int i = 0; i < cateItems.size(); i++) {
            GiftCateItem item = cateItems.get(i);
            if (item.selected) {
                item.selected = false;
            }
            if (item.startindex <= firstItemPosition && item.endindex >= firstItemPosition) {
                selectedIndex = i;
            }
        }
        // If no tab's range contains the page, the first tab is selected. Example: tab 0 owns
        // pages 0 to 2 and tab 1 pages 3 to 5; page 4 selects tab 1.
        cateItems.get(selectedIndex).selected = true;
        if (cateAdapter != null) {
            cateAdapter.notifyDataSetChanged();
        }
        int showFirstInx = selectedIndex - 2;//倒数第二个显示第一个
        if (showFirstInx < 0) {
            showFirstInx = 0;
        }
        // Continuing that example, the start index is 1 minus 2, clamped to 0, so the row scrolls
        // to tab 0. With categories turned off the tab row has zero height and is not scrolled.
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate())
            cateRecycler.scrollToPositionWithOffset(showFirstInx, 0);
    }

    /**
     * Moves the lit dot to a page counted from the tab's first page. An out-of-range page, or an
     * empty dot set, lights nothing but is still stored. The old dot is reset only while its index
     * fits the current set.
     */
    private void setGiftPage(int page) {
        int showIndex = page;
        View[] indicators = this.pageIndicators;
        int count = indicators.length;
        if (currentPage != -1 && currentPage < count) {
            indicators[currentPage].setBackgroundResource(R.drawable.shape_indicator_no_roomgift);
        }

        if (count == 0 || showIndex >= count) {
        } else {
            indicators[showIndex].setBackgroundResource(R.drawable.shape_indicator_on);
        }
        currentPage = showIndex;

    }

    /**
     * Stores the picked count, shows it and closes the picker. For a bag gift it also enables send
     * only when stock covers the count; for example, stock 99 allows 99 but not 100. Other gifts
     * keep their send state.
     */
    private void setSendCount(int count) {
        this.giftCount = count;
        selectedCountView.setText(String.valueOf(giftCount));
        scrollLayout.setVisibility(View.INVISIBLE);
        if (currentGift != null) {
            if (BAG_CATE_ID.equals(currentGift.giftcateid)) {
                if (currentGift.itemnum < giftCount) {
                    sendView.setEnabled(false);
                } else {
                    sendView.setEnabled(true);
                }
            }
        }
    }

    private void setTempToInfo(String info) {
        if (receiverNameView != null) {
            receiverNameView.setText(info);
        }
    }

    /**
     * Binds each tab at a fixed fifth of the screen width. The selected flag is passed to
     * View.setSelected, and each tab gets the cached index listener.
     */
    private class CateAdapter extends BaseAdapter<CateViewHolder, GiftCateItem> {

        public CateAdapter(Context context, ArrayList<GiftCateItem> arrayList) {
            super(context, arrayList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_room_giftcate, parent, false);
        }

        @Override
        protected CateViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new CateViewHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(CateViewHolder holder, int position) {
            holder.nameView.getLayoutParams().width = cateItemWidth;
            GiftCateItem item = getItem(position);
            holder.nameView.setText(item.catename);
            holder.nameView.setSelected(item.selected);
            holder.itemView.setOnClickListener(getCateListener(position));

        }
    }

    private class GiftAdapter extends BaseAdapter<GiftViewHolder, Gift> {

        public GiftAdapter(Context context, ArrayList<Gift> arrayList) {
            super(context, arrayList);
        }

        /**
         * Picks a layout per view type from getItemViewType. Blank null cells (type 2) reuse the
         * red-packet layout, and chat mode swaps the ordinary gift layout.
         */
        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_redpack, parent, false);
                    break;
                case 1:
                    if (mode == MODE_CHAT) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_chat, parent, false);
                    } else {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist, parent, false);
                    }
                    break;
                case 2:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_redpack, parent, false);
                    break;
                case 3:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_giftlist_rmb, parent, false);
                    break;
                case 4:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_list_balance2, parent, false);
                    break;
                case 5:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_baglist, parent, false);
                    break;
                case 6:
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_list_balance3, parent, false);
                    break;
            }
            return view;
        }

        /**
         * The order matters. A gift matching the red-packet name is type 0 even if it is also a
         * bag, rmb or balance gift. Bag is checked before rmb and the two balance kinds.
         */
        @Override
        public int getItemViewType(int position) {
            Gift item = getItem(position);
            if (item == null) {
                return 2;
            }
            if (item.isHongBao(hongbaoName)) {
                return 0;
            } else if (BAG_CATE_ID.equals(item.giftcateid)) {
                return 5;
            } else if (item.isRmbGift()) {
                return 3;
            } else if (item.isBalance2Gift()) {
                return 4;
            } else if (item.isBalance3Gift()) {
                return 6;
            } else {
                return 1;
            }
        }

        @Override
        protected GiftViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new GiftViewHolder(itemView);
        }

        /**
         * Forces the cell to a giftItemSize square, then fills it by gift kind. Holders are
         * recycled, so the icon scale is reset to 1 before loading, and the pulse follows
         * whichever holder shows the selected gift.
         */
        @Override
        protected void afterBindViewHolder(GiftViewHolder holder, int position) {
            holder.itemView.getLayoutParams().width = giftItemSize;
            holder.itemView.getLayoutParams().height = giftItemSize;
            Gift gift = getItem(position);

            if (gift == null) {//空白
                holder.giftIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.giftIcon.clearAnimation();
                holder.giftIcon.setScaleX(1);
                holder.giftIcon.setScaleY(1);
                ImageLoader.loadImage(getContext(), holder.giftIcon, ApiUrls.getImageUrl(gift.icon));
                if (!gift.isHongBao(hongbaoName)) {
                    if (BAG_CATE_ID.equals(gift.giftcateid)) {//包裹
                        // Bag cells show remaining stock and other cells show the price.
                        holder.numView.setText(String.valueOf(gift.itemnum));
                    } else {
                        holder.priceView.setText(String.valueOf(gift.price));
                    }
                    holder.nameView.setText(gift.name);
                    holder.itemView.setSelected(gift.selected);
                    if (TextUtils.isEmpty(gift.tag)) {
                        holder.cornerView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.cornerView.setText(gift.tag);
                        holder.cornerView.setVisibility(View.VISIBLE);
                    }
                    // Only one pulse runs at a time. The old set and both animators are cancelled
                    // before a new pulse from 1 to 0.7 and back, lasting 950 ms and repeating
                    // without end, starts on this icon.
                    if (gift.selected) {
                        if (selectAnimSet != null) {
                            selectAnimSet.cancel();
                        }
                        if (scaleXAnimator != null) {
                            scaleXAnimator.cancel();
                        }
                        if (scaleYAnimator != null) {
                            scaleYAnimator.cancel();
                        }
                        animatedGiftImage = holder.giftIcon;
                        selectAnimSet = new AnimatorSet();
                        scaleXAnimator = ObjectAnimator.ofFloat(animatedGiftImage, "scaleX", 1f, 0.7f, 1f).setDuration(950);
                        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
                        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        scaleYAnimator = ObjectAnimator.ofFloat(animatedGiftImage, "scaleY", 1f, 0.7f, 1f).setDuration(950);
                        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
                        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        selectAnimSet.playTogether(scaleXAnimator, scaleYAnimator);
                        selectAnimSet.start();
                    } else if (animatedGiftImage == holder.giftIcon) {
                        if (selectAnimSet != null) {
                            selectAnimSet.cancel();
                        }
                        if (scaleXAnimator != null) {
                            scaleXAnimator.cancel();
                        }
                        if (scaleYAnimator != null) {
                            scaleYAnimator.cancel();
                        }
                    }
                }
                // Set on every non-null cell, red packets included; blank cells get no listener
                // here.
                GiftClickListener giftListener = getGiftListener(position, gift);
                holder.itemView.setOnClickListener(giftListener);
            }
            if (holder.bottomLine != null) {
                // In a two-row horizontal grid, even positions are the top row, so only top cells
                // show the line below them.
                if (position % 2 == 0) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomLine.setVisibility(View.INVISIBLE);
                }
            }
            if (position == 9) {//第一页最后一个
                showPanel();
            }
        }
    }

    /**
     * Holds only the tab index; a click selects that tab and jumps the grid to its first page.
     */
    private class CateClickListener implements OnClickListener {

        private int cateIndex;

        public CateClickListener(int i) {
            this.cateIndex = i;
        }

        @Override
        public void onClick(View v) {
            setGiftCateSelected(cateIndex);
        }
    }

    /**
     * Selects a tab by index and scrolls the tab row as selectCateByIndex does, keeping up to two
     * tabs before it. It then moves the grid to the tab's first page.
     */
    private void setGiftCateSelected(int selectedIndex) {
        for (GiftCateItem item : cateItems) {
            if (item.selected) {
                item.selected = false;
            }
        }
        cateItems.get(selectedIndex).selected = true;
        if (cateAdapter != null) {
            cateAdapter.notifyDataSetChanged();
        }
        int showFirstInx = selectedIndex - 2;//倒数第二个显示第一个
        if (showFirstInx < 0) {
            showFirstInx = 0;
        }
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate())
            cateRecycler.scrollToPositionWithOffset(showFirstInx, 0);
        scrollToSelectedCate();
    }

    // 礼物列表滚动到选中分类的第一页
    private void scrollToSelectedCate() {
        GiftCateItem item = null;
        for (GiftCateItem cate : cateItems) {
            if (cate.selected) {
                item = cate;
                break;
            }
        }
        if (item == null) {
            return;
        }
        // startindex is a page number, so the first cell is startindex times itemsPerPage; a tab
        // starting at page 3 scrolls to cell 30. The helper is set to the same page, and the dots
        // restart at that tab's first page.
        giftRecycler.scrollToPositionWithOffset(item.startindex * itemsPerPage, 0);
        pagingHelper.setStartPageIndex(item.startindex);
        pagingHelper.setPageIndex(item.startindex);
        showPageIndicators(item.startindex);
    }

    /**
     * Smallest size of the bag run, three pages of cells. Bag refreshes redraw this many cells
     * counted from the end of gridGifts.
     */
    private final int bagPageSize = 30;

    /**
     * Red packets call onHongBaoClick and are never selected. isTuYaGift gifts call onTuYaGiftSend
     * on each tap and are then selected like any other gift.
     */
    private class GiftClickListener implements OnClickListener {

        private Gift gift;
        private int position;

        public GiftClickListener(Gift gift, int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (gift.isHongBao(hongbaoName)) {
                if (sendListener != null) {
                    sendListener.onHongBaoClick();
                }
            } else {
                if (gift.isTuYaGift()) {
                    if (sendListener != null) {
                        sendListener.onTuYaGiftSend(gift, toUserId, toNickname, receivers);
                    }
                }
                selectGift(gift, position);
            }

        }
    }


    private class CateViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CateViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Looks up views by id across all item layouts. A view missing from the inflated layout stays
     * null, which afterBindViewHolder checks for bottomLine.
     */
    private class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView giftIcon;
        public TextView priceView;
        public TextView nameView;
        public TextView countView;
        public View bottomLine;
        public View rightLine;
        public TextView cornerView;
        public TextView numView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            giftIcon = itemView.findViewById(R.id.iv_gift);
            priceView = itemView.findViewById(R.id.tv_price);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            bottomLine = itemView.findViewById(R.id.bottom);
            rightLine = itemView.findViewById(R.id.right);
            cornerView = itemView.findViewById(R.id.tv_corner);
            numView = itemView.findViewById(R.id.tv_num);
        }
    }


    /**
     * Fetched from the app context on first need; it supplies the bag and category switches.
     */
    private ConfigCache configCache;

    /**
     * Inflates the mode's layout into this view, hidden until showPanel runs. It looks up the
     * child views, sizes the panel and wires click listeners. It must run after readAttributes,
     * since mode picks the layout.
     */
    private void initViews() {
        hongbaoName = getResources().getString(R.string.roomgift_hongbao_name);
        if (mode == MODE_AUDIO) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomgift_audio, this, false);
        } else if (mode == MODE_CHAT) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomgift_chat, this, false);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roomgift, this, false);
        }
        this.addView(rootView);
        rootView.setVisibility(View.INVISIBLE);

        // Example: on a 1080 px wide screen, tabs are 216 px wide and gift cells are 216 px
        // squares.
        cateItemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / 5;
        giftItemSize = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / (itemsPerPage / columns);
        cateRecycler = rootView.findViewById(R.id.rv_cate);
        giftRecycler = rootView.findViewById(R.id.rv_gifts);
        balanceLayout = rootView.findViewById(R.id.balanceLL);
        hongbaoLayout = rootView.findViewById(R.id.hongbaoLL);
        wanNengHuiLayout = rootView.findViewById(R.id.wannenghuiLL);
        moneyView = rootView.findViewById(R.id.tv_money);
        hongbaoView = rootView.findViewById(R.id.tv_hongbao);
        wanNengHuiView = rootView.findViewById(R.id.tv_wannenghui);
        plusLayout = rootView.findViewById(R.id.giftplusRL);
        plusNewLayout = rootView.findViewById(R.id.plus_new_RL);
        plus1Layout = rootView.findViewById(R.id.plus_1);
        plus10Layout = rootView.findViewById(R.id.plus_10);
        plus30Layout = rootView.findViewById(R.id.plus_30);
        plus50Layout = rootView.findViewById(R.id.plus_50);
        plus100Layout = rootView.findViewById(R.id.plus_100);
        sendView = rootView.findViewById(R.id.tv_sendgift);
        giftDescView = rootView.findViewById(R.id.tv_giftdes);
        indicatorLayout = rootView.findViewById(R.id.giftinde);
        chargeLayout = rootView.findViewById(R.id.chargeLL);
        plusTimeView = rootView.findViewById(R.id.tv_giftplus);
        plusTimeShadowView = rootView.findViewById(R.id.tv_giftplus_z);
        scrollLayout = rootView.findViewById(R.id.scrollRL);
        countLayout = rootView.findViewById(R.id.countLL);
        selectedCountView = rootView.findViewById(R.id.tv_selectedcount);
        count1View = rootView.findViewById(R.id.tv_count_1);
        count5View = rootView.findViewById(R.id.tv_count_5);
        count10View = rootView.findViewById(R.id.tv_count_10);
        count13View = rootView.findViewById(R.id.tv_count_13);
        count14View = rootView.findViewById(R.id.tv_count_14);
        count20View = rootView.findViewById(R.id.tv_count_20);
        count99View = rootView.findViewById(R.id.tv_count_99);
        count100View = rootView.findViewById(R.id.tv_count_100);
        count520View = rootView.findViewById(R.id.tv_count_520);
        count888View = rootView.findViewById(R.id.tv_count_888);
        count999View = rootView.findViewById(R.id.tv_count_999);
        count1314View = rootView.findViewById(R.id.tv_count_1314);
        count3344View = rootView.findViewById(R.id.tv_count_3344);

        receiverNameView = rootView.findViewById(R.id.tv_receivername);
        receiverLayout = rootView.findViewById(R.id.receiverLL);
        receiverSelectLayout = rootView.findViewById(R.id.receiverselectRL);
        receiverRecycler = rootView.findViewById(R.id.rv_receivers);
        selectAllLayout = rootView.findViewById(R.id.rece_sel_allLL);
        selectAllImage = rootView.findViewById(R.id.iv_rece_sel_all);

        scrollLayout.setVisibility(View.INVISIBLE);
        // These params come from inflating with this view as the parent. They are edited in place
        // before the first layout pass, so the computed height is used.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        int layoutHeight = layoutParams.height;
        int topHeight = 0;
        if (mode == MODE_AUDIO) {
            topHeight = getResources().getDimensionPixelSize(R.dimen.roomgift_top_h);
        }
        // Height is the bottom bar, plus the top bar in audio mode only, two rows of gift cells,
        // the description and two extra pixels. Example: bottom 100, description 40, cells 216
        // gives 100 + 1 + 432 + 40 + 1 = 574 px; the tab row adds its height plus 1 when
        // categories are on.
        layoutHeight = getResources().getDimensionPixelSize(R.dimen.roomgift_bottom_h) + topHeight + 1 + giftItemSize * columns
                + getResources().getDimensionPixelSize(R.dimen.roomgift_des_h) + 1;
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        hasGiftBag = configCache.needGiftBag();
        if (configCache.needGiftCate()) {
            layoutHeight += getResources().getDimensionPixelSize(R.dimen.roomgift_cate_h) + 1;
        } else {
            // With categories off, the tab row collapses to zero height, and attach builds a
            // single selected catch-all tab instead.
            ViewGroup.LayoutParams layoutParams1 = cateRecycler.getLayoutParams();
            layoutParams1.height = 0;
            cateRecycler.setLayoutParams(layoutParams1);
        }
        layoutParams.height = layoutHeight;
        sendView.setOnClickListener(this);
        plusLayout.setOnClickListener(this);
        plus1Layout.setOnClickListener(this);
        plus10Layout.setOnClickListener(this);
        plus30Layout.setOnClickListener(this);
        plus50Layout.setOnClickListener(this);
        plus100Layout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        scrollLayout.setOnClickListener(this);
        count3344View.setOnClickListener(this);
        count1314View.setOnClickListener(this);
        count999View.setOnClickListener(this);
        count888View.setOnClickListener(this);
        count520View.setOnClickListener(this);
        count100View.setOnClickListener(this);
        count99View.setOnClickListener(this);
        count20View.setOnClickListener(this);
        count14View.setOnClickListener(this);
        count13View.setOnClickListener(this);
        count10View.setOnClickListener(this);
        count5View.setOnClickListener(this);
        count1View.setOnClickListener(this);
        // These views may be missing from the inflated layout, so they are null-checked. Without
        // the list view, initReceiverList leaves receivers null, and setReceivers then returns
        // early.
        if (receiverLayout != null)
            receiverLayout.setOnClickListener(this);
        if (receiverSelectLayout != null)
            receiverSelectLayout.setOnClickListener(this);
        if (selectAllLayout != null)
            selectAllLayout.setOnClickListener(this);
        initReceiverList();
    }

    /**
     * Reads index 0 as mode and index 1 as showHeader, defaulting to normal mode and true, then
     * recycles the TypedArray.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomGiftRL,
                defStyleAttr, 0);
        mode = typedArray.getInteger(0, MODE_NORMAL);
        showHeader = typedArray.getBoolean(1, true);
        typedArray.recycle();

    }

    public boolean isShowHeader() {
        return showHeader;
    }

    /**
     * Undoes attach: it stops the combo executor, empties the listener caches, unregisters from
     * EventBus and cancels the pulse animation.
     */
    public void release() {
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
            countdownExecutor.shutdownNow();
        }
        clearCateListeners();
        clearGiftListeners();
        EventBus.getDefault().unregister(this);
        if (selectAnimSet != null) {
            selectAnimSet.cancel();
        }
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
    }

    /**
     * Must run before the panel is used. It registers for events, builds the tab list, attaches
     * the grid adapter and paging helper, and lays out the gifts. Tabs come from GiftCache, or a
     * single catch-all tab when that cache is empty.
     */
    public void attach(BaseActivity activity) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate()) {
            cateItems = GiftCache.getCateCache(App.getApp());
            if (cateItems == null || cateItems.size() == 0) {
                cateItems = new ArrayList<>();
                GiftCateItem all = new GiftCateItem();
                all.catename = getResources().getString(R.string.Gift_txt_7);
                all.giftcateid = ALL_CATE_ID;
                cateItems.add(all);
            }
            // Appended after the other tabs, so the bag's pages are the last run in gridGifts.
            if (hasGiftBag) {
                GiftCateItem bag = new GiftCateItem();
                bag.catename = getResources().getString(R.string.Gift_txt_8);
                bag.giftcateid = BAG_CATE_ID;
                cateItems.add(bag);
            }

            cateItems.get(0).selected = true;
            cateAdapter = new CateAdapter(getContext(), cateItems);
            cateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            cateRecycler.setAdapter(cateAdapter);
        } else {
            cateItems = new ArrayList<>();
            GiftCateItem all = new GiftCateItem();
            all.catename = getResources().getString(R.string.Gift_txt_7);
            all.giftcateid = ALL_CATE_ID;
            all.selected = true;
            cateItems.add(all);
        }

        gridGifts = new ArrayList<>();
        allGifts = GiftCache.getGiftCache(App.getApp());
        // gridGifts is still empty here; this checks the selection flags already on the cached
        // gifts.
        if (getSelectedGift() == null) {
            sendView.setEnabled(false);
        }
        UserCache cache = UserCache.getInstance().getCache();
        moneyView.setText(cache.balance);
        plusLayout.setVisibility(View.INVISIBLE);
        plusNewLayout.setVisibility(View.INVISIBLE);
        sendView.setVisibility(View.VISIBLE);
        giftAdapter = new GiftAdapter(getContext(), gridGifts);
        // Span count 2 with orientation 0 fills each column top cell first, which is why
        // arrangeGifts reorders every page.
        giftRecycler.setLayoutManager(new GridLayoutManager(getContext(), columns, 0, false));
        giftRecycler.setAdapter(giftAdapter);
        // Exactly two rows of square cells tall.
        giftRecycler.getLayoutParams().height = giftItemSize * columns;

        pagingHelper = new PagingScrollHelper();
        pagingHelper.setUpRecycleView(giftRecycler);
        pagingHelper.setOnPageChangeListener(new RoomGiftPageListener(this));

        arrangeGifts();

    }

    /**
     * Same steps as the BaseActivity overload. The cast throws ClassCastException for an activity
     * that is not a BaseActivity.
     */
    public void attach(Activity activity) {
        EventBus.getDefault().register(this);
        this.activity = (BaseActivity) activity;
        if (configCache == null) {
            configCache = ConfigCache.getCache(App.getApp());
        }
        if (configCache.needGiftCate()) {
            cateItems = GiftCache.getCateCache(App.getApp());
            if (cateItems == null || cateItems.size() == 0) {
                cateItems = new ArrayList<>();
                GiftCateItem all = new GiftCateItem();
                all.catename = getResources().getString(R.string.Gift_txt_7);
                all.giftcateid = ALL_CATE_ID;
                cateItems.add(all);
            }
            if (hasGiftBag) {
                GiftCateItem bag = new GiftCateItem();
                bag.catename = getResources().getString(R.string.Gift_txt_8);
                bag.giftcateid = BAG_CATE_ID;
                cateItems.add(bag);
            }

            cateItems.get(0).selected = true;
            cateAdapter = new CateAdapter(getContext(), cateItems);
            cateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            cateRecycler.setAdapter(cateAdapter);
        } else {
            cateItems = new ArrayList<>();
            GiftCateItem all = new GiftCateItem();
            all.catename = getResources().getString(R.string.Gift_txt_7);
            all.giftcateid = ALL_CATE_ID;
            all.selected = true;
            cateItems.add(all);
        }

        gridGifts = new ArrayList<>();
        allGifts = GiftCache.getGiftCache(App.getApp());
        if (getSelectedGift() == null) {
            sendView.setEnabled(false);
        }
        UserCache cache = UserCache.getInstance().getCache();
        moneyView.setText(cache.balance);
        plusLayout.setVisibility(View.INVISIBLE);
        plusNewLayout.setVisibility(View.INVISIBLE);
        sendView.setVisibility(View.VISIBLE);
        giftAdapter = new GiftAdapter(getContext(), gridGifts);
        giftRecycler.setLayoutManager(new GridLayoutManager(getContext(), columns, 0, false));
        giftRecycler.setAdapter(giftAdapter);
        giftRecycler.getLayoutParams().height = giftItemSize * columns;

        pagingHelper = new PagingScrollHelper();
        pagingHelper.setUpRecycleView(giftRecycler);
        pagingHelper.setOnPageChangeListener(new RoomGiftPageListener(this));

        arrangeGifts();

    }

    /**
     * Rebuilds gridGifts from allGifts tab by tab and records each tab's page range, then scrolls
     * to the first cell and rebuilds the dots.
     */
    private void arrangeGifts() {
        currentPage = -1;
        gridGifts.clear();
        int count = 0;
        for (GiftCateItem item : cateItems) {//按分类标签，依次循环
            ArrayList<Gift> tempcate = new ArrayList<>();
            for (Gift gift : allGifts) {//先将所有的此分类类型的礼物拿出来，再处理，如空格如何放置在前一页最后一格
                // The catch-all tab takes every listable gift, and a gift with an empty category
                // id is listed under every tab.
                if (ALL_CATE_ID.equals(item.giftcateid) || StringUtil.isEmptyOrNull(gift.giftcateid)) {
                    if (gift.canShowInList()) {
                        tempcate.add(gift);
                    }
                } else if (gift.giftcateid.equals(item.giftcateid) && gift.canShowInList()) {
                    tempcate.add(gift);
                }

            }
            int size = tempcate.size();
            int ysCount = (size % itemsPerPage);
            // The bag category is padded up to bagPageSize (30 cells, three pages), and a larger
            // bag to whole pages, so its slots form the tail of gridGifts that the bag refreshes address.
            if (BAG_CATE_ID.equals(item.giftcateid)) {
                // Example: 4 bag gifts get 26 nulls to reach 30 cells; 34 bag gifts are padded to
                // 40.
                for (int i = size; i < bagPageSize || i % itemsPerPage != 0; i++) {//礼物包，需要填充满才显示
                    tempcate.add(null);
                }
            } else {
                // Other tabs pad only their last page: 23 gifts get 7 nulls to make 30, and an
                // empty tab gets one full blank page of 10 so that it still owns a page.
                for (int y = 0; y < itemsPerPage - ysCount && (ysCount > 0 || size == 0); y++) {
                    tempcate.add(null);
                }
            }

            int realCount = tempcate.size();
            // 按两行横向分页的网格顺序重排每页的礼物
            for (int i = 0; i < realCount; i++) {
                // A page holding list items b to b+9 is emitted as b, b+5, b+1, b+6, b+2, b+7,
                // b+3, b+8, b+4, b+9. Since the grid fills each column top then bottom, the top
                // row reads b to b+4 and the bottom row b+5 to b+9.
                if (i % itemsPerPage == 0) {
                    gridGifts.add(tempcate.get(i));
                } else if (i % itemsPerPage == 1) {
                    gridGifts.add(tempcate.get(i + (itemsPerPage / columns) - 1));
                } else if (i % itemsPerPage == 2) {
                    gridGifts.add(tempcate.get(i - 1));
                } else if (i % itemsPerPage == 3) {
                    gridGifts.add(tempcate.get(i + (itemsPerPage / columns) - 2));
                } else if (i % itemsPerPage == 4) {
                    gridGifts.add(tempcate.get(i - 2));
                } else if (i % itemsPerPage == 5) {
                    gridGifts.add(tempcate.get(i + (itemsPerPage / columns) - 3));
                } else if (i % itemsPerPage == 6) {
                    gridGifts.add(tempcate.get(i - 3));
                } else if (i % itemsPerPage == 7) {
                    gridGifts.add(tempcate.get(i + (itemsPerPage / columns) - 4));
                } else if (i % itemsPerPage == 8) {
                    gridGifts.add(tempcate.get(i - 4));
                } else if (i % itemsPerPage == 9) {
                    gridGifts.add(tempcate.get(i + (itemsPerPage / columns) - 5));
                }
            }

            if (BAG_CATE_ID.equals(item.giftcateid)) {//背包数据，需要保存下
                bagGifts = tempcate;
            } else {
                // Cleared only after its items were copied into gridGifts.
                tempcate.clear();
            }


            // Page ranges add up across tabs. Example: 23 listable gifts and a bag of 4 give the
            // catch-all tab pages 0 to 2 and the bag pages 3 to 5.
            int pageCount = realCount / itemsPerPage;
            item.startindex = count;
            item.endindex = item.startindex + pageCount - 1;
            count += pageCount;

        }

        // The dots are built for whichever tab is selected at this point.
        giftAdapter.notifyDataSetChanged();
        giftRecycler.scrollToPosition(0);
        showPageIndicators(0);
    }

    /**
     * Runs every 100 ms on the executor thread. While time remains it posts the remaining time in
     * tenths of a second; for example, 2450 ms left gives "24". Once more than 3000 ms have
     * passed, it asks the main thread to end the combo.
     */
    private class CountdownTask implements Runnable {

        @Override
        public void run() {
            long countdownValue = 3000 - (DateUtil.getCurrentMS() - countdownStartTime);
            if (countdownValue < 0) {
                // stopCountdown changes the executor field and views, so it is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The combo may have been restarted since this tick.
                        if (countdownExecutor != null && DateUtil.getCurrentMS() - countdownStartTime > 3000) {
                            stopCountdown();
                        }
                    }
                });
            } else {
                // A new object for each tick, so the shared timeEvent, whose tag the main thread
                // rewrites, is never used from this thread.
                TimeData tick = new TimeData();
                tick.time = "" + ((int) (countdownValue / 100));
                tick.tag = 2;
                EventBus.getDefault().post(tick);
            }

        }
    }

    /**
     * 连送倒计时状态变化时，更新连送按钮和赠送按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChange(TimeData data) {
        // Tag 2 updates the countdown text. Tag 0 swaps the send button for the combo button. Tag
        // 1 brings back the send button and hides both combo layouts.
        if (data.tag == 2) {
            plusTimeView.setText(data.time);
            plusTimeShadowView.setText(data.time);
        } else if (data.tag == 0) {
            plusLayout.setVisibility(View.VISIBLE);
            sendView.setVisibility(View.INVISIBLE);
        } else if (data.tag == 1) {
            plusLayout.setVisibility(View.INVISIBLE);
            plusNewLayout.setVisibility(View.INVISIBLE);
            sendView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(NotifyUserData data) {
        // balance goes to the money view and balance2 to the red-packet balance view.
        moneyView.setText(data.userCache.balance);
        hongbaoView.setText(data.userCache.balance2);
    }

    /**
     * If a bag gift is selected, the cached listeners for the last bagPageSize positions are
     * dropped, so rebinding creates them with the current gifts. Selection, send and the combo are
     * also reset. In every case the bag cells are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBagChange(BagData data) {
        if (currentGift != null) {
            if (BAG_CATE_ID.equals(currentGift.giftcateid)) {//当礼物包变化时，重置选中的礼物
                // Removes positions from size minus 1 down to size minus 30.
                for (int i = gridGifts.size() - 1; i >= gridGifts.size() - bagPageSize; i--) {//移除缓存
                    giftClickListeners.remove(i);
                }
                selectedIndex = 0;
                sendView.setEnabled(false);
                currentGift = null;
                stopCountdown();
            }
        }
        giftAdapter.notifyItemRangeChanged(gridGifts.size() - bagPageSize, bagPageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWanNengHuiPoint(WanNengHuiPointData data) {
        // Points are shown only while the selected tab's first cell is a balance3 gift.
        if (isWanNengHuiMode) {
            wanNengHuiView.setText(data.amount);
        }
    }

    public void setListener(GiftSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * Scans allGifts, not gridGifts, and returns the last gift with its selected flag set, or null
     * when none is set.
     */
    private Gift getSelectedGift() {
        Gift s = null;
        for (Gift gift : allGifts) {
            if (gift != null) {
                if (gift.selected) {
                    s = gift;
                }
            }
        }
        return s;
    }

    /**
     * Stays null when the layout has no receiver list. Otherwise the same list object is shared
     * with receiverAdapter and refilled in place.
     */
    private ArrayList<GiftReceUser> receivers;

    private void initReceiverList() {
        if (receiverRecycler != null) {
            if (receivers == null) {
                receivers = new ArrayList<>();
            }
            if (receiverAdapter == null) {
                receiverAdapter = new ReceiverAdapter(getContext(), receivers);
            }
            receiverRecycler.setLayoutManager(new AutoMeasureLinearLayoutManager(getContext()));
            receiverRecycler.setAdapter(receiverAdapter);

        }
    }

    /**
     * Replaces the receivers while keeping each user's pick: a new entry takes the selected flag
     * of an old entry with the same userid. For example, a picked user A stays picked if the new
     * list holds A again. It returns early when no receiver list exists.
     */
    public void setReceivers(ArrayList<GiftReceUser> receivers) {
        if (this.receivers == null) {
            return;
        }
        // An empty old list has no picks to carry over.
        if (ListUtil.isEmptyOrNull(this.receivers)) {

        } else if (!ListUtil.isEmptyOrNull(receivers)) {
            for (GiftReceUser oldUser : this.receivers) {
                for (GiftReceUser newUser : receivers) {
                    if (oldUser.userid.equals(newUser.userid)) {
                        newUser.isSelected = oldUser.isSelected;
                        break;
                    }
                }
            }
        }
        // Cleared and refilled rather than reassigned, because receiverAdapter holds this same
        // list.
        this.receivers.clear();
        if (!ListUtil.isEmptyOrNull(receivers)) {
            this.receivers.addAll(receivers);
        }
        if (receiverAdapter != null) {
            receiverAdapter.notifyDataSetChanged();
        }
        updateReceiverName();
    }

    private class ReceiverAdapter extends BaseAdapter<ReceiverViewHolder, GiftReceUser> {

        public ReceiverAdapter(Context context, ArrayList<GiftReceUser> arrayList) {
            super(context, arrayList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_gift_receiver, parent, false);
        }

        @Override
        protected ReceiverViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ReceiverViewHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(ReceiverViewHolder holder, int position) {
            GiftReceUser user = getItem(position);
            if (user.isSelected) {
                holder.selectIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_on));
            } else {
                holder.selectIcon.setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.gift_rece_sel_no));
            }
            holder.nameView.setText(user.nickname);
            // A new listener on each bind, holding the user object rather than the position.
            holder.itemView.setOnClickListener(new ReceiverClickListener(user));
        }

    }

    private class ReceiverClickListener implements OnClickListener {
        public GiftReceUser receiver;

        public ReceiverClickListener(GiftReceUser user) {
            receiver = user;
        }

        @Override
        public void onClick(View v) {
            receiver.isSelected = !receiver.isSelected;
            if (receiverAdapter != null) {
                receiverAdapter.notifyDataSetChanged();
            }
            updateReceiverName();

        }
    }

    /**
     * Shows a receiver's name only when exactly one is picked. With none, several, or an empty
     * list, it falls back to toNickname.
     */
    private void updateReceiverName() {
        if (ListUtil.isEmptyOrNull(receivers)) {
            setTempToInfo(toNickname);
        } else {
            int selectedCount = 0;
            GiftReceUser lastSelected = null;
            for (GiftReceUser user : receivers) {
                if (user.isSelected) {
                    selectedCount++;
                    lastSelected = user;
                }
            }
            if (selectedCount == 1) {
                setTempToInfo(lastSelected.nickname);
            } else {
                setTempToInfo(toNickname);
            }
        }
    }

    private class ReceiverViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectIcon;
        public TextView nameView;

        public ReceiverViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_rece_sel);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Sets the single default recipient and clears every receiver pick, so plain sends go to this
     * user until receivers are picked again. Exceptions in the loop are swallowed.
     */
    public void setRecipient(String userid, String nickname) {
        toUserId = userid;
        toNickname = nickname;
        if (receiverNameView != null) {
            receiverNameView.setText(nickname);
        }
        try {
            if (!ListUtil.isEmptyOrNull(receivers)) {
                for (GiftReceUser user : receivers) {
                    if (user != null) {
                        user.isSelected = false;
                    }
                }
                if (receiverAdapter != null) {
                    receiverAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a receiver list with the given user first, then each non-null mic user whose userid
     * differs. It passes the list through setReceivers so that earlier picks by userid survive.
     */
    public void setRecipients(String userid, String nickname, ArrayList<MicStatusInfo.User> users) {
        ArrayList<GiftReceUser> list = new ArrayList<>();
        GiftReceUser fisrt = new GiftReceUser();
        fisrt.userid = userid;
        fisrt.nickname = nickname;
        list.add(fisrt);
        if (!ListUtil.isEmptyOrNull(users)) {
            for (MicStatusInfo.User user : users) {
                if (user != null) {
                    if (!user.userid.equals(userid)) {
                        GiftReceUser c = new GiftReceUser();
                        c.userid = user.userid;
                        c.nickname = user.nickname;
                        list.add(c);
                    }
                }
            }
        }
        setReceivers(list);
    }

    public String getToId() {
        return toUserId;
    }

    /**
     * Zero until the root view has been laid out.
     */
    public int getViewHeight() {
        return rootView.getHeight();
    }

    public void setPanelTranslation(float panelTranslation) {
        rootView.setTranslationY(panelTranslation);
    }

    /**
     * Slides the panel. A translation of 0 means fully open and fetches the bag. A value at or
     * beyond the panel height means closing, which clears the recipient and hides the receiver
     * picker. Both run right away rather than after the animation.
     */
    public void animatePanel(float panelTranslation, long duration) {
        rootView.animate().translationY(panelTranslation).setDuration(duration);
        if (panelTranslation == 0) {
            requestBackpack();
        }
        if (panelTranslation >= getViewHeight()) {//隐藏
            setRecipient(null, null);
            if (receiverSelectLayout != null) {
                if (receiverSelectLayout.getVisibility() == View.VISIBLE) {
                    receiverSelectLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Posts with no parameters to the backpack list endpoint and hands the reply to
     * BagGiftCallback with this view. It does nothing when the bag is turned off.
     */
    private void requestBackpack() {
        if (!hasGiftBag) {
            return;
        }
        App app = App.getApp();
        String url = ApiUrls.BASE_URL + "v4/user/backpack/list?";
        HttpManager.getInstance(app).postAsync(url, null, new BagGiftCallback(this));
    }

    boolean initialized = false;

    BagData bagEvent = new BagData();

    /**
     * Callbacks with empty bodies, so a subclass overrides only the events it needs. onGiftSend
     * gets this send's count and the combo total, and onRmbGiftSend gets the gift price.
     */
    public static class GiftSendListener {
        public void onGiftSend(String toUserid, String toNickname, String giftId, int giftCount, int total, String giftName, String giftIcon) {
        }

        public void onTuYaGiftSend(Gift gift, String toUserid, String toNickname, ArrayList<GiftReceUser> receivers) {
        }

        public void onRmbGiftSend(String toUserid, String toNickname, String giftId, long price) {
        }


        public void onHongBaoClick() {

        }
    }


    // 根据选中分类刷新余额栏和页码指示器
    final void showPageIndicators(int showIndex) {
        // The balance bar follows the tab's first cell, at gridGifts index startindex times 10. A
        // balance2 gift shows the red-packet balance; a balance3 gift shows points and requests
        // them; anything else shows the normal balance. A blank or missing cell leaves the bar as
        // it was. One 8 dp dot is built per page of the tab, and showIndex, an absolute page, is
        // lit relative to the tab's start.
        GiftCateItem item = null;
        for (GiftCateItem i : cateItems) {
            if (i.selected) {
                item = i;
                break;
            }
        }
        if (item == null) {
            return;
        }
        try {
            Gift gift = gridGifts.get(item.startindex * 10);
            if (gift != null) {
                if (gift.isBalance2Gift()) {
                    isWanNengHuiMode = false;
                    hongbaoLayout.setVisibility(View.VISIBLE);
                    balanceLayout.setVisibility(View.GONE);
                    wanNengHuiLayout.setVisibility(View.GONE);
                } else if (gift.isBalance3Gift()) {
                    isWanNengHuiMode = true;
                    wanNengHuiLayout.setVisibility(View.VISIBLE);
                    hongbaoLayout.setVisibility(View.GONE);
                    balanceLayout.setVisibility(View.GONE);
                    requestWanNengHuiPoint();
                } else {
                    isWanNengHuiMode = false;
                    balanceLayout.setVisibility(View.VISIBLE);
                    hongbaoLayout.setVisibility(View.GONE);
                    wanNengHuiLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        // Reset so setGiftPage starts the new dot set with nothing lit.
        currentPage = -1;
        indicatorLayout.removeAllViews();
        pageIndicators = new View[item.endindex - item.startindex + 1];
        int size = DisplayUtil.dip2px(8, getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        for (int i = 0; i < pageIndicators.length; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.shape_indicator_no_roomgift);
            indicatorLayout.addView(view, lp);
            pageIndicators[i] = view;
        }
        setGiftPage(showIndex - item.startindex);
    }

    /**
     * Red-packet gift name from resources, set first thing in initViews and passed to isHongBao
     * wherever a cell's kind is decided.
     */
    private String hongbaoName;

    /**
     * Requests the points amount only in points mode, for the login type it compares against, and
     * with a stored token. The token is the only parameter, and PointAmountCallback gets the
     * reply.
     */
    public void requestWanNengHuiPoint() {
        if (!isWanNengHuiMode) {
            return;
        }
        UserCache userCache = UserCache.getInstance().getCache();
        if (!"5".equals(userCache.logintype)) {
            return;
        }
        String wannenghuitoken = userCache.wannenghuitoken;
        if (StringUtil.isEmptyOrNull(wannenghuitoken)) {
            return;
        }
        App app = App.getApp();
        String url = ApiUrls.POINTS_HOST + "api/get_amount?";
        RequestParam p = new HttpManager.ActionParam();
        p.add("token", wannenghuitoken);
        HttpManager.getInstance(app).postAsync(url, p, new PointAmountCallback(this));
    }

    WanNengHuiPointData wanNengHuiPoint;

}
