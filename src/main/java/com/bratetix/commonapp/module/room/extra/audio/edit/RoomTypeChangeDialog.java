/*
 * Bottom-anchored dialog with one row per voice room type, each labelled through filtterTypeName.
 * A tap on a row passes the matching type string to the TypeListener given to setListener, and
 * then the dialog dismisses itself.
 */
package com.bratetix.commonapp.module.room.extra.audio.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Bottom dialog offering the voice room types; a choice goes to the listener and closes it.
 */
public class RoomTypeChangeDialog extends BaseDialog {
    /**
     * Row i stands for VoiceRoomTypeConfig.TYPES[i], so both arrays must keep the same order and
     * length. For example, the third row, tv_type_fm, yields FM.
     */
    private static final int[] ROW_IDS = {R.id.tv_type_normal, R.id.tv_type_order, R.id.tv_type_fm,
            R.id.tv_type_friend, R.id.tv_type_secret};

    private TypeListener listener;

    public RoomTypeChangeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_type_change);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Anchors the dialog's window to the bottom of the screen.
        initWindow(1, 0, Gravity.BOTTOM);
        for (int i = 0; i < ROW_IDS.length; i++) {
            TextView row = findViewById(ROW_IDS[i]);
            row.setText(VoiceRoomTypeConfig.filtterTypeName(getContext().getResources(), VoiceRoomTypeConfig.TYPES[i]));
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < ROW_IDS.length; i++) {
            // With no listener set, a tap still closes the dialog but reports no type.
            if (v.getId() == ROW_IDS[i] && listener != null) {
                listener.onTypeSelected(VoiceRoomTypeConfig.TYPES[i]);
            }
        }
        // Any click that reaches this handler closes the dialog, whether or not a type was
        // reported.
        dismiss();
    }

    public void setListener(TypeListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the chosen type, one of VoiceRoomTypeConfig.TYPES.
     */
    public static class TypeListener {
        public void onTypeSelected(String type) {

        }
    }
}
