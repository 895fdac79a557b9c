/*
 * Singleton that resolves app resource ids to same-named entries in a loaded skin package and
 * falls back to the app's own resources when the skin has no match or is inactive. Every lookup
 * starts from the app's entry name for the id, so a skin overrides a resource only by using the
 * same name and type. init must run before any other call, because the lookups and loadSkin use
 * the stored context. Observers registered with addObserver get onThemeUpdate from
 * notifyObservers, which restoreDefaultSkin calls after switching back to the app's resources.
 */
package lib.skinloader.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import lib.skinloader.SkinLoadCallback;
import lib.skinloader.SkinObserver;
import lib.skinloader.SkinPreferences;
import lib.skinloader.font.FontLoader;

public class SkinManager implements SkinObservable {

    private static final String TAG = "SkinManager";

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private volatile static SkinManager instance;

    /**
     * Application context stored by init; it is null until then.
     */
    Context context;

    String skinPackage;

    String skinName;

    Resources skinResources;

    /**
     * When true, getDrawable, getSkinColor, getColorStateList2 and isSkinActive ignore
     * skinResources even if it is set; only restoreDefaultSkin assigns it.
     */
    boolean useDefault = false;

    private List<SkinObserver> observers;

    private SkinManager() {

    }

    /**
     * Double-checked locking: the unsynchronized null check avoids the lock after creation, and
     * the second check inside the lock stops two threads from both constructing.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getSkinPackage() {
        return skinPackage;
    }

    public String getSkinName() {
        return skinName;
    }

    public Resources getSkinResources() {
        return skinResources;
    }

    public boolean isSkinActive() {
        return !useDefault && skinResources != null;
    }

    public void loadCurrentSkin() {
        loadSkin(null);
    }

    /**
     * Saves the "skin_default" path and points skinResources and skinPackage at the app itself, so
     * getStatusBarColor and getSkinResourceId, which do not check useDefault, resolve against the
     * app's own resources.
     */
    public void restoreDefaultSkin() {
        SkinPreferences.setSkinPath(context, "skin_default");
        useDefault = true;
        skinResources = context.getResources();
        skinPackage = context.getPackageName();
        notifyObservers();
    }

    /**
     * Example: resId named "ic_launcher" is looked up as drawable, then as mipmap, in skinPackage;
     * if both return 0, the app's own drawable is returned.
     */
    public Drawable getDrawable(int resId) {
        Drawable originDrawable = ContextCompat.getDrawable(context, resId);
        if (skinResources == null || useDefault) {
            return originDrawable;
        }

        Resources resources;
        int trueResId;
        String resName = context.getResources().getResourceEntryName(resId);//resName为resId的名字:ic_launcher
        resources = skinResources;
        trueResId = resources.getIdentifier(resName, "drawable", skinPackage);
        // getIdentifier returns 0 when the name is absent, so the mipmap lookup only runs when
        // there is no drawable of that name.
        if(trueResId==0)
        {
            trueResId = resources.getIdentifier(resName, "mipmap", skinPackage);
        }

        Drawable trueDrawable = null;
        if (trueResId != 0) {
            // Below API 22 the single-argument getDrawable is used; newer versions pass a null
            // theme.
            if (Build.VERSION.SDK_INT < 22) {
                trueDrawable = resources.getDrawable(trueResId);
            } else {
                trueDrawable = resources.getDrawable(trueResId, null);
            }
        } else {
            trueDrawable = originDrawable;
        }

        return trueDrawable;
    }

    /**
     * Reads the skin's "colorPrimaryDark" color whenever skinResources is set; returns -1 if there
     * are no skin resources or the skin has no such color.
     */
    public int getStatusBarColor() {
        if (skinResources != null) {
            int resId = 0;
            resId = skinResources.getIdentifier("colorPrimaryDark", "color", skinPackage);
            if (resId > 0) {
                return skinResources.getColor(resId);
            }
        }

        return -1;
    }

    /**
     * Keeps the application context rather than ctx itself, and stores the default typeface that
     * TypefaceHelper.registerTextView later applies.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        // Load default typeface
        FontLoader.defaultTypeface = FontLoader.loadTypeface(context);
    }

    @Override
    public void addObserver(SkinObserver observer) {
        // The list is created on first registration; contains uses equals, so the same observer is
        // added only once.
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(SkinObserver observer) {
        if (observers == null) {
            return;
        }

        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Iterates the live list, so an observer that adds or removes observers inside onThemeUpdate
     * makes the ArrayList iterator throw ConcurrentModificationException.
     */
    @Override
    public void notifyObservers() {
        if (observers == null) {
            return;
        }

        for (SkinObserver observer : observers) {
            observer.onThemeUpdate();
        }
    }

    /**
     * Same name-based mapping as getDrawable for the "color" type; falls back to the app's list
     * when the skin is inactive or the name is missing.
     */
    public ColorStateList getColorStateList2(int resId) {
        ColorStateList trueColorList = null;
        boolean isSkinRes = skinResources != null && !useDefault;
        String resName = context.getResources().getResourceEntryName(resId);//resName为resId的名字
        if(isSkinRes) {
            Resources skinResources = this.skinResources;
            int skinId = skinResources.getIdentifier(resName, "color", skinPackage);
            if(skinId==0)
                return  context.getResources().getColorStateList(resId);
            trueColorList = skinResources.getColorStateList(skinId);
        } else {
            trueColorList = context.getResources().getColorStateList(resId);
        }

        return trueColorList;
    }

    /**
     * When preferences report an empty skin path it returns without starting a load, and the
     * callback is never invoked.
     */
    public void loadSkin(SkinLoadCallback callback) {
        String skinPath = SkinPreferences.getSkinPath(context);
        boolean set_to_default = SkinPreferences.isSkinPathEmpty(context);
        if (set_to_default) {
            return;
        }
        loadSkinAsync(skinPath, callback);
    }

    /**
     * Each call starts a new SkinLoadTask and passes it the given string.
     */
    public void loadSkinAsync(String skinPackage, SkinLoadCallback callback) {
        new SkinLoadTask(this, callback).execute(skinPackage);
    }

    /**
     * Loads the named typeface and pushes it to every TextView registered with TypefaceHelper.
     */
    public void applyFontPath(String fontFullName) {
        Typeface typeface = FontLoader.loadTypeface(context, fontFullName);
        TypefaceHelper.applyTypeface(typeface);
    }

    /**
     * Dereferences skinResources without a null check and ignores useDefault; returns the skin id
     * when found, else resId itself, so the caller must resolve it against the matching Resources.
     */
    public int getSkinResourceId(int resId, String type) {
        Resources originRes = context.getResources();
        String resName = originRes.getResourceEntryName(resId);
        Resources resources = skinResources;
        int trueResId = resources.getIdentifier(resName, type, skinPackage);
        if (trueResId == 0) {
            trueResId = resId;
        }
        return trueResId;
    }

    /**
     * Example: for a color named "title" the skin's "title" color is returned if the skin package
     * has one, otherwise the app's value.
     */
    public int getSkinColor(int resId) {
        int originColor = ContextCompat.getColor(context, resId);//获取默认皮肤颜色
        boolean isSkinRes = skinResources != null && !useDefault;
        if (!isSkinRes) {
            return originColor;
        }

        int trueColor = originColor;//设为原始皮肤色
        String resName = context.getResources().getResourceEntryName(resId);//resName为resId的名字
        Resources resources = skinResources;
        int trueResId = resources.getIdentifier(resName, "color", skinPackage);
        if (trueResId != 0) {
            trueColor = skinResources.getColor(trueResId);
        }
        return trueColor;
    }

}
