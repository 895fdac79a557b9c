/*
 * Image view that shows one of six level badges for a level given as text or number, and hides
 * itself for levels of zero or below. Badge bitmaps come from the shared BitmapCache, keyed by
 * drawable resource.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.BitmapCache;

public class GuiZuImgView extends AppCompatImageView {
    public GuiZuImgView(Context context) {
        super(context);
    }

    public void setGuiZuLevel(String level) {
        // Null, empty or non-numeric text throws NumberFormatException and becomes -1, which hides
        // the view.
        try {
            int lv = Integer.valueOf(level);
            setGuiZuLevel(lv);
        } catch (NumberFormatException e) {
            setGuiZuLevel(-1);
        }
    }

    public GuiZuImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuiZuImgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setGuiZuLevel(int lv) {
        // Visibility is set on every call, so a view reused for a lower level hides again. Levels
        // 1 to 6 map to guibin1 to guibin6, and any level above 6 falls back to guibin1.
        if (lv <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (lv == 1) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin1));
            } else if (lv == 2) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin2));
            } else if (lv == 3) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin3));
            } else if (lv == 4) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin4));
            } else if (lv == 5) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin5));
            } else if (lv == 6) {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin6));
            } else {
                setImageBitmap(BitmapCache.getInstance().getBitmap(R.drawable.guibin1));
            }
        }
    }
}
