package com.bratetix.commonapp.module.identy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Off the main thread: writes each picked photo, scaled to at most MAX_SIDE pixels, as a JPEG at
 * its photo_out path (a photo that can't be decoded is copied as it is), then goes on with the
 * verification: the Zhima page, the face check, or the photo upload.
 */
class PhotoCompressTask implements Runnable {

    static final int MAX_SIDE = 1280;

    private final IdentityActivity activity;

    PhotoCompressTask(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        compress(activity.photo_1, activity.photo_out_1);
        compress(activity.photo_2, activity.photo_out_2);
        compress(activity.photo_gh, activity.photo_out_gh);
        if (activity.isZiMa()) {
            activity.getZiMaAuthUrl();
        } else if (activity.isRPB()) {
            activity.getRPBToken();
        } else {
            activity.uploadInfo();
        }
    }

    private static void compress(String src, String out) {
        if (src == null || out == null) {
            return;
        }
        File outFile = new File(out);
        File dir = outFile.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        try {
            if (bitmap == null) {
                copy(src, outFile);
                return;
            }
            try (OutputStream os = new FileOutputStream(outFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            bitmap.recycle();
        } catch (IOException e) {
            // the upload goes without this photo's content
        }
    }

    private static void copy(String src, File out) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }
}
