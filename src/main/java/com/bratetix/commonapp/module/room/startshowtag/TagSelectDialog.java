/*
 * Centered dialog that lists start-show tags and reports the one tapped. Showing it registers on
 * the EventBus and asks StartShowTagHelper for the tags. Each StartShowTagStatus event, delivered
 * on the main thread, replaces the list, and dismissing the dialog unregisters. A tap passes the
 * tag's name and id to the TagSelectListener, if one is set, and then dismisses. tagItems is
 * shared with the adapter and changed in place, so the adapter sees every update.
 */
package com.bratetix.commonapp.module.room.startshowtag;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.taglist.StartShowTagHelper;
import com.bratetix.commonapp.module.taglist.StartShowTagStatus;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.widget.dialog.BaseDialog;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagSelectDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private MyRecyclerView recyclerView;
    /**
     * Same list object as the adapter's; it is only cleared and refilled, never reassigned.
     */
    private ArrayList<TagItem> tagItems;
    private TagAdapter adapter;
    /**
     * Created on the first load and reused on later shows.
     */
    private StartShowTagHelper tagManager;
    private TagSelectListener selectListener;


    public TagSelectDialog(@NonNull Context context) {
        super(context);
    }

    public TagSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TagSelectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        initList();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the register call in onShow, so a closed dialog receives no tag events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_taglist);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        float width = 0.75f;
        float height = 0.45f;
        initWindow(width, height, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_startshow_taglist);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // The dialog listens to its own show and dismiss events, which drive registration and
        // loading.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Registering before the request means the result event cannot arrive while the dialog is
        // unsubscribed.
        EventBus.getDefault().register(this);
        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListChanged(StartShowTagStatus tagStatus) {
        // The old items are always dropped; null or empty tags leave the list empty.
        tagItems.clear();
        if (!ListUtil.isEmptyOrNull(tagStatus.tags)) {
            tagItems.addAll(tagStatus.tags);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadTags() {
        if (tagManager == null) {
            // Built from the host activity's application rather than the dialog context.
            tagManager = new StartShowTagHelper(getActivity().getApplication());
        }
        tagManager.requestTagList();
    }

    private void initList() {
        tagItems = new ArrayList<>();
        adapter = new TagAdapter(getActivity(), tagItems);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    private void selectTag(int position) {
        // Without a listener, the tap still dismisses the dialog.
        if (selectListener != null) {
            TagItem tagItem = tagItems.get(position);
            selectListener.onTagSelected(tagItem.name, tagItem.id);
        }
        dismiss();
    }

    public void setSelectListener(TagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    class TagAdapter extends BaseAdapter<TagViewHolder, TagItem> {

        public TagAdapter(Context mContext, ArrayList<TagItem> list) {
            super(mContext, list);
        }

        @Override
        protected void afterBindViewHolder(TagViewHolder viewHolder, final int position) {
            TagItem tagItem = getItem(position);
            viewHolder.title.setText(tagItem.name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTag(position);
                }
            });
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching; RecyclerView attaches the view
            // itself.
            return LayoutInflater.from(getContext()).inflate(R.layout.item_startshow_taglist, parent, false);
        }

        @Override
        protected TagViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new TagViewHolder(itemView);
        }
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TagViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_topic);
        }
    }
}
