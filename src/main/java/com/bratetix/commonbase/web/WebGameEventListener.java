package com.bratetix.commonbase.web;

import android.content.Intent;

public interface WebGameEventListener {

    /**
     * Plain int constants. Their values 0 and 1 must not change without updating every place that
     * compares against them.
     */
    public static final int FIRST = 0, SECOND = 1;

    /**
     * 游戏显示礼物
     *
     * @param giftCate 显示的礼物分类
     * @param giftId   显示的礼物ID
     */
    void onWebGameCallShowGift(String giftCate, String giftId);

    /**
     * 点击了关闭按钮
     */
    void onWebCloseClick();

    /**
     * 前往其他界面
     */
    void onGoToActivity(int which, Intent intentFromGame);

    /**
     * Implementers must still provide this overload alongside the three-argument one, because both
     * are abstract interface methods.
     */
    @Deprecated
    void onGetShareUrlFromWeb(String shareUrl);


    /**
     * The page's share link, title and text.
     */
    void onGetShareUrlFromWeb(String shareUrl, String title, String des);

    /**
     * 游戏要发送礼物
     *
     * @param json 发送礼物的参数
     */
    void onWebGameCallSendGift(String json);

    /**
     * 游戏加载成功
     */
    void onWebGameLoadComplete();

    /**
     * 游戏 要更新本地钱包
     */
    void onWebGameRefreshBalance(String balance);


    /**
     * 游戏显示结果
     */
    void onWebGameShowResult(String money);
}
