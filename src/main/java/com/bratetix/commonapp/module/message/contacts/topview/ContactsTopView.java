/*
 * Draws a horizontal strip of top tabs inside a full-size MyRecyclerView, sizing each tab so that
 * at most four fit across the view's width. setData stores the items and text styles and tries to
 * build the adapter, but that needs a measured width, so onLayout captures the width and retries.
 * The adapterReady flag stops the adapter from being built more than once per setData call. A tab
 * click posts an ItemSelectData event and then calls setSelectedPosition, which marks one item
 * selected, rebinds every row and, when there are more than four tabs, scrolls toward it.
 */
package com.bratetix.commonapp.module.message.contacts.topview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class ContactsTopView extends RelativeLayout {
    private Activity mActivity;
    private MyRecyclerView mRecyclerView;
    private ArrayList<ContactsTopItem> mItems;
    private TopItemAdapter mAdapter;
    private static final int MAX_VISIBLE_ITEMS = 4;
    private int itemWidth;
    private int width = 0;
    private int unselectedTextColor;
    private int selectedTextColor;
    private int unselectedTextSize;
    private int selectedTextSize;
    private ItemSelectData mSelectData;
    private boolean adapterReady = false;

    /**
     * The width is read only while it is still zero. It is therefore taken from the first layout
     * with a nonzero size, and later size changes do not alter tab widths.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (width == 0) {
            width = getWidth();
        }
        if (!ListUtil.isEmptyOrNull(mItems)) {
            setupAdapter();
        }
    }

    /**
     * Tab width is the view width divided by the item count, capped at four. A 1080 px view with 6
     * items gives 1080 / 4 = 270 px; with 3 items it gives 360 px. An empty list falls back to the
     * full width instead of dividing by zero.
     */
    private void setupAdapter() {
        if (width == 0) {
            return;
        }
        if (adapterReady) {
            return;
        }
        adapterReady = true;
        int visibleItems = mItems.size() > MAX_VISIBLE_ITEMS ? MAX_VISIBLE_ITEMS : mItems.size();
        itemWidth = visibleItems > 0 ? width / visibleItems : width;
        mAdapter = new TopItemAdapter(mActivity, mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        if (mRecyclerView == null) {
            mRecyclerView = new MyRecyclerView(getContext());
            // -1 is MATCH_PARENT, so the list fills the layout in both directions.
            LayoutParams params = new LayoutParams(-1, -1);
            addView(mRecyclerView, params);
        }

    }

    public ContactsTopView(Context context) {
        super(context);
        initView();
    }

    public ContactsTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resetting adapterReady lets a new item list replace the adapter. If the view has not been
     * laid out yet, the build waits for onLayout.
     */
    public void setData(Activity activity, ArrayList<ContactsTopItem> items) {
        adapterReady = false;
        mActivity = activity;
        mItems = items;
        unselectedTextColor = getResources().getColor(R.color.contacts_top_txt_no);
        selectedTextColor = getResources().getColor(R.color.contacts_top_txt_on);

        // Sizes are read in pixels, which is why binding applies them with COMPLEX_UNIT_PX instead
        // of letting them be scaled again.
        unselectedTextSize = getResources().getDimensionPixelSize(R.dimen.contacts_top_txt_no);
        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.contacts_top_txt_on);
        setupAdapter();
    }

    public ContactsTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContactsTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private class TopItemAdapter extends BaseAdapter<ItemViewHolder, ContactsTopItem> {
        public TopItemAdapter(Context context, ArrayList<ContactsTopItem> data) {
            super(context, data);
        }

        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, int position) {
            // Every bind forces the row width to the computed itemWidth, overriding any width the
            // inflated layout declares.
            holder.itemView.getLayoutParams().width = itemWidth;
            ContactsTopItem item = getItem(position);
            ItemClickListener listener = new ItemClickListener(item, position);
            holder.nameView.setText(item.name);
            if (item.selected) {
                holder.nameView.setTextColor(selectedTextColor);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            } else {
                holder.nameView.setTextColor(unselectedTextColor);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
            }
            // The item layout may lack an underline view, so its absence is tolerated.
            if (holder.underlineView != null) {
                if (item.selected) {
                    holder.underlineView.setVisibility(VISIBLE);
                } else {
                    holder.underlineView.setVisibility(INVISIBLE);
                }
            }

            holder.itemView.setOnClickListener(listener);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_contacts_top_func, parent, false);
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ItemViewHolder(itemView);
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View underlineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            underlineView = itemView.findViewById(R.id.underline);
        }
    }

    /**
     * Captures the item and adapter position at bind time. A rebind replaces the listener, so
     * positions stay current after notifyDataSetChanged.
     */
    private class ItemClickListener implements OnClickListener {
        private ContactsTopItem item;
        private int position;

        public ItemClickListener(ContactsTopItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One ItemSelectData object is reused for every click, so a subscriber that keeps it
            // will see its fields change on the next click.
            if (mSelectData == null) {
                mSelectData = new ItemSelectData();
            }
            mSelectData.position = position;
            mSelectData.item = item;
            EventBus.getDefault().post(mSelectData);
            setSelectedPosition(position);
        }
    }

    /**
     * A position outside the list leaves no item selected. An exception, such as one from calling
     * this before the adapter exists, is caught and ignored.
     */
    public void setSelectedPosition(int position) {
        try {
            int itemCount = mItems.size();
            for (int i = 0; i < itemCount; i++) {
                if (i == position) {
                    mItems.get(i).selected = true;
                } else {
                    mItems.get(i).selected = false;
                }
            }
            mAdapter.notifyDataSetChanged();
            // Scrolling only matters when the tabs overflow the strip. It targets the tab before
            // the selected one, clamped at 0: selecting position 5 scrolls toward 4, and position
            // 0 toward 0.
            if (itemCount > MAX_VISIBLE_ITEMS) {
                int moveIndex = position - 1;
                if (moveIndex < 0) {
                    moveIndex = 0;
                }
                mRecyclerView.smoothScrollToPosition(moveIndex, 150);
            }
        } catch (Exception e) {

        }
    }

}
