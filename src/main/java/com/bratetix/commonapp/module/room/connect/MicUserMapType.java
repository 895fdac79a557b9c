/*
 * Gson TypeToken that captures a HashMap from String to ArrayList<MicStatusInfo.User> for parsing
 * JSON objects into that nested generic type.
 */
package com.bratetix.commonapp.module.room.connect;

import com.google.gson.reflect.TypeToken;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;

class MicUserMapType extends TypeToken<HashMap<String, ArrayList<MicStatusInfo.User>>> {

    final RoomConnectHelper connectHelper;

    MicUserMapType(RoomConnectHelper roomConnectHelper) {
        connectHelper = roomConnectHelper;
    }
}
