/*
 * Declares the Room operations on table_friend that FriendDaoImpl carries out. Inserts and updates
 * use conflict strategy 1, Room's REPLACE, and clear() removes every row and returns how many it
 * removed.
 */
package com.bratetix.smack.db.table;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface FriendDao {

    @Insert(onConflict = 1)
    long insertFriend(FriendTable friendTable);

    @Update(onConflict = 1)
    void updateFriend(FriendTable friendTable);

    @Delete
    int deleteFriend(FriendTable friendTable);

    @Query("delete from table_friend")
    int clear();

    @Query("SELECT * FROM table_friend")
    List<FriendTable> getAllFriends();
}
