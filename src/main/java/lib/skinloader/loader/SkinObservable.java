package lib.skinloader.loader;

import lib.skinloader.SkinObserver;

/**
 * Keeps the observers that hear skin changes.
 */
public interface SkinObservable {

    void addObserver(SkinObserver observer);

    void removeObserver(SkinObserver observer);

    void notifyObservers();
}
