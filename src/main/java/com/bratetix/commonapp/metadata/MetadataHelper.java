/*
 * Reads channel settings from a bundled JSON asset and applies them to the channel and host caches
 * and to the global API URLs. loadMetaData loads both caches, starting empty ones when none are
 * stored. It takes HOST and POINTS_HOST when present, fills the channel U from APP_U when the
 * stored U counts as default, and saves both caches. Finally it points ApiUrls.BASE_URL at the
 * stored API host, and isAppUDefault relies on loadMetaData having set channelCache first.
 */
package com.bratetix.commonapp.metadata;

import android.app.Activity;
import android.util.Log;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.host.HostCache;

import java.io.IOException;
import java.io.InputStream;

import lib.appu.AppUHelper;
import lib.util.DataTransUtil;
import lib.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MetadataHelper {

    private static final String TAG = "MetadataHelper";
    private Activity activity;
    private String secret;
    private ChannelCache channelCache;
    private HostCache hostCache;

    public MetadataHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Default means U is null or empty or equals one of the two fixed values checked here; for
     * example "100" gives true and "2045" gives false.
     */
    private boolean isAppUDefault() {
        boolean isDefault = StringUtil.isEmptyOrNull(channelCache.U);
        isDefault = "100".equals(channelCache.U) ? true : isDefault;
        isDefault = "1000".equals(channelCache.U) ? true : isDefault;

        return isDefault;
    }

    /**
     * Stored for loadMetaData, which reads it only as a fallback when the cached channel secret is
     * empty.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void loadMetaData() {

        channelCache = ChannelCache.getCache(activity.getApplication());
        if (channelCache == null) {
            channelCache = new ChannelCache();
        }

        hostCache = HostCache.getCache(activity.getApplication());
        if (hostCache == null) {
            hostCache = new HostCache();
        }

        String metaData = "";

        try {
            InputStream inputStream = activity.getAssets().open("jusi_qudao.txt");
            String content = DataTransUtil.Input2String(inputStream);
            try {
                JSONObject jsonObject = new JSONObject(content);

                String host = jsonObject.optString("HOST");
                // An absent or empty HOST keeps the API host already cached.
                if (!StringUtil.isEmptyOrNull(host)) {
                    hostCache.api_host = host;
                }
                // the points service's host (the gift panel's points amount), when the asset names one
                String points = jsonObject.optString("POINTS_HOST");
                if (!StringUtil.isEmptyOrNull(points)) {
                    ApiUrls.POINTS_HOST = points;
                }
                if (!StringUtil.isEmptyOrNull(metaData)) {
                    if (isAppUDefault()) {
                        String app_key = channelCache.secret;
                        if (StringUtil.isEmptyOrNull(app_key)) {
                            app_key = secret;
                        }
                        if (!StringUtil.isEmptyOrNull(app_key)) {
                            channelCache.secret = app_key;
                        }
                        // the secret itself is never written to the log
                        Log.d(TAG, "getMetaData: app secret " + (StringUtil.isEmptyOrNull(app_key) ? "empty" : "set"));
                        String appU = AppUHelper.generateU(App.getApp(), metaData, app_key);
                        channelCache.U = appU;
                    }

                    if (isAppUDefault()) {
                        String appU = jsonObject.optString("APP_U");
                        channelCache.U = appU;
                    }
                } else {
                    // optString returns "" for a missing APP_U, so U stays default and is tried
                    // again on the next load; a U that is not default is never replaced.
                    if (isAppUDefault()) {
                        String appU = jsonObject.optString("APP_U");
                        channelCache.U = appU;
                    }
                }
                // Both caches are saved only when the asset parses as JSON; after a read or parse
                // error nothing is written.
                ChannelCache.saveCache(activity.getApplication(), channelCache);
                HostCache.saveCache(activity.getApplication(), hostCache);
            } catch (JSONException e) {
            }

            inputStream.close();
        } catch (IOException e) {
        }

        // Runs even after an IO or JSON error, so a previously saved host still sets BASE_URL;
        // with no host cached, the existing BASE_URL stays.
        if (!StringUtil.isEmptyOrNull(hostCache.api_host)) {
            ApiUrls.BASE_URL = hostCache.api_host;
        }

    }
}
