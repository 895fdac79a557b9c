// Stand-in for the SVGA animation player's parser: reads the asset it is given and hands an entity to the callback, or onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * The file is read now; the callback comes on the main thread.
     */
    public void decodeFromAssets(String name, final ParseCompletion callback) {
        byte[] data;
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            data = null;
        }
        final SVGAVideoEntity entity = data == null ? null : new SVGAVideoEntity(data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    callback.onError();
                } else {
                    callback.onComplete(entity);
                }
            }
        });
    }
}
