package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji texts ("[name]") of a message as their pictures.
 */
public class EmojiSpanHelper {
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Sets an image span of size x size px over every emoji text of text that emojis knows (text
     * to drawable name); other text is left as it is. Returns the spannable.
     */
    public static Spannable parseEmoji(Context context, SpannableString spannable, String text, int size, HashMap<String, String> emojis) {
        if (text == null) {
            return spannable;
        }
        Matcher m = EMOJI.matcher(text);
        while (m.find()) {
            String name = emojis.get(m.group());
            if (name == null) {
                continue;
            }
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
