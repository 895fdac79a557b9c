package com.bratetix.smack.db.table;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "table_friend")
public class FriendTable implements Serializable {
    /**
     * Leaving id at 0 lets SQLite assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public String nickname;
    @ColumnInfo
    public String userid;
    @ColumnInfo
    public String usernumber;
}
