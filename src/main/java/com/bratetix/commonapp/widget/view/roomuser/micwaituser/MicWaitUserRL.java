/*
 * Renders the mic wait list from MicStatusInfo users and turns taps into MicWaitUserListener
 * calls. show rebuilds the rows and records in inList whether selfId is among them. onClick reads
 * that flag to pick join or leave, so it reflects the list from the last show. Host rows carry
 * accept and reject, while a viewer gets the single tv_rows_action button. Both taps that onClick
 * handles hide the panel, but the host's accept and reject leave it open.
 */
package com.bratetix.commonapp.widget.view.roomuser.micwaituser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

/**
 * The mic wait list. The host sees accept and reject on each row; a viewer sees one button to
 * join the list, or to leave it when already in it.
 */
public class MicWaitUserRL extends RelativeLayout implements View.OnClickListener {
    private LinearLayout listLayout;
    private TextView joinView;
    private MicWaitUserListener listener;
    /**
     * Set only by show and read by onClick; it is false before the first show.
     */
    private boolean inList;

    public MicWaitUserRL(Context context) {
        super(context);
        init();
    }

    public MicWaitUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_user_rows, this, true);
        listLayout = findViewById(R.id.rowsLL);
        ((TextView) findViewById(R.id.tv_rows_title)).setText(R.string.room_micwait_list);
        joinView = findViewById(R.id.tv_rows_action);
        joinView.setOnClickListener(this);
        findViewById(R.id.rowsParentRL).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setListener(MicWaitUserListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the wait list; host shows the accept / reject buttons, selfId tells whether the user
     * is in the list.
     */
    public void show(ArrayList<MicStatusInfo.User> users, boolean host, String selfId) {
        listLayout.removeAllViews();
        // Reset on each call, so a user who has left the list since the last show gets the join
        // button again.
        inList = false;
        if (users != null) {
            for (final MicStatusInfo.User user : users) {
                // Null entries are skipped and get no row. A null users list leaves the panel
                // empty but still shown.
                if (user == null) {
                    continue;
                }
                // Example: selfId "7" with users whose ids are "3" and "7" gives inList true, so
                // the button reads leave. A null userid never matches.
                if (user.userid != null && user.userid.equals(selfId)) {
                    inList = true;
                }
                View row = LayoutInflater.from(getContext()).inflate(R.layout.item_room_user_row, listLayout, false);
                ((TextView) row.findViewById(R.id.tv_row_name)).setText(user.nickname);
                TextView accept = row.findViewById(R.id.tv_row_action);
                TextView reject = row.findViewById(R.id.tv_row_action2);
                if (host) {
                    accept.setText(R.string.room_micwait_accept);
                    reject.setText(R.string.room_micwait_reject);
                    reject.setVisibility(VISIBLE);
                    accept.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accept and reject change neither the row nor the panel; the list
                            // only changes on the next show.
                            if (listener != null) {
                                listener.onMicWaitAccept(user.userid);
                            }
                        }
                    });
                    reject.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onMicWaitReject(user.userid);
                            }
                        }
                    });
                } else {
                    // For a viewer only the first action is hidden; the second keeps whatever
                    // visibility the row layout gives it.
                    accept.setVisibility(GONE);
                }
                listLayout.addView(row);
            }
        }
        // A host never gets the join or leave button, so for a host onClick only ever sees the
        // background tap.
        joinView.setVisibility(host ? GONE : VISIBLE);
        joinView.setText(inList ? R.string.room_micwait_leave : R.string.room_micwait_join);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A background tap skips the listener, and the panel is hidden on both paths.
        if (v.getId() == R.id.tv_rows_action) {
            if (listener != null) {
                if (inList) {
                    listener.onMicWaitLeave();
                } else {
                    listener.onMicWaitJoin();
                }
            }
        }
        setVisibility(GONE);
    }

    public static class MicWaitUserListener {
        public void onMicWaitJoin() {
        }

        public void onMicWaitLeave() {
        }

        public void onMicWaitAccept(String userId) {
        }

        public void onMicWaitReject(String userId) {
        }
    }
}
