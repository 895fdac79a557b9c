/*
 * Gson TypeToken that captures ArrayList<MicStatusInfo.User>, so a JSON array can be parsed into
 * that generic list type.
 */
package com.bratetix.commonapp.module.room.connect;

import com.google.gson.reflect.TypeToken;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

class MicUserListType extends TypeToken<ArrayList<MicStatusInfo.User>> {

    final RoomConnectHelper connectHelper;

    MicUserListType(RoomConnectHelper roomConnectHelper) {
        connectHelper = roomConnectHelper;
    }
}
