package com.bratetix.commonapp.widget.dialog.emoji;

/**
 * An animated (SVGA) emoji: tag is what the room sends, name what the list shows.
 */
public class EmojiSvgaItem {
    public String tag;
    public String name;
}
