package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One chat emoji: the text put into a message (emojiV, e.g. "[smile]") and the drawable shown for
 * it (emojiK). The emojis are the key/string pairs of the plist asset emoji/qq_emoji.plist, read
 * once and kept.
 */
public class PlistQqEmojiInfo implements Serializable {
    private static final String PLIST = "emoji/qq_emoji.plist";
    private static ArrayList<PlistQqEmojiInfo> listCache;
    private static HashMap<String, String> hashCache;

    /** The drawable's name. */
    public String emojiK;
    /** The text that stands for the emoji in a message. */
    public String emojiV;

    /**
     * The emojis in the plist's order.
     */
    public ArrayList<PlistQqEmojiInfo> getEmojiListCache(Context context) {
        load(context);
        return listCache;
    }

    /**
     * Emoji text to drawable name.
     */
    public HashMap<String, String> getEmojiHashCache(Context context) {
        load(context);
        return hashCache;
    }

    private static synchronized void load(Context context) {
        if (listCache != null) {
            return;
        }
        ArrayList<PlistQqEmojiInfo> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(PLIST)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String key = null;
            String tag = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (e == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("string".equals(tag) && key != null) {
                        PlistQqEmojiInfo info = new PlistQqEmojiInfo();
                        info.emojiV = key;
                        info.emojiK = parser.getText();
                        list.add(info);
                        map.put(info.emojiV, info.emojiK);
                        key = null;
                    }
                }
            }
        } catch (Exception e) {
            // no emoji asset: an empty grid, and text is shown as it is
        }
        listCache = list;
        hashCache = map;
    }
}
