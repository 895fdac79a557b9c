/*
 * Room entity for table_conversation, one row per chat thread. Its id is what
 * ChatTable.conversation_id points at, so deleting a row here also removes its messages. Fields
 * marked @Ignore are kept only in memory and hold their Java defaults (null, false or 0) after a
 * read from the database.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "table_conversation")
public class Conversation implements Serializable {
    @ColumnInfo
    public String address;
    @Ignore
    public String content;
    @ColumnInfo
    public int conver_type;
    @ColumnInfo
    public String file;
    @ColumnInfo
    public String giftcount;
    @ColumnInfo
    public String giftid;
    @ColumnInfo
    public String giftname;
    @ColumnInfo
    public String giftpic;
    @ColumnInfo
    public String groupid;
    @ColumnInfo
    public String groupname;
    @ColumnInfo
    public String grouppic;
    @PrimaryKey(autoGenerate = true)
    public long id;
    @Ignore
    public boolean isFriend;
    @Ignore
    public int item_type;
    @ColumnInfo
    public String lat;
    @ColumnInfo
    public String latlng;
    /**
     * Nested conversations held only in memory; null after a database read.
     */
    @Ignore
    public ArrayList<Conversation> list;
    @ColumnInfo
    public String lng;
    @ColumnInfo
    public String remoteavatar;
    @ColumnInfo
    public String remoteid;
    @ColumnInfo
    public String remotename;
    @ColumnInfo
    public String text;
    @ColumnInfo
    public long time;
    @Ignore
    public String title;
    @ColumnInfo
    public int type;
    @ColumnInfo
    public int unreadcount;

    /**
     * A conver_type of 1 means group; any other value, including the default 0, is treated as not
     * a group.
     */
    public boolean isGroup() {
        return this.conver_type == 1;
    }
}
