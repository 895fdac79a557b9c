/*
 * Shows a live-room message feed as a bottom-aligned RecyclerView inside an inner container,
 * capped in both height and row count. Post methods hand their input to a task on a lazily created
 * cached thread pool. The tasks shown here build a RoomMsgItem and pass it to enqueue, which
 * appends to pendingMsgs and, when no dispatcher is running, submits a MsgDispatchTask. That task
 * drains the queue under this view's lock and posts MsgListChangeData on EventBus, which
 * onCallNotifyAdapter receives on the main thread to trim, append or refresh rows. register must
 * run for events to arrive; release unregisters, stops the pool and makes later posts no-ops until
 * register runs again.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMsgRL extends RelativeLayout {
    private static final int TYPE_PUB = 0;
    private static final int TYPE_SYS = 1;
    /**
     * Fraction of screen width used as the list's right margin; 0 means the R.dimen.room_msg_right
     * size is used instead.
     */
    private float widthRatio = 0;
    private RelativeLayout container;
    int styleIndex = 0;
    ArrayList<Gift> giftSkkList;
    /**
     * Items waiting for MsgDispatchTask; touched only under this view's lock, through enqueue and
     * the dispatcher.
     */
    ArrayList<RoomMsgItem> pendingMsgs;
    /**
     * True from the moment a dispatcher is submitted until it finds the queue empty, so two drains
     * never start together from enqueue.
     */
    boolean queueRunning = false;
    /**
     * Set by release and cleared by register; while true, every post method and dispatchPending
     * drop their input.
     */
    private boolean released = false;
    /**
     * The trim runs before each append, so the list can hold up to 21 rows right after an insert.
     */
    private int maxMsgCount = 20;
    // how many of the latest messages are checked for a repeated SKK entry
    int scanRange = 8;
    /**
     * Backing list shared with MsgAdapter; changed on the main thread by onCallNotifyAdapter and
     * read by the dispatcher for repeat checks.
     */
    ArrayList<RoomMsgItem> msgList;

    private MyRecyclerView recyclerView;

    private MsgAdapter adapter;

    public void setListener(RoomMsgListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; item clicks are then ignored.
     */
    private RoomMsgListener listener;


    private RelativeLayout.LayoutParams recyclerViewParams;

    public void setMarginBottom(int marginBottom) {
        containerParams.bottomMargin = marginBottom;
        container.setLayoutParams(containerParams);
    }

    /**
     * Adds the bottom margin back, since applyMaxHeight subtracts the margin current at that time.
     * For example, a 480 px request with a 60 px margin stores 420 and reports 480.
     */
    public int getMsgTop() {
        return maxHeight + containerParams.bottomMargin;
    }

    private RelativeLayout.LayoutParams containerParams;

    /**
     * Height cap for the container and list, already reduced by the bottom margin.
     */
    private int maxHeight;

    /**
     * Without attributes, widthRatio and styleIndex stay 0, so the default right margin applies.
     */
    public RoomMsgRL(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Attributes are read before initViews because the layout setup uses widthRatio.
     */
    public RoomMsgRL(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs, 0, 0);
        initViews();
    }

    public RoomMsgRL(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoomMsgRL(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttrs(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    private void readAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Indices 0 and 1 follow the order of the RoomMsgRL styleable: width ratio, then style
        // index, both defaulting to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomMsgRL, defStyleAttr, defStyleRes);
        widthRatio = a.getFloat(0, 0);
        styleIndex = a.getInteger(1, 0);
        a.recycle();
    }

    /**
     * Builds a bottom-aligned container holding a bottom-aligned list, so rows sit against the
     * bottom edge.
     */
    private void initViews() {
        container = new RelativeLayout(getContext());
        containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(containerParams);
        addView(container);
        recyclerView = new MyRecyclerView(getContext());
        recyclerViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (widthRatio == 0) {
            recyclerViewParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.room_msg_right);
        } else {
            // For example, a ratio of 0.25 on a 1080 px wide screen gives a 270 px right margin.
            recyclerViewParams.rightMargin = (int) (widthRatio * DisplayUtil.getDisplayMetrics(getContext()).widthPixels);
        }
        recyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(recyclerView);
        recyclerView.setLayoutParams(recyclerViewParams);

        initList();
        // The default cap is a quarter of the screen height, such as 480 px on a 1920 px screen.
        // containerParams exists by now, so the current bottom margin of 0 is subtracted.
        setMaxHeight((int) (DisplayUtil.getScreenHeight(getContext()) / 4f));

        recyclerView.addOnScrollListener(new ScrollListener(this));
    }

    private void initList() {
        msgList = new ArrayList<>();
        pendingMsgs = new ArrayList<>();
        adapter = new MsgAdapter(getContext(), msgList);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // With no animator, the frequent insert and remove notifications are not animated.
        recyclerView.setItemAnimator(null);
    }


    /**
     * Must be called for dispatched messages to reach onCallNotifyAdapter; it also re-enables the
     * post methods after release.
     */
    public void register() {
        EventBus.getDefault().register(this);
        released = false;
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        released = true;
        if (executor != null) {
            // shutdownNow interrupts running tasks and discards queued ones; nulling the field
            // makes the first post after register build a new pool.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        clearClickListeners();
    }

    /**
     * Turned off by ScrollListener while the user drags or the list settles, so new messages do
     * not jump the list to the end.
     */
    boolean autoScroll = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallNotifyAdapter(MsgListChangeData data) {
        // Once the list grows taller than the cap while still wrapping content, its height is
        // fixed at the cap; after that it scrolls inside that height.
        if (recyclerView.getHeight() > maxHeight) {
            if (recyclerViewParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                recyclerViewParams.height = maxHeight;
                recyclerView.setLayoutParams(recyclerViewParams);
            }
        }
        // The container is forced to the cap on every event, so a setMaxHeight change takes effect
        // with the next message.
        if (container.getHeight() != maxHeight) {
            containerParams.height = maxHeight;
            container.setLayoutParams(containerParams);
        }
        // Trims the oldest rows first and notifies each removal at index 0, so the adapter stays
        // in step with msgList.
        while (true) {
            if (msgList.size() > maxMsgCount) {
                msgList.remove(0);
                adapter.notifyItemRemoved(0);
            } else {
                break;
            }

        }
        // Status 0 appends a new row and status 1 refreshes the row at notifyIndex; any other
        // status only runs the resizing and trimming above.
        if(data.notifyStatus==0){
            // Cached click listeners are dropped before each append; rows build new ones when
            // bound.
            clearClickListeners();
            msgList.add(data.roomMsgItem);
            adapter.notifyItemInserted(msgList.size() - 1);
            if (autoScroll) {
                recyclerView.scrollToPosition(msgList.size() - 1);
            }
        }else if(data.notifyStatus==1){
            adapter.notifyItemChanged(data.notifyIndex);
        }
    }

    public void setMaxHeight(int maxHeight) {
        applyMaxHeight(maxHeight,false);
    }

    /**
     * Reduces the requested height by the current bottom margin and sets the list back to wrap
     * content so onCallNotifyAdapter can cap it again. With now false, the container keeps its
     * size until the next message arrives.
     */
    public void applyMaxHeight(int maxHeight,boolean now) {
        if (containerParams != null) {
            maxHeight -= containerParams.bottomMargin;
            recyclerViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.maxHeight = maxHeight;
        // With now true, the container is resized at once when its height differs.
        if (now) {
            if (container.getHeight() != maxHeight) {
                if (containerParams != null) {
                    containerParams.height = maxHeight;
                    container.setLayoutParams(containerParams);
                }
            }
        }
    }


    /**
     * Compared with each item's userid during binding and in buildIndent by calling equals on it,
     * so it needs to be set before the first row is bound.
     */
    private String roomUserId;

    public void setRoomUerId(String roomUerId) {
        this.roomUserId = roomUerId;
    }

    /**
     * Uses the item's type number as the view type, so each type picks its own layout.
     */
    private class MsgAdapter extends BaseAdapter<MsgViewHolder, RoomMsgItem> {

        public MsgAdapter(Context context, ArrayList<RoomMsgItem> mlist) {
            super(context, mlist);
        }

        @Override
        public int getItemViewType(int position) {
            // A null item falls back to the public layout type.
            if (getItem(position) == null) {
                return TYPE_PUB;
            } else {
                return getItem(position).type;
            }
        }

        @Override
        protected MsgViewHolder createViewHolder(ViewGroup viewGroup, View view, int i) {
            return new MsgViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(MsgViewHolder holder, int position) {
            // Each optional view is null when the inflated layout has no view with that id, hence
            // the checks.
            RoomMsgItem item = getItem(position);
            if (holder.costumImage != null) {
                if (StringUtil.isEmptyOrNull(item.costumImg)) {
                    holder.costumImage.setVisibility(GONE);
                } else {
                    // Ratios below 0.1 hide the image, the same threshold buildIndent uses.
                    if (item.costumImgh < 0.1) {
                        holder.costumImage.setVisibility(GONE);
                    } else {
                        // Width is the layout height times the ratio; a 40 px tall image with
                        // ratio 1.5 becomes 60 px wide.
                        int w = (int) (holder.costumImage.getLayoutParams().height * item.costumImgh);
                        holder.costumImage.getLayoutParams().width = w;
                        ImageLoader.loadImage(getContext(), holder.costumImage, ApiUrls.getUserIconUrl(item.costumImg));
                        holder.costumImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (holder.anchorImage != null) {
                // The anchor badge shows only on rows whose userid matches the room user.
                if (roomUserId.equals(item.userid)) {
                    holder.anchorImage.setVisibility(View.VISIBLE);
                } else {
                    holder.anchorImage.setVisibility(View.GONE);
                }
            }

            if (holder.adminImage != null) {
                // The room user gets no admin badge even when isadmin is set; other users show it
                // only when isadmin is true.
                if (roomUserId.equals(item.userid)) {
                    holder.adminImage.setVisibility(View.GONE);
                } else if (item.isadmin) {
                    holder.adminImage.setVisibility(View.VISIBLE);
                } else {
                    holder.adminImage.setVisibility(View.GONE);
                }
            }

            if (holder.levelView != null) {
                holder.levelView.setLevel(item.level);
            }
            if (holder.anchorLevelView != null) {
                holder.anchorLevelView.setLevel(item.levelanchor);
            }
            if (holder.svgaView != null) {
                playSvga(holder.svgaView, item.svga_assets_path, item.svga_loop);
            }
            holder.textView.setText(item.content);

            // Only these types take clicks, and only when canclick is set; rows from one user id
            // share a single listener.
            switch (item.type) {
                case 0:
                case 10:
                case 3:
                case 4:
                case 7:
                case 8:
                    if (item.canclick) {
                        holder.itemView.setOnClickListener(getClickListener(item.userid));
                    } else {
                        holder.itemView.setOnClickListener(null);
                    }
                    break;
            }
        }

        /**
         * Types 0, 4, 7 and 8 use the public layout, 1, 2 and 9 the system layout, 3 the skk
         * layout and 10 the svga layout; any other type returns null.
         */
        @Override
        public View createItemView(ViewGroup viewGroup, int type) {
            switch (type) {
                case 0:
                case 4:
                case 7:
                case 8:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_pub, viewGroup, false);
                case 1:
                case 2:
                case 9:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_sys, viewGroup, false);
                case 3:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_skk, viewGroup, false);
                case 10:
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_room_msg_svga, viewGroup, false);
            }
            return null;
        }
    }

    /**
     * Looks up every optional child once; ids missing from a layout leave that field null.
     */
    private class MsgViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView costumImage;
        public ImageView anchorImage;
        public ImageView adminImage;
        public LevelView levelView;
        public LevelView anchorLevelView;
        public SVGAImageView svgaView;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
            costumImage = itemView.findViewById(R.id.iv_costum);
            anchorImage = itemView.findViewById(R.id.iv_anchor);
            adminImage = itemView.findViewById(R.id.iv_admin);
            levelView = itemView.findViewById(R.id.levelView);
            anchorLevelView = itemView.findViewById(R.id.levelViewAnchor);
            svgaView = itemView.findViewById(R.id.svgaview);
        }
    }


    /**
     * Cached thread pool created lazily by the post methods; null before the first post and after
     * release.
     */
    ExecutorService executor;

    /**
     * Each post method follows the same pattern: it drops the input after release, creates the
     * pool if needed and submits a task that formats the message off the main thread.
     */
    public void postVerbose(VerboseInfo verboseInfo) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new VerboseTask(RoomMsgRL.this, verboseInfo));
    }

    public void postAlert(AlertInfo alertInfo) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new AlertTask(RoomMsgRL.this, alertInfo));
    }

    public void postNotice() {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new NoticeTask(RoomMsgRL.this));
    }

    public void postSys(SYSInfo sysInfo) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SysTask(RoomMsgRL.this, sysInfo));
    }

    public void postSgg(SGGInfo sggInfo) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SggTask(RoomMsgRL.this, sggInfo));
    }

    public void postSkk(SKKInfo skkInfo) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SkkTask(RoomMsgRL.this, skkInfo));
    }

    public void postLiveMsg(PublicMsg publicMsg) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new LivePublicMsgTask(RoomMsgRL.this, publicMsg));
    }

    public void postWelcome(WelcomInfo welcomInfo) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new WelcomeTask(RoomMsgRL.this, welcomInfo));
    }

    public void postPublicMsg(PublicMsg publicMsg) {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new PublicMsgTask(RoomMsgRL.this, publicMsg));
    }

    /**
     * Returns early after release and otherwise does nothing with the message.
     */
    public void ignoreHbf(HBFInfo hbfInfo) {
        if (released) {
            return;
        }
    }

    public void ignoreSan(SANInfo sanInfo) {
        if (released) {
            return;
        }
    }

    public void ignoreSfm(SFMInfo sfmInfo) {
        if (released) {
            return;
        }
    }

    public void ignoreBye(ByeInfo byeInfo) {
    }

    /**
     * Queues the fixed room tip text as a type 1 row through RoomTipTask.
     */
    public void postRoomTip() {
        if (released) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new RoomTipTask(RoomMsgRL.this));
    }

    /**
     * Builds a run of full-space and half-space strings that pushes message text past the icons
     * drawn before it, counted in space units.
     */
    String buildIndent(RoomMsgItem item) {
        String indent = "";
        float ii = 0;
        // A custom image adds its width ratio only when its path is set and the ratio is at least
        // 0.1, matching the binding rule.
        if (StringUtil.isEmptyOrNull(item.costumImg)) {

        } else {
            if (item.costumImgh < 0.1) {

            } else {
                ii = ii + item.costumImgh;
            }
        }
        // Each of these adds 2.5 units: the anchor or admin badge, a non-empty user level and a
        // known anchor level.
        if (roomUserId.equals(item.userid) || item.isadmin) {
            ii = ii + 2.5f;
        }
        if (!StringUtil.isEmptyOrNull(item.level)) {
            ii = ii + 2.5f;
        }
        if (LevelCache.getInstance().hasAnchorLevel(item.levelanchor)) {
            ii = ii + 2.5f;
        }

        double d = ii;
        int count = 0;
        int halfcount = 1;
        // The fractional part picks the rounding. Above 0.5 it rounds up with one half space,
        // between 0 and 0.5 it rounds down with three half spaces, and whole numbers keep their
        // value with one half space. For example, 1.7 gives 2 spaces and 1 half, 2.5 gives 2 and 3
        // halves, 5.0 gives 5 and 1 half, and 0 gives a single half space.
        float xs = ii % 1;
        if (xs > 0.5f) {
            count = Math.round(ii);
        } else if (xs > 0f) {
            count = (int) Math.floor(ii);
            halfcount = 3;
        } else {
            count = (int) d;
        }

        for (int i = 0; i < count; i++) {
            indent = indent + getResources().getString(R.string.txt_space_exact);
        }

        for (int i = 0; i < halfcount; i++) {
            indent = indent + getResources().getString(R.string.txt_halfspace_exact);
        }
        return indent;
    }

    private SVGAParser svgaParser;

    /**
     * The parser is created once and reused; the callback, not this method, puts the drawable into
     * the view and starts it.
     */
    public void playSvga(SVGAImageView svgaView, String assetsName, boolean loop) {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        svgaParser.decodeFromAssets(assetsName, new SvgaCompletion(svgaView, loop));
    }

    private class SvgaCompletion implements SVGAParser.ParseCompletion {
        private SVGAImageView svgaView;
        private boolean loop;

        public SvgaCompletion(SVGAImageView svgaView) {
            this.svgaView = svgaView;
            this.loop = true;
        }

        public SvgaCompletion(SVGAImageView svgaView, boolean loop) {
            this.svgaView = svgaView;
            this.loop = loop;
        }

        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            svgaView.setImageDrawable(drawable);
            // A loop count of 0 repeats without end; 1 plays once.
            if (loop) {
                svgaView.setLoops(0);
            } else {
                svgaView.setLoops(1);
            }
            // Keeps the last frame on screen after playback stops.
            svgaView.setClearsAfterStop(false);
            svgaView.startAnimation();
        }

        @Override
        public void onError() {

        }
    }


    /**
     * One click listener per user id, so rows from the same user share one instance; the map is
     * created on first use.
     */
    private HashMap<String, ItemClickListener> clickListeners;

    private ItemClickListener getClickListener(String id) {
        if (clickListeners == null) {
            clickListeners = new HashMap();
        }
        ItemClickListener listener = clickListeners.get(id);
        if (listener == null) {
            listener = new ItemClickListener(id);
            clickListeners.put(id, listener);
        }
        return listener;
    }

    /**
     * Called on every appended row and on release.
     */
    private void clearClickListeners() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    private class ItemClickListener implements OnClickListener {
        public String userId;

        public ItemClickListener(String userId) {
            this.userId = userId;
        }

        /**
         * Reads the outer listener at click time, so setListener also applies to rows already
         * bound.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(userId);
            }
        }
    }

    /**
     * The default callback does nothing; override onItemClick to react to a tapped user id.
     */
    public static class RoomMsgListener {
        public void onItemClick(String userid) {
        }
    }

    /**
     * 设置 x 偏移量
     */
    public void setOffsetX(float xOffset) {
        container.setTranslationX(xOffset);
    }

    /**
     * The ViewPropertyAnimator starts on its own on the next frame.
     */
    public void animateOffsetX(float xOffset, long duration) {
        container.animate().translationX(xOffset).setDuration(duration);
    }

    /**
     * 设置Y偏移量
     */
    public void setOffsetY(float yOffset) {
        container.setTranslationY(yOffset);
        // Stops any running Y animation after the position is set directly.
        container.animate().cancel();
    }

    public void animateOffsetY(float yOffset, long duration) {
        container.animate().translationY(yOffset).setDuration(duration);
    }

    /**
     * Levels 1 to 6 map to their own colours; 0, negative levels and anything above 6 use
     * room_message_2.
     */
    int getLevelColor(int level) {
        int colorId;
        switch (level) {
            case 1:
                colorId = R.color.room_message_guizu_1;
                break;
            case 2:
                colorId = R.color.room_message_guizu_2;
                break;
            case 3:
                colorId = R.color.room_message_guizu_3;
                break;
            case 4:
                colorId = R.color.room_message_guizu_4;
                break;
            case 5:
                colorId = R.color.room_message_guizu_5;
                break;
            case 6:
                colorId = R.color.room_message_guizu_6;
                break;
            default:
                colorId = R.color.room_message_2;
                break;
        }
        return getContext().getResources().getColor(colorId);
    }

    /**
     * Called from pool threads. A new dispatch task starts only when none is draining; the
     * draining task holds this view's lock.
     */
    synchronized void enqueue(RoomMsgItem item) {
        pendingMsgs.add(item);
        // While a dispatcher is submitted but has not yet taken the lock, new items only join the
        // queue, and that dispatcher picks them up.
        if (!queueRunning) {
            queueRunning = true;
            dispatchPending();
        }
    }

    /**
     * Runs inside enqueue's lock.
     */
    private void dispatchPending() {
        // After release, pending items are discarded and the flag is reset, so nothing is
        // dispatched into a stopped view.
        if (released) {
            pendingMsgs.clear();
            queueRunning = false;
            return;
        }
        // With no pool, the items stay queued and the flag is reset, so the next enqueue tries
        // again.
        if (executor == null) {
            queueRunning = false;
            return;
        }
        executor.submit(new MsgDispatchTask(this));
    }

}
