/*
 * Lets FloatViewManager show or hide the float view without knowing its type.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

public interface FloatViewCallback {
    void show();
    void hide();
}
