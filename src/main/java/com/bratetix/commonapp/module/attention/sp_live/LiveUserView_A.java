/*
 * Shows a horizontal strip of followed users who are live, or a placeholder image when there are
 * none. Construction inflates the layout, wires a LiveAdapter to the items list and starts in the
 * empty state. setData then switches between the two states, derives cell sizes from the card's
 * current layout width and refills items in place. setFixHeight sets that width, so calling it
 * before setData keeps cell sizes in step with the card.
 */
package com.bratetix.commonapp.module.attention.sp_live;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.BitmapCache;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * 在直播的关注信息
 * */
public class LiveUserView_A extends RelativeLayout {

    private ImageView noAttentionImage;
    private LinearLayout emptyLayout;
    private MyRecyclerView userRecyclerView;
    private Activity activity;
    private CardView cardView;

    public LiveUserView_A(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sp_attention, this, true);
        cardView = view.findViewById(R.id.usersCV);
        emptyLayout = view.findViewById(R.id.userEmptyLL);
        noAttentionImage = view.findViewById(R.id.iv_noattention);
        userRecyclerView = view.findViewById(R.id.rv_users);
        initAdapter();
        showEmpty();
    }

    private LiveAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; setData clears and refills this same
     * object instead of assigning a new list.
     */
    private ArrayList<LiveItem> items;

    private void initAdapter() {
        items = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        userRecyclerView.setLayoutManager(manager);
        adapter = new LiveAdapter(getContext(), items);
        userRecyclerView.setAdapter(adapter);
    }


    /**
     * INVISIBLE rather than GONE keeps the empty layout's space. The placeholder bitmap is
     * released through BitmapCache and removed from the ImageView while the list shows; showEmpty
     * fetches it again.
     */
    private void showList() {
        emptyLayout.setVisibility(View.INVISIBLE);
        BitmapCache.getInstance().release(R.drawable.no_attention);
        noAttentionImage.setImageBitmap(null);

        userRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(R.drawable.no_attention);
        noAttentionImage.setImageBitmap(bitmap);

        // INVISIBLE keeps the list's space in the layout while the placeholder shows.
        userRecyclerView.setVisibility(View.INVISIBLE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<LiveItem> lives) {
        // A null or empty list shows the placeholder; this branch leaves the view's own visibility
        // unchanged, while the other branch forces it VISIBLE.
        if (ListUtil.isEmptyOrNull(lives)) {
            showEmpty();
        } else {
            showList();
            // Fits about 4.3 cells across the card: a 1000 px card gives itemWidth 232, icon 174
            // (232 x 0.75) and height 266 (232 x 1.15, truncated).
            itemWidth = (int) (cardView.getLayoutParams().width / 4.3f);
            itemIconSize = (int) (itemWidth * 0.75f);
            itemHeight = (int) (itemWidth * 1.15f);
            setVisibility(View.VISIBLE);

            // Sizes and Activity reach the adapter before notifyDataSetChanged, so the rebind uses
            // the new values.
            adapter.setSize(itemWidth, itemHeight, itemIconSize);
            adapter.setActivity(activity);

            items.clear();
            items.addAll(lives);
            adapter.notifyDataSetChanged();
        }
    }

    private int itemWidth;
    private int itemHeight;
    private int itemIconSize;

    public LiveUserView_A(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveUserView_A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveUserView_A(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setFixHeight(int windowWidth) {
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Card width is the window width minus the left/right margin dimension on both sides; its
        // height is 40.58% of the window width, e.g. a 1080 px window gives 438.
        layoutParams.width = windowWidth - getResources().getDimensionPixelSize(R.dimen.sp_attention_liveuser_leftright) * 2;
        layoutParams.height = (int) (windowWidth * 0.4058f);
        cardView.setLayoutParams(layoutParams);
    }
}
