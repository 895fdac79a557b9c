package com.bratetix.commonapp.widget.view.roomgame;

/**
 * One point of a drag over the game panel: where and when.
 */
public class Touch {
    public float x;
    public float y;
    public long time;

    public Touch(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
