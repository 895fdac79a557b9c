/*
 * A TextView that shows the noble count through the room_guibin_count string and passes taps to an
 * optional listener. Both constructors register the view as its own click listener.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The room's noble (guibin) count; a tap asks for the noble list.
 */
public class GuiZuIconView extends TextView implements View.OnClickListener {
    private GuiZuIconListener listener;

    public GuiZuIconView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public GuiZuIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setListener(GuiZuIconListener listener) {
        this.listener = listener;
    }

    public void setCount(String count) {
        setText(getResources().getString(R.string.room_guibin_count, count));
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onGuiZuIconClick();
        }
    }

    /**
     * The listener is a class with an empty method, so callers override only the method they need.
     */
    public static class GuiZuIconListener {
        public void onGuiZuIconClick() {
        }
    }
}
