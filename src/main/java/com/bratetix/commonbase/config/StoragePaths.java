/*
 * Resolves one base directory when the class is first loaded and builds the other paths by
 * appending folder or file names to it. Resolution calls BaseApp.getApp(), so the application must
 * exist by then; any exception falls back to a fixed path.
 */
package com.bratetix.commonbase.config;

import android.os.Environment;

import com.bratetix.commonbase.application.base.BaseApp;

// 所有路径都以“/”结尾
public class StoragePaths {
    /**
     * Must stay above the fields that use it: static initializers run in textual order, so below
     * them databaseDir would read null and become nulldatabase/.
     */
    private static final String baseDir = resolveBaseDir();
    public static final String databaseDir = baseDir + "database/";

    public static final String cacheDir = baseDir + "cache/"; // 缓存数据
    public static final String crashDir = cacheDir + "crash/"; // 异常错误堆栈数据
    public static final String glideDir = cacheDir + "glide/";
    public static final String pictureDir = cacheDir + "picture/"; // 图片
    public static final String audioDir = cacheDir + "audio/"; // 音频
    public static final String musicDir = cacheDir + "music/"; // 音乐
    public static final String videoDir = cacheDir + "video/"; // 视频
    public static final String webDir = cacheDir + "web/"; // 网络缓存

    public static final String tempDir = baseDir + "temp/";
    public static final String apkDir = tempDir + "apk/"; // 新版本apk

    // 自定义文件夹
    public static final String authScript1Path = cacheDir + "auth/whosyourdad.js";
    public static final String emojiSvgaPngDir = cacheDir + "emoji_svga_png/";
    public static final String emojiSvgaSvgaDir = cacheDir + "emoji_svga_svga/";
    public static final String authScript2Path = cacheDir + "auth/imyourdad.js";

    public static final String chatDir = baseDir + "chat/";
    // 直播间缓存数据
    public static final String roomDir = baseDir + "room/";
    public static final String roomTempDir = baseDir + "roomtemp/";

    /**
     * 基本路径
     */
    public static String resolveBaseDir() {
        String path = null;
        try {
            // Internal storage is chosen only when external storage is both unmounted and
            // removable. Otherwise getExternalFilesDir is used, and if it returns null the
            // resulting exception leads to the fallback.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                // 外部存储不可用，使用内部存储目录
                path = BaseApp.getApp().getFilesDir().getPath() + "/";
            } else {
                // 正常情况，使用外部存储目录
                path = BaseApp.getApp().getExternalFilesDir(null).getPath() + "/";
            }
        } catch (Exception ex) {
            // 以防意外
            path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.bratetix.commonbase/files/";
        }
        return path;
    }
}
