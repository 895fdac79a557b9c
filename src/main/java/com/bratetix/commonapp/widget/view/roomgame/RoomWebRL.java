package com.bratetix.commonapp.widget.view.roomgame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * The room's web game panel. A room whose info has a bottom_url plays that page in a panel of
 * bottom_url_height dp at the bottom; a game_url fills the screen. With neither the panel is
 * hidden. The listener hears the panel's moves and the page's requests.
 */
public class RoomWebRL extends RelativeLayout {
    private WebView webView;
    private WebListener listener;
    private boolean fullScreen;

    public RoomWebRL(Context context) {
        super(context);
        initViews();
    }

    public RoomWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        webView = new WebView(getContext());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setListener(WebListener listener) {
        this.listener = listener;
    }

    public void setRoomInfo(RoomInfo info) {
        String url = null;
        int height = LayoutParams.MATCH_PARENT;
        fullScreen = false;
        if (info != null && !StringUtil.isEmptyOrNull(info.game_url)) {
            url = info.game_url;
            fullScreen = true;
        } else if (info != null && !StringUtil.isEmptyOrNull(info.bottom_url)) {
            url = info.bottom_url;
            height = DisplayUtil.dip2px(number(info.bottom_url_height), getContext());
        }
        if (url == null) {
            setVisibility(GONE);
            return;
        }
        getLayoutParams().height = height;
        setLayoutParams(getLayoutParams());
        webView.loadUrl(url);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onViewUp();
        }
    }

    public boolean isGameShown() {
        return getVisibility() == VISIBLE;
    }

    public boolean isGameFullScreen() {
        return fullScreen;
    }

    public int getGameHeight() {
        return isGameShown() ? getHeight() : 0;
    }

    /** Closes the game: the panel hides and the room's views come back down. */
    public void closeGame() {
        webView.loadUrl("about:blank");
        setVisibility(GONE);
        if (listener != null) {
            listener.onViewReset();
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The panel's events; override the ones the room handles.
     */
    public static class WebListener {
        public void onCheckKeyboard() {
        }

        public void onTransDown(float distance) {
        }

        public void onTransUp(float distance) {
        }

        public void onReleaseDown(float x, float y, ArrayList<Touch> touches) {
        }

        public void onReleaseRight(float x, float y, ArrayList<Touch> touches) {
        }

        public void onReleaseUp(float x, float y, ArrayList<Touch> touches) {
        }

        public void onDoneTransUp() {
        }

        public void onSendGift(String giftId) {
        }

        public void onShowInput() {
        }

        public void onShowLuxGift(String giftId) {
        }

        public void onViewUp() {
        }

        public void onViewDown() {
        }

        public void onViewReset() {
        }

        public void onClose() {
        }
    }
}
