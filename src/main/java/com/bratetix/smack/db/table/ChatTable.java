/*
 * One chat message row, stored by Room in table_chat and owned by a Conversation through
 * conversation_id. The index on conversation_id serves the per-conversation delete and the
 * cascade. Booleans are stored as 0 or 1. An id of 0 means the row is not yet inserted, and the
 * insert statement lets SQLite assign a new id.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

// onDelete = 5: chat rows are removed together with their conversation (CASCADE)
@Entity(tableName = "table_chat", foreignKeys = {@ForeignKey(onDelete = 5, parentColumns = {"id"}, entity = Conversation.class, childColumns = {"conversation_id"})}, indices = {@Index({"conversation_id"})})
public class ChatTable implements Serializable {
    @ColumnInfo
    public String address;
    @ColumnInfo
    public int conver_type;
    @ColumnInfo
    public long conversation_id;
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
    @ColumnInfo
    public long interval;
    @ColumnInfo
    public boolean isScreenshoted;
    @ColumnInfo
    public boolean issend;
    @ColumnInfo
    public String lat;
    @ColumnInfo
    public String latlng;
    @ColumnInfo
    public String lng;
    @ColumnInfo
    public String picid;
    @ColumnInfo
    public String picscreenshotid;
    @ColumnInfo
    public String remoteavatar;
    @ColumnInfo
    public String remoteid;
    @ColumnInfo
    public String remotename;
    @ColumnInfo
    public int reviewcount;
    @ColumnInfo
    public String roomnumber;
    @ColumnInfo
    public boolean success = true;
    @ColumnInfo
    public String text;
    @ColumnInfo
    public String ticket_id;
    @ColumnInfo
    public long time;
    @ColumnInfo
    public int type;
    @ColumnInfo
    public String valied;
}
