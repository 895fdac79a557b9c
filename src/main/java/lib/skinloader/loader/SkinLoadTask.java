/*
 * onPreExecute reports the start. doInBackground checks that the path is a file, reads the
 * archive's package info and builds a Resources over it, recording an error message at each
 * failing step. Then onPostExecute, on the main thread, either passes that message to onFailed or
 * installs the resources, package name and file name on the manager. In the second case it saves
 * the path and notifies observers before calling onSuccess.
 */
package lib.skinloader.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.File;

import lib.skinloader.SkinLoadCallback;
import lib.skinloader.SkinPreferences;

/**
 * Opens a skin package (an APK file holding only resources) off the main thread, then makes it
 * SkinManager's active skin and tells the observers. The callback may be null.
 */
class SkinLoadTask extends AsyncTask<String, Void, Resources> {

    private final SkinManager manager;

    private final SkinLoadCallback callback;

    private String skinPath;

    private String skinPackage;

    private String error;

    SkinLoadTask(SkinManager manager, SkinLoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Resources doInBackground(String... params) {
        // Only the first parameter is used; with none, the path is null and the no-file error is
        // reported.
        skinPath = params.length > 0 ? params[0] : null;
        if (skinPath == null || !new File(skinPath).isFile()) {
            error = "no skin file at " + skinPath;
            return null;
        }
        Context context = manager.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(skinPath, 0);
        if (info == null || info.applicationInfo == null) {
            error = "not a skin package: " + skinPath;
            return null;
        }
        // Both source paths are pointed at the archive, so getResourcesForApplication reads
        // resources from this file.
        info.applicationInfo.sourceDir = skinPath;
        info.applicationInfo.publicSourceDir = skinPath;
        try {
            Resources resources = pm.getResourcesForApplication(info.applicationInfo);
            // skinPackage is set only together with a successful Resources, so the two always
            // reach the manager as a pair.
            skinPackage = info.packageName;
            return resources;
        } catch (PackageManager.NameNotFoundException e) {
            error = "cannot read " + skinPath;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Resources resources) {
        if (resources == null) {
            if (callback != null) {
                callback.onFailed(error);
            }
            return;
        }
        // These fields are written before notifyObservers, so observers that redraw already see
        // the new resources and package.
        manager.skinResources = resources;
        manager.skinPackage = skinPackage;
        manager.skinName = new File(skinPath).getName();
        manager.useDefault = false;
        // The path is saved only after a successful load, so a failed load keeps the previously
        // saved choice.
        SkinPreferences.setSkinPath(manager.getContext(), skinPath);
        manager.notifyObservers();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
