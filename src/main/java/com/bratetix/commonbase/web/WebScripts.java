/*
 * Builds JavaScript call strings for the web page. Arguments are pasted in unquoted, so
 * buildSetTime("5") yields setTime(5) and a string argument must already be quoted.
 */
package com.bratetix.commonbase.web;

public class WebScripts {


    public static final String buildSetTime(String time) {
        return "setTime(" + time + ")";
    }

    public static final String buildWinCall(String result) {
        return "win(" + result + ")";
    }


    /**
     * 从H5获取分享数据
     */
    public static final String JS_FROM_APP_GET_SHARE = "fromAppGetShare()";

    /**
     * app通知h5 刷新余额
     */
    public static final String JS_REFRESH_BALANCE_FROM_NATIVE = "refreshBalanceFromNative()";

    public static final String JS_NOTIFY_TS = "jsNotifyTs()";
}
