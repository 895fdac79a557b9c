package lib.skinloader;

/**
 * Hears a skin load started by SkinManager.loadSkin / loadSkinAsync, on the main thread.
 */
public interface SkinLoadCallback {

    void onStart();

    void onSuccess();

    /**
     * @param errMsg why the skin could not be loaded
     */
    void onFailed(String errMsg);
}
