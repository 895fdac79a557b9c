/*
 * loadImage and clearImage are plain Glide calls; loadImageWithProgress adds byte-count reports
 * through shared static state. installProgress swaps Glide's url loader for an OkHttp client, once
 * per process. That client's network interceptor looks each request url up in PROGRESS_LISTENERS
 * and, on a hit, wraps the body in ProgressResponseBody. The view target registers the listener
 * under the url when the load starts, and the request listener or onLoadCleared removes it, so
 * reports stop when the load ends.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.okhttp.simple.ProgressListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Loads pictures into ImageViews with Glide. A url or a local file path may be given.
 */
public class ImageLoader {

    /**
     * Progress listeners of the downloads in flight, by url.
     */
    private static final Map<String, ProgressListener> PROGRESS_LISTENERS = new ConcurrentHashMap<>();

    /**
     * Guarded by installProgress's class lock, and set only after the registry replacement, so a
     * failure there leaves it false and the next call tries again.
     */
    private static boolean progressInstalled;

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Cancels the view's load and empties it.
     */
    public static void clearImage(ImageView imageView) {
        // Clearing also calls the target's onLoadCleared, which for a progress load unregisters
        // its listener.
        Glide.with(imageView).clear(imageView);
    }

    /**
     * Loads a url while telling progressListener how many bytes have arrived; requestListener
     * hears the end (ready or failed) as for any Glide load.
     */
    public static void loadImageWithProgress(Context context, ImageView imageView, final String url,
                                             final ProgressListener progressListener,
                                             final RequestListener<Drawable> requestListener) {
        // Must run before the load starts so that the first fetch already goes through the
        // progress client.
        installProgress(context);
        // Both callbacks drop the url's listener before passing the event on. Returning false when
        // requestListener is null lets Glide set the drawable or error itself.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                forget(url);
                return requestListener != null && requestListener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                forget(url);
                return requestListener != null
                        && requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        }).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // ConcurrentHashMap rejects null keys, hence the url check. A second load of the
                // same url replaces the earlier listener here.
                if (url != null && progressListener != null) {
                    PROGRESS_LISTENERS.put(url, progressListener);
                }
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // The two-argument remove drops the entry only while it is still this load's
                // listener, so clearing an old load does not unregister a newer load of the same
                // url.
                if (url != null && progressListener != null) {
                    PROGRESS_LISTENERS.remove(url, progressListener);
                }
                super.onLoadCleared(placeholder);
            }
        });
    }

    /**
     * Removes whatever listener the url holds, this load's or not. A null url is skipped because
     * ConcurrentHashMap throws on a null key.
     */
    private static void forget(String url) {
        if (url != null) {
            PROGRESS_LISTENERS.remove(url);
        }
    }

    /**
     * Glide fetches urls through an OkHttp client whose interceptor reports the body's progress
     * to the listener registered for the url. Done once per process.
     */
    private static synchronized void installProgress(Context context) {
        if (progressInstalled) {
            return;
        }
        // Added as a network interceptor, so it wraps the body as it comes off the network, before
        // anything downstream reads it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        ProgressListener listener = PROGRESS_LISTENERS.get(chain.request().url().toString());
                        // Without a listener or a body, the response goes back untouched.
                        if (listener == null || response.body() == null) {
                            return response;
                        }
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
        // Every GlideUrl-to-InputStream load now goes through this client, not only progress
        // loads, since the default factory is replaced for the whole Glide instance.
        Glide.get(context).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        progressInstalled = true;
    }

    /**
     * A response body that reports each read to its listener.
     */
    private static class ProgressResponseBody extends ResponseBody {

        /**
         * The network body being wrapped; type and length are passed straight through so Glide
         * sees the same values.
         */
        private final ResponseBody body;

        private final ProgressListener listener;

        /**
         * Created on the first source() call and reused, so all reads share one counter and the
         * body is wrapped only once.
         */
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Running total held in the forwarding source, so it accumulates across read
                    // calls.
                    private long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        if (n != -1) {
                            read += n;
                        }
                        // Called on every read, including the final one that returns -1 and sets
                        // done. contentLength is -1 when the length is unknown. For example, a
                        // 3000-byte body read as 2048 then 952 bytes reports (2048, 3000, false),
                        // (3000, 3000, false), then (3000, 3000, true).
                        listener.onProgress(read, body.contentLength(), n == -1);
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
