/*
 * Hosts a ChatFragment for the user id and nickname from the intent on a screen without the gift
 * views of ChatActivity. A tap on parentRL closes it. RoomChatBackListener finishes it on back
 * and, when the keyboard shows, shifts realLL up by the keyboard height, which is why realLL is
 * package-visible.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonbase.fragment.FragmentHelper;

public class RoomChatActivity extends BaseTransActivity {
    private FragmentHelper fragmentManager;
    private ChatFragment chatFragment;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // These fields are declared further down; they must be set here before afterOnCreate
        // passes them to the fragment.
        mRemoteId = intent.getStringExtra("USERID");
        mRemoteName = intent.getStringExtra("NICKNAME");
    }

    private String mRemoteId;
    private String mRemoteName;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

        fragmentManager = new FragmentHelper(this, R.id.framelayout);
        chatFragment = new ChatFragment();
        chatFragment.setRemoteId(mRemoteId);
        chatFragment.setRemoteName(mRemoteName);
        chatFragment.setOnBackClick(new RoomChatBackListener(this));
        fragmentManager.addFragment(chatFragment);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only parentRL is registered with this listener, and a tap on it finishes the activity.
        if (v.getId() == R.id.parentRL) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The fragment is removed before the base teardown.
        fragmentManager.removeFragment(chatFragment);
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        realLL = findViewById(R.id.realLL);
        parentRL = findViewById(R.id.parentRL);
    }


    /**
     * Package-visible so RoomChatBackListener can translate it when the keyboard shows.
     */
    LinearLayout realLL;
    private RelativeLayout parentRL;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_roomchat);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        parentRL.setOnClickListener(this);
    }


}
