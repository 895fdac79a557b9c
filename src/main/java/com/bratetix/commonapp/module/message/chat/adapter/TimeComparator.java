/*
 * Orders chat rows by ascending time so earlier messages come first; rows with equal times compare
 * as equal.
 */
package com.bratetix.commonapp.module.message.chat.adapter;

import com.bratetix.smack.db.table.ChatTable;

import java.util.Comparator;

public class TimeComparator implements Comparator<ChatTable> {

    @Override
    public int compare(ChatTable one, ChatTable two) {
        if (one.time > two.time) {
            return 1;
        } else if (one.time < two.time) {
            return -1;
        } else {
            return 0;
        }
    }
}
