package com.bratetix.commonapp.widget.view.roomgame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.module.js.JsInterface;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonbase.web.WebGameEventListener;
import com.bratetix.commonbase.web.WebScripts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * The room's web game panel. A room whose info has a bottom_url plays that page in a panel of
 * bottom_url_height dp at the bottom; a game_url fills the screen. With neither the panel is
 * hidden. The listener hears the panel's moves and the page's requests.
 * <p>
 * The page reaches the app through the "liveapp" bridge: it sends a gift
 * (onWebGameCallSendGift, {"giftid":...}), shows one (onWebGameCallShowGift) and closes
 * (onWebCloseClick). A drag that starts in the panel's top touch_height dp moves the room's
 * views: onTransDown/onTransUp while it moves, and on release onReleaseRight for a drag mostly to
 * the right, else onReleaseDown or onReleaseUp, with the drag's offset and its touches.
 */
public class RoomWebRL extends RelativeLayout implements WebGameEventListener {
    private WebView webView;
    private WebListener listener;
    private boolean fullScreen;
    private int touchHeight;
    private boolean dragging;
    private float downX;
    private float downY;
    private final ArrayList<Touch> touches = new ArrayList<>();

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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(this), "liveapp");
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
            if (isGameShown()) {
                closeGame();
            }
            setVisibility(GONE);
            return;
        }
        touchHeight = DisplayUtil.dip2px(number(info.touch_height), getContext());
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

    /**
     * The panel's height: before it is laid out, the height it was given.
     */
    public int getGameHeight() {
        if (!isGameShown()) {
            return 0;
        }
        int given = getLayoutParams() == null ? 0 : getLayoutParams().height;
        return given > 0 ? given : getHeight();
    }

    /** Tells the page that the user's balance changed. */
    public void refreshBalance() {
        if (isGameShown()) {
            webView.loadUrl("javascript:" + WebScripts.JS_REFRESH_BALANCE_FROM_NATIVE);
        }
    }

    /** Closes the game: the panel hides and the room's views come back down. */
    public void closeGame() {
        webView.loadUrl("about:blank");
        setVisibility(GONE);
        if (listener != null) {
            listener.onViewReset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = ev.getY() < touchHeight;
            downX = ev.getX();
            downY = ev.getY();
            touches.clear();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        touches.add(new Touch(ev.getX(), ev.getY(), ev.getEventTime()));
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && listener != null) {
            if (dy >= 0) {
                listener.onTransDown(dy);
            } else {
                listener.onTransUp(-dy);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (listener != null) {
                ArrayList<Touch> done = new ArrayList<>(touches);
                if (dx > Math.abs(dy)) {
                    listener.onReleaseRight(dx, dy, done);
                } else if (dy >= 0) {
                    listener.onReleaseDown(dx, dy, done);
                } else {
                    listener.onReleaseUp(dx, dy, done);
                }
            }
        }
        return true;
    }

    // ---- the page's calls (on the bridge's thread; the listener hears them on the main thread)

    @Override
    public void onWebCloseClick() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * @param json {"giftid":...}; another text sends nothing
     */
    @Override
    public void onWebGameCallSendGift(String json) {
        final String giftId;
        try {
            JsonObject o = new JsonParser().parse(json).getAsJsonObject();
            giftId = o.get("giftid").getAsString();
        } catch (Exception e) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendGift(giftId);
                }
            }
        });
    }

    @Override
    public void onWebGameCallShowGift(String giftCate, final String giftId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowLuxGift(giftId);
                }
            }
        });
    }

    @Override
    public void onGoToActivity(int which, Intent intentFromGame) {
    }

    @Override
    public void onGetShareUrlFromWeb(String shareUrl) {
    }

    @Override
    public void onGetShareUrlFromWeb(String shareTitle, String shareDes, String shareImageUrl) {
    }

    @Override
    public void onWebGameLoadComplete() {
    }

    @Override
    public void onWebGameRefreshBalance(String balance) {
    }

    @Override
    public void onWebGameShowResult(String money) {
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
