/*
 * Hosts a one-to-one chat screen by reading the partner's user id and nickname from the launching
 * intent, placing a ChatFragment built from them into the frame layout, and adding buttons for
 * gifts, the partner's info and a secret live session. afterOnCreate expects onGetIntent to have
 * filled the id and name already. Gift sending is split in two steps. sendGift fires the request
 * through RoomHelper and queues a GiftItem. onSendGiftResult, delivered by EventBus on the main
 * thread, takes the oldest queued item and, on success, hands it to the fragment to show in the
 * chat, so results are matched to requests in first-in, first-out order.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonbase.fragment.FragmentHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseTitleActivity {

    /**
     * User id of the chat partner, read from the "USERID" extra and reused for the fragment, the
     * info screen and the secret session.
     */
    String mRemoteId;
    private FragmentHelper fragmentManager;
    private ChatFragment chatFragment;
    private String mRemoteName;
    private ImageView iv_info;
    private View view_info;
    private LinearLayout parentLL;
    private ImageView iv_sendgift;
    private RoomGiftRL roomgiftRL;
    private RelativeLayout giftParentRL;
    private RoomHelper roomHelper;
    /**
     * Gifts sent but not yet answered, oldest first; stays null until the first sendGift and is
     * matched by position to GiftSendHttpResult events.
     */
    private ArrayList<GiftItem> mGiftItems;
    private LuxGiftView luxGiftView;
    private String mDistance;
    private ImageView iv_start_secret;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // A missing extra leaves these fields null, and that null is what the fragment receives.
        mRemoteId = intent.getStringExtra("USERID");
        mRemoteName = intent.getStringExtra("NICKNAME");
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The fragment is placed into R.id.framelayout of activity_chat.
        fragmentManager = new FragmentHelper(this, R.id.framelayout);
        chatFragment = new ChatFragment();
        chatFragment.setRemoteId(mRemoteId);
        chatFragment.setRemoteName(mRemoteName);
        // When the fragment reports back, ChatActivityBackListener finishes this activity.
        chatFragment.setOnBackClick(new ChatActivityBackListener(this));
        fragmentManager.addFragment(chatFragment);

        // Guarded because findViewById returns null when the layout has no such view, and the
        // other gift and lux calls in this class use the same checks.
        if (roomgiftRL != null) {
            roomgiftRL.attach(this);
        }
        if (luxGiftView != null) {
            luxGiftView.start();
        }


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sendgift:
                // Shows the overlay and animates the panel with 0 as its first argument; closing
                // below passes the panel's own height instead, so the two calls mirror each other.
                if (chatFragment != null) {
                    giftParentRL.setVisibility(View.VISIBLE);
                    roomgiftRL.animatePanel(0, 150);
                }
                break;
            case R.id.giftParentRL:
                // A tap on the overlay container hides it and animates the panel back by its full
                // height.
                giftParentRL.setVisibility(View.INVISIBLE);
                roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), 150);
                break;
            // Both the icon and the wider view open the partner's info screen, flagged as coming
            // from chat.
            case R.id.iv_info:
            case R.id.view_info:
                Intent intent = new Intent();
                intent.putExtra("USERID", mRemoteId);
                intent.putExtra("ISFROMCHAT", true);
                ActivityRegistry.getActivity("USERINFOACTIVITY").startActivity(this, intent);
                break;
            case R.id.iv_start_secret:
                Intent sintent = new Intent();
                // The room number is the current user's own number from UserCache, and the partner
                // goes along as REMOTEUSER with mode 6.
                sintent.putExtra("ROOMNUMBER", UserCache.getInstance().getCache().usernumber);
                sintent.putExtra("ROOMQUICKSKIP", false);
                sintent.putExtra("REMOTEUSER", mRemoteId);
                sintent.putExtra("MODE2", 6);
                WatchLiveActivity.startFrom(this, sintent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes the subscriptions active before the base class
        // runs its hooks; onDestroy must unregister to balance it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (roomgiftRL != null) {
            roomgiftRL.release();
        }
        // The fragment is removed before super.onDestroy tears down the activity.
        fragmentManager.removeFragment(chatFragment);
        if (luxGiftView != null) {
            luxGiftView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        parentLL = findViewById(R.id.parentLL);
        iv_sendgift = findViewById(R.id.iv_sendgift);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        giftParentRL = findViewById(R.id.giftParentRL);
        iv_info = findViewById(R.id.iv_info);
        view_info = findViewById(R.id.view_info);
        luxGiftView = findViewById(R.id.luxGiftView);
        iv_start_secret = findViewById(R.id.iv_start_secret);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftItemClicked(GiftItemEvent event) {
        showGiftEffect(event.giftId);
    }

    @Override
    protected void onLayoutShowed() {
        super.onLayoutShowed();
        // Called once the layout is shown, so parentLL has been laid out when it is measured.
        mesureScreenHeight(parentLL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (luxGiftView != null) {
            luxGiftView.resume();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftResult(GiftSendHttpResult result) {
        // The oldest pending item is removed whether or not the send worked, which keeps the queue
        // aligned with later results. For example, after sending A then B, the first result pops
        // A, and if it failed, A is dropped without a chat message.
        GiftItem item = mGiftItems.remove(0);
        if (result.success) {
            if (chatFragment != null) {
                chatFragment.sendGift(item.giftId, item.giftName, item.giftCount, item.giftPic);
            }
        }

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (iv_sendgift != null) {
            iv_sendgift.setOnClickListener(this);
        }
        if (giftParentRL != null) {
            giftParentRL.setOnClickListener(this);
        }
        if (iv_info != null) {
            iv_info.setOnClickListener(this);
        }
        if (view_info != null) {
            view_info.setOnClickListener(this);
        }
        if (iv_start_secret != null) {
            iv_start_secret.setOnClickListener(this);
        }
        if (roomgiftRL != null) {
            roomgiftRL.setListener(new ChatRoomGiftListener(this));
        }

    }

    /**
     * The parameter order puts giftCount before giftName, unlike ChatFragment.sendGift. The
     * request goes out before the item is queued, and both steps run on the calling thread.
     */
    protected void sendGift(String remoteId, String giftId, String giftCount, String giftName, String giftPic) {
        if (roomHelper == null) {
            roomHelper = new RoomHelper(this);
        }
        roomHelper.sendGift(remoteId, giftId, giftCount);
        if (mGiftItems == null) {
            mGiftItems = new ArrayList<>();
        }
        GiftItem item = new GiftItem();
        item.giftCount = giftCount;
        item.giftId = giftId;
        item.giftName = giftName;
        item.giftPic = giftPic;
        mGiftItems.add(item);

    }

    /**
     * Does nothing when the layout has no lux view.
     */
    protected void showGiftEffect(String giftId) {
        if (luxGiftView != null) {
            luxGiftView.showGift(giftId);
        }
    }

}
