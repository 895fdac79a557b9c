/*
 * Fills a bottom dialog with one centred text row per entry of emoji_svga_tags. Tag i and name i
 * are paired into an EmojiSvgaItem that is stored as the row's view tag. A click reads that item
 * back, passes it to the listener if one is set, and then dismisses the dialog.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Bottom list of the animated emoji (R.array.emoji_svga_tags, named by emoji_svga_names); a tap
 * hands the emoji to the listener and closes the list.
 */
public class EmojiSvgaDialog extends BaseDialog {
    private LinearLayout listLL;
    /**
     * May stay null; clicks then only close the dialog.
     */
    private EmojiSvgaListener listener;

    public EmojiSvgaDialog(Context context) {
        super(context);
    }

    public void setListener(EmojiSvgaListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_emoji_svga);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        listLL = findViewById(R.id.emojiLL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1, 0, Gravity.BOTTOM);
        String[] tags = getContext().getResources().getStringArray(R.array.emoji_svga_tags);
        String[] names = getContext().getResources().getStringArray(R.array.emoji_svga_names);
        // names is read with the same index, so it must have at least as many entries as tags, or
        // the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tags.length; i++) {
            EmojiSvgaItem item = new EmojiSvgaItem();
            item.tag = tags[i];
            item.name = names[i];
            TextView row = new TextView(getContext());
            row.setText(item.name);
            // The item travels with the row, so onClick needs no index lookup.
            row.setTag(item);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(this);
            listLL.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views without an EmojiSvgaItem tag pass through to super without reaching the listener.
        if (v.getTag() instanceof EmojiSvgaItem && listener != null) {
            listener.onEmojiSelected((EmojiSvgaItem) v.getTag());
        }
        // Every click closes the dialog, whether or not an emoji was delivered.
        dismiss();
    }
}
