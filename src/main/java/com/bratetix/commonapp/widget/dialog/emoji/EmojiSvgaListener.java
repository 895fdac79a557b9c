package com.bratetix.commonapp.widget.dialog.emoji;

/**
 * Gets the emoji picked in the SVGA emoji list.
 */
public class EmojiSvgaListener {
    public void onEmojiSelected(EmojiSvgaItem item) {

    }
}
