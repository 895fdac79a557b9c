/*
 * Sends the app's HTTP traffic through one shared OkHttp client: GET requests, multipart POST and
 * PATCH bodies, file downloads and debug log reports. Each request built here gets device,
 * version, token and signed User-Agent headers from addHeaders. addCommonParams then adds the
 * package, platform, channel, token and location parameters, skipping token and location for
 * listed URL fragments. Per-call variants derive a client with a network interceptor bound to the
 * caller's HttpCallback, while POST and PATCH bodies are wrapped with a listener instead. The
 * client and cookie store are static and built once; the singleton keeps the token and the cached
 * header strings.
 */
package com.bratetix.commonapp.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.cache.location.LocationCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lib.okhttp.RequestListener;
import lib.okhttp.WrappedRequestBody;
import lib.okhttp.cookie.PersistentCookieStore;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.MD5;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {

    public static String VERSION = "1.0";
    /**
     * Log tags: request URLs are logged under the first and response results or errors under the
     * second.
     */
    public static final String REQUEST_TAG = "tag_http_req";
    public static final String RESPONSE_TAG = "tag_http_res";

    /**
     * Built once by initClient and shared by every instance; per-call clients are derived from it
     * with newBuilder, so they share its settings and cookie jar.
     */
    protected static OkHttpClient client;
    /**
     * Encoded header values computed on the first addHeaders call and reused afterwards; an empty
     * value is recomputed.
     */
    private String deviceHeader;
    private String deviceModelHeader;
    /**
     * Sent as the Authorization header and, for most URLs, as a token parameter; maskToken hides
     * it in the request log.
     */
    private String token;
    /**
     * Cached from ChannelCache on the first request that asks for common parameters; stays unset,
     * and is retried, while the cache gives nothing.
     */
    private String channel;

    /**
     * Cookie store backed by the "okhttp_cookie" shared preferences, assigned when the client is
     * first built.
     */
    static PersistentCookieStore cookieJar;
    protected static HttpManager instance;

    /**
     * Creates a new instance when either the instance or the static client is null; synchronized
     * so concurrent first callers share one object.
     */
    public static synchronized HttpManager getInstance(Application mContext) {
        if (instance == null || client == null) {
            instance = new HttpManager(mContext);
        }
        return instance;
    }

    /**
     * Builds the client only if none exists yet, then takes the token from the cached user when
     * that user is valid.
     */
    public HttpManager(Application mContext) {
        initClient(mContext);
        UserCache mu = UserCache.getInstance().getCache();
        if (mu.validUser()) {
            setToken(mu.token);
        }
    }

    /**
     * Each of these three reports the given values to the debug endpoint under a fixed reason
     * text; with no values nothing is sent.
     */
    public void logWebsocket(String... pars) {
        sendLog("websocket connect", pars);
    }

    public void logPush(String... pars) {
        sendLog("rtmp push", pars);
    }

    public void logXmpp(String... pars) {
        sendLog("xmpp status", pars);
    }

    public void logWithMessage(CallMessage msg, String... pars) {
        // A null message gives an empty URL, so the reason becomes " -> parse json or app code".
        String url = (msg == null ? "" : StringUtil.encodeURL(msg.requestUrl));
        String des = url + " -> parse json or app code";
        sendLog(des, pars);
    }

    /**
     * Builds action=debug with the reason and numbered values, e.g. ("a","b") gives par0=a and
     * par1=b, then sends them through postAsync, so common parameters and headers are added too.
     */
    private void sendLog(String des, String... pars) {
        if (ListUtil.isEmptyOrNull(pars)) {
            return;
        }
        ActionParam param = new ActionParam();
        param.setAction("debug");
        param.add("reason", des);
        int i = 0;
        for (String par : pars) {
            param.add("par" + i, par);
            i++;
        }

        // The endpoint already ends in "?", so the GET builder appends the parameters without
        // adding another.
        String log_api = ApiUrls.BASE_URL + "iumobile/apis/index.php?";
        postAsync(log_api, param, new DebugLogCallback(HttpManager.this));
    }

    /**
     * Only the first call builds anything. Timeouts: 10*1000 ms is 10 s to connect, 20 s to read,
     * and 5*60*1000 = 300000 ms, five minutes, to write.
     */
    private void initClient(Context mContext) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            builder.readTimeout(20 * 1000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS);

            // The cookie store must exist before the RequestCookieJar is registered and the client
            // is built.
            cookieJar = new PersistentCookieStore(mContext.getSharedPreferences("okhttp_cookie", Context.MODE_PRIVATE));
            builder.cookieJar(new RequestCookieJar(this));
            client = builder.build();
        }
    }

    /**
     * Adds the common headers to a request. Device and model are URL-encoded as UTF-8 once and
     * cached, while version and timestamp are read again for every request.
     */
    protected void addHeaders(Request.Builder builder) {
        if (StringUtil.isEmptyOrNull(deviceHeader)) {
            String deviceName = PackageUtil.getDeviceName();
            String android_id = PackageUtil.getDEVICE_ID(App.getApp());
            // Joined as name + ";;android" + id; if encoding fails, "unknown" replaces the device
            // name.
            String device = deviceName + ";;android" + android_id;
            String encodeDevice;
            try {
                encodeDevice = URLEncoder.encode(device, CHARSET);
            } catch (Exception e) {
                encodeDevice = "unknown;;android" + android_id;
            }
            deviceHeader = encodeDevice;
        }
        builder.addHeader("Device", deviceHeader);
        if (StringUtil.isEmptyOrNull(deviceModelHeader)) {
            String deviceModel = PackageUtil.getDeviceModel();
            String encodeModel;
            try {
                encodeModel = URLEncoder.encode(deviceModel, CHARSET);
            } catch (Exception e) {
                encodeModel = "unknown";
            }
            deviceModelHeader = encodeModel;
        }
        builder.addHeader("DeviceModel", deviceModelHeader);

        // Authorization is sent only while a non-empty token is set.
        if (!StringUtil.isEmptyOrNull(token)) {
            builder.addHeader("Authorization", token);
        }

        String apk_version = PackageUtil.getVersionName(App.getApp());
        builder.addHeader("ApkVersion", apk_version);
        builder.addHeader("Accept", "application/json");
        // A fresh millisecond timestamp per request, so the User-Agent differs on every call.
        String ts = String.valueOf(DateUtil.getCurrentMS());
        String userAgent = buildUserAgent(ts, apk_version);
        builder.addHeader("User-Agent", userAgent);
    }

    /**
     * UTF-8 charset name given to URLEncoder.encode.
     */
    private static final String CHARSET = StandardCharsets.UTF_8.name();

    /**
     * @param ts      时间戳
     * @param version 版本号
     * @return 生成的UA
     */
    public static String buildUserAgent(String ts, String version) {
        // Result is ts, an MD5 of ts with a fixed suffix, "android" and the version, joined by
        // "/"; e.g. ts "123", version "2.3" gives "123/<md5 hex>/android/2.3".
        return ts + "/" + MD5.encode(ts + "UA_SALT_PLACEHOLDER") + "/android/" + version;
    }

    /**
     * Affects only requests built after this call, as both header and token parameter are read at
     * build time.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * These wrappers always ask for the channel parameter by passing addCommonParams as true.
     */
    public void patchAsync(String url, RequestParam params, HttpCallback callback) {
        patchEnqueue(url, params, true, callback);
    }

    public void postRawAsync(String url, RequestParam params, HttpCallback callback) {
        postRawEnqueue(url, params, true, callback);
    }

    /**
     * Goes through postEnqueue, which builds a GET request with the parameters in the query
     * string.
     */
    public void postAsync(String url, RequestParam params, HttpCallback callback) {
        postEnqueue(url, params, true, callback);
    }

    /**
     * Blocking multipart POST; returns null on an I/O error.
     */
    public ExecuteResponse post(String url, RequestParam params, HttpCallback callback) {
        return postSync(url, params, true, callback);
    }


    public ExecuteResponse getSync(String url, RequestParam params, HttpCallback callback) {
        return getSyncFlagged(url, params, true, callback);
    }

    /**
     * Blocking GET through a client derived with SyncGetInterceptor bound to the callback. It must
     * run off the main thread. Returns null on IOException; otherwise the open Response is handed
     * over in ExecuteResponse for the caller to read and close.
     */
    public ExecuteResponse getSyncFlagged(String url, RequestParam params, boolean addCommonParams, HttpCallback callback) {
        try {
            SyncGetInterceptor requestInterceptor = new SyncGetInterceptor(this, callback);
            OkHttpClient clientWithInterceptor = client.newBuilder().addNetworkInterceptor(requestInterceptor).build();
            Request build = buildGetRequestDefault(url, params, addCommonParams);
            Call call = clientWithInterceptor.newCall(build);
            Response response = call.execute();
            if (response == null) {
                return null;
            }
            ExecuteResponse executeResponse = new ExecuteResponse();
            executeResponse.setResponse(response);
            return executeResponse;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, "" + e.toString(), e);
            return null;
        }
    }


    public ExecuteResponse getSyncWithCall(String url, RequestParam params, HttpCallback callback) {
        return getSyncWithCallFlagged(url, params, true, callback);
    }

    /**
     * Same as getSyncFlagged, but the result also carries a CallMessage wrapping the executed
     * call.
     */
    public ExecuteResponse getSyncWithCallFlagged(String url, RequestParam params, boolean addCommonParams, HttpCallback callback) {
        try {
            SyncGetInterceptor requestInterceptor = new SyncGetInterceptor(this, callback);
            OkHttpClient clientWithInterceptor = client.newBuilder().addNetworkInterceptor(requestInterceptor).build();
            Request build = buildGetRequestDefault(url, params, addCommonParams);
            Call call = clientWithInterceptor.newCall(build);
            Response response = call.execute();
            if (response == null) {
                return null;
            }
            ExecuteResponse executeResponse = new ExecuteResponse();
            executeResponse.setResponse(response);
            executeResponse.setCall(new CallMessage(call));
            return executeResponse;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, "" + e.toString(), e);
            return null;
        }
    }

    private Request buildGetRequestDefault(String url, RequestParam params, boolean addCommonParam) {
        return buildGetRequest(url, params, addCommonParam, true);
    }

    /**
     * When withParams is set, common parameters are added and each pair is appended as key=value&,
     * then the last "&" is cut. E.g. "a/b" with x=1 becomes
     * "a/b?x=1&u=...&packagename=...&platform=android...". When withParams is false the URL is
     * used as given.
     */
    private Request buildGetRequest(String url, RequestParam params, boolean addCommonParam, boolean withParams) {
        url = prepareUrl(url);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder);
        if (withParams) {
            // "?" is added before addCommonParams sees the URL, so the exclusion fragments that
            // end in "?" can match.
            if (!url.contains("?")) {
                url += "?";
            }
            // A null parameter set is replaced so common parameters are still added.
            if (params == null) {
                params = new RequestParam();
            }
            if (params != null) {
                addCommonParams(url, params, addCommonParam);
                ArrayList<RequestParam.ParamKV> param = params.getParams();
                for (RequestParam.ParamKV kv : param) {
                    url += kv.getKey() + "=" + kv.getValue() + "&";
                }
                // The list is never empty once addCommonParams has run, since packagename and
                // platform are always added.
                if (!ListUtil.isEmptyOrNull(param)) {
                    url = url.substring(0, url.length() - 1);
                }
            }
        }
        builder.get().url(url);
        // The URL may carry the token as a query parameter, so it is masked before logging.
        Log.d(REQUEST_TAG, maskToken(url));
        return builder.build();
    }

    // keeps the auth token out of the request log
    private String maskToken(String url) {
        // Replaces every occurrence of the token text in the URL with "***"; with no token set,
        // the URL is returned unchanged.
        if (StringUtil.isEmptyOrNull(token)) {
            return url;
        }
        return url.replace(token, "***");
    }

    /**
     * Hook applied to every built GET, POST and PATCH URL; here it returns the URL unchanged.
     */
    protected String prepareUrl(String url) {
        return url;
    }

    /**
     * First scans the caller's parameters, so a caller-supplied token, lat or lng is not added a
     * second time. The channel "u" is added only when addCommonParam is set, and any exception
     * from ChannelCache is swallowed so the request goes on without it. packagename and platform
     * are added in every case.
     */
    protected void addCommonParams(String url, RequestParam params, boolean addCommonParam) {
        boolean findToken = false;
        boolean findLocation = false;
        for (RequestParam.ParamKV kv : params.getParams()) {
            if ("token".equals(kv.getKey())) {
                findToken = true;
            }
            if ("lat".equals(kv.getKey()) || "lng".equals(kv.getKey())) {
                findLocation = true;
            }
        }

        if (addCommonParam) {
            try {
                if (StringUtil.isEmptyOrNull(channel)) {
                    ChannelCache cc = ChannelCache.getCache(App.getApp());
                    channel = cc.U;
                }
                if (!StringUtil.isEmptyOrNull(channel)) {
                    params.add("u", channel);
                }
            } catch (Exception e) {
            }
        }
        params.add("packagename", App.getApp().getPackageName());
        params.add("platform", "android");
        // Needs a non-empty token, none from the caller, and a URL not excluded by needsToken.
        if (!StringUtil.isEmptyOrNull(token) && !findToken && needsToken(url)) {
            params.add("token", token);
        }

        // Location is skipped if the caller gave either lat or lng; each one is added only when
        // the cache holds a non-empty value.
        if (!findLocation && needsTokenPatch(url)) {
            LocationCache lc = LocationCache.getCache(App.getApp());
            if (!StringUtil.isEmptyOrNull(lc.lat)) {
                params.add("lat", lc.lat);
            }
            if (!StringUtil.isEmptyOrNull(lc.lng)) {
                params.add("lng", lc.lng);
            }
        }
    }

    /**
     * False when the URL contains any listed fragment anywhere in it; a plain substring test, not
     * a path match.
     */
    protected boolean needsToken(String url) {
        return !url.contains("live/list/toutiao?") &&
                !url.contains("live/list/hot?") &&
                !url.contains("live/list/follow?") &&
                !url.contains("live/list/new?") &&
                !url.contains("show_list_cate?") &&
                !url.contains("live/list/onetoone?") &&
                !url.contains("getuserlist");
    }

    // decides whether the location parameters are added for this url
    protected boolean needsTokenPatch(String url) {
        // Its list holds every fragment of needsToken plus the ranking list paths, so any URL that
        // gets no token also gets no location.
        return !url.contains("live/list/toutiao?") &&
                !url.contains("live/list/hot?") &&
                !url.contains("live/list/follow?") &&
                !url.contains("live/list/new?") &&
                !url.contains("show_list_cate?") &&
                !url.contains("live/list/onetoone?") &&
                !url.contains("getuserlist")

                && !url.contains("rankinglist/activitygiftlist?")
                && !url.contains("rankinglist/giftstarlist?")
                && !url.contains("rankinglist/gift?")
                && !url.contains("rankinglist/charm?")

                && !url.contains("rankinglist/online?")
                && !url.contains("rankinglist/person?")
                && !url.contains("rankinglist/plateformreceive?")
                && !url.contains("rankinglist/platform?")

                && !url.contains("rankinglist/yingxiong?")
                && !url.contains("rankinglist/giftstarrank?")
                && !url.contains("getuserlist");

    }

    /**
     * Asynchronous download without the common headers or parameters; AsyncDownloadCallback
     * receives the target path to write to.
     */
    public void downloadAsync(String url, String filePath, HttpCallback callback) {
        AsyncDownloadInterceptor requestInterceptor = new AsyncDownloadInterceptor(this, callback);

        OkHttpClient clientWithInterceptor = client.newBuilder().addNetworkInterceptor(requestInterceptor).build();
        Request.Builder builder = new Request.Builder();
        builder.get().url(url);
        Log.d(REQUEST_TAG, url);

        clientWithInterceptor.newCall(builder.build()).enqueue(new AsyncDownloadCallback(this, callback, filePath));
    }

    /**
     * Blocking download of a GET response into filePath, also without common headers or
     * parameters. Returns false for a non-2xx status, which calls no callback, or for an
     * IOException, which calls onFailure. Returns true after the file is written and onSuccess has
     * had the path.
     */
    public boolean downloadFile(String url, String filePath, HttpCallback callback) {
        SyncDownloadInterceptor requestInterceptor = new SyncDownloadInterceptor(HttpManager.this, callback);

        OkHttpClient clientWithInterceptor = client.newBuilder().addNetworkInterceptor(requestInterceptor).build();
        Request.Builder builder = new Request.Builder();
        builder.get().url(url);
        Log.d(REQUEST_TAG, url);

        Request request = builder.build();
        Call call = null;
        try {
            call = clientWithInterceptor.newCall(request);
            Response response = call.execute();

            if (!response.isSuccessful()) {
                Log.d(RESPONSE_TAG, "load fail");
                response.close();

                return false;
            } else {
                File file = new File(filePath);
                File folder = file.getParentFile();
                // Creates the missing parent folders before the file is opened for writing.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file.getPath());
                    // Copies through a 1024-byte buffer until read returns -1 at the end of the
                    // body.
                    byte[] bytes = new byte[1024];

                    InputStream ins = response.body().byteStream();
                    for (; ; ) {
                        int len = ins.read(bytes);
                        if (len == -1) {
                            break;
                        } else {
                            out.write(bytes, 0, len);
                        }
                    }

                    out.flush();
                    out.close();
                    if (ins != null) {
                        ins.close();
                    }
                } finally {
                    // Closes the response and stream even when a write fails; closing the stream
                    // again after the normal path does no harm for FileOutputStream.
                    response.close();
                    if (out != null) {
                        out.close();
                    }
                }
            }

            Log.d(RESPONSE_TAG, "load done");
            if (callback != null) {
                // An IllegalStateException thrown by the callback is logged so that the download
                // result still returns.
                try {
                    callback.onSuccess(filePath);
                } catch (IllegalStateException ise) {
                    Log.e(RESPONSE_TAG, "onFailure: ", ise);
                }
            }

            return true;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, "" + e.toString(), e);
            if (callback != null) {
                try {
                    callback.onFailure(new CallMessage(call), e);
                } catch (IllegalStateException ise) {
                    Log.e(RESPONSE_TAG, "onFailure: ", ise);
                }
            }

            return false;
        }
    }

    /**
     * Returns a Call that has not run yet, for the caller to execute or enqueue; headers are
     * added, but no query or common parameters, since withParams is false.
     */
    public Call newGetCall(String url, HttpCallback callback) {
        GetCallInterceptor requestInterceptor = new GetCallInterceptor(HttpManager.this, callback);

        OkHttpClient clientWithInterceptor = client.newBuilder().addNetworkInterceptor(requestInterceptor).build();
        Log.d(REQUEST_TAG, url);
        Call call = clientWithInterceptor.newCall(buildGetRequest(url, null, false, false));
        return call;
    }

    /**
     * Builds a multipart form. Tag 1 entries become text parts, tag 0 entries become file parts
     * named after the file and sent without a media type, and any other tag is left out. The body
     * is wrapped in WrappedRequestBody so the listener gets called.
     */
    private Request buildPostRequest(String url, RequestParam params, boolean addCommonParam, RequestListener requestListener) {
        url = prepareUrl(url);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder);
        if (params == null) {
            params = new RequestParam();
        }
        if (params != null) {

            addCommonParams(url, params, addCommonParam);

            ArrayList<RequestParam.ParamKV> param = params.getParams();

            if (!ListUtil.isEmptyOrNull(param)) {
                MultipartBody.Builder rb = new MultipartBody.Builder();
                rb.setType(MultipartBody.FORM);
                // query-style copy of the parameters, used only for the log
                String logUrl = url;
                for (RequestParam.ParamKV kv : param) {
                    if (kv.getTag() == 1) {
                        rb.addFormDataPart(kv.getKey(), kv.getValue());
                        logUrl += kv.getKey() + "=" + kv.getValue() + "&";
                    } else if (kv.getTag() == 0) {
                        rb.addFormDataPart(kv.getKey(), kv.getFile().getName(), RequestBody.create(null, kv.getFile()));
                        logUrl += kv.getKey() + "=" + kv.getFile().getName() + "&";
                    }
                }

                // Drops the trailing "&" from the log copy.
                logUrl = logUrl.substring(0, logUrl.length() - 1);
                RequestBody requestBody = rb.build();
                WrappedRequestBody requestWrapBody = new WrappedRequestBody(requestBody, requestListener);
                builder.post(requestWrapBody).url(url);
                // The request keeps the plain URL; only the logged text switches to the copy with
                // the parameters.
                url = logUrl;
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody requestBody = formBuilder.build();
                WrappedRequestBody requestWrapBody = new WrappedRequestBody(requestBody, requestListener);
                builder.post(requestWrapBody).url(url);
            }
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            FormBody requestBody = formBuilder.build();
            WrappedRequestBody requestWrapBody = new WrappedRequestBody(requestBody, requestListener);
            builder.post(requestWrapBody).url(url);
        }
        Log.d(REQUEST_TAG, maskToken(url));

        return builder.build();
    }

    /**
     * Same steps as buildPostRequest, but the wrapped multipart body is sent with the PATCH
     * method.
     */
    private Request buildPatchRequest(String url, RequestParam params, boolean addCommonParam, RequestListener requestListener) {
        url = prepareUrl(url);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder);
        if (params == null) {
            params = new RequestParam();
        }
        if (params != null) {

            addCommonParams(url, params, addCommonParam);

            ArrayList<RequestParam.ParamKV> param = params.getParams();

            if (!ListUtil.isEmptyOrNull(param)) {
                MultipartBody.Builder rb = new MultipartBody.Builder();
                rb.setType(MultipartBody.FORM);
                // query-style copy of the parameters, used only for the log
                String logUrl = url;
                for (RequestParam.ParamKV kv : param) {
                    if (kv.getTag() == 1) {
                        rb.addFormDataPart(kv.getKey(), kv.getValue());
                        logUrl += kv.getKey() + "=" + kv.getValue() + "&";
                    } else if (kv.getTag() == 0) {
                        rb.addFormDataPart(kv.getKey(), kv.getFile().getName(), RequestBody.create(null, kv.getFile()));
                        logUrl += kv.getKey() + "=" + kv.getFile().getName() + "&";
                    }
                }

                logUrl = logUrl.substring(0, logUrl.length() - 1);
                RequestBody requestBody = rb.build();
                WrappedRequestBody requestWrapBody = new WrappedRequestBody(requestBody, requestListener);
                builder.patch(requestWrapBody).url(url);
                url = logUrl;
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody requestBody = formBuilder.build();
                WrappedRequestBody requestWrapBody = new WrappedRequestBody(requestBody, requestListener);
                builder.patch(requestWrapBody).url(url);
            }
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            FormBody requestBody = formBuilder.build();
            WrappedRequestBody requestWrapBody = new WrappedRequestBody(requestBody, requestListener);
            builder.patch(requestWrapBody).url(url);
        }
        Log.d(REQUEST_TAG, maskToken(url));

        return builder.build();
    }

    /**
     * Parameter set that also stores the server action name under the key "action".
     */
    public static class ActionParam extends RequestParam {

        public void setAction(String actionName) {
            add("action", actionName);
        }
    }

    /**
     * Sends the request asynchronously as a GET built by buildGetRequestDefault;
     * AsyncGetInterceptor and AsyncGetCallback both get the caller's callback.
     */
    public void postEnqueue(String url, RequestParam params, boolean addCommonParams, HttpCallback callback) {

        AsyncGetInterceptor requestInterceptor = new AsyncGetInterceptor(HttpManager.this, callback);

        OkHttpClient clientWithInterceptor = client.newBuilder().addNetworkInterceptor(requestInterceptor).build();
        Request buildGetRequest = buildGetRequestDefault(url, params, addCommonParams);

        clientWithInterceptor.newCall(buildGetRequest).enqueue(new AsyncGetCallback(HttpManager.this, callback));
    }

    /**
     * Uses the shared client with no extra interceptor; the callback is reached only through
     * SyncPostListener on the wrapped body. Returns null on IOException, otherwise the open
     * response.
     */
    public ExecuteResponse postSync(String url, RequestParam params, boolean addCommonParams, HttpCallback callback) {
        try {
            Request build = buildPostRequest(url, params, addCommonParams, new SyncPostListener(HttpManager.this, callback));
            Call call = client.newCall(build);
            Response response = call.execute();
            if (response == null) {
                return null;
            }
            ExecuteResponse executeResponse = new ExecuteResponse();
            executeResponse.setResponse(response);
            return executeResponse;
        } catch (IOException e) {
            Log.e(RESPONSE_TAG, "" + e.toString(), e);
            return null;
        }
    }

    /**
     * Asynchronous multipart PATCH; the caller's callback is given to both the body listener and
     * the enqueue callback.
     */
    public void patchEnqueue(String url, RequestParam params, boolean addCommonParams, HttpCallback callback) {
        Request buildGetRequest = buildPatchRequest(url, params, addCommonParams, new AsyncPatchListener(HttpManager.this, callback));

        client.newCall(buildGetRequest).enqueue(new AsyncPatchCallback(HttpManager.this, callback));
    }

    /**
     * Asynchronous multipart POST built by buildPostRequest, with the callback given to both
     * AsyncPostListener and AsyncPostCallback.
     */
    public void postRawEnqueue(String url, RequestParam params, boolean addCommonParams, HttpCallback callback) {
        Request buildGetRequest = buildPostRequest(url, params, addCommonParams, new AsyncPostListener(HttpManager.this, callback));

        client.newCall(buildGetRequest).enqueue(new AsyncPostCallback(HttpManager.this, callback));
    }
}
