package lib.skinloader;

/**
 * Something that redraws itself when the skin changes.
 */
public interface SkinObserver {

    void onThemeUpdate();
}
