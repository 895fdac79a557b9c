/*
 * Gson TypeToken for WelcomInfo, used in the same way as the generic tokens beside it.
 */
package com.bratetix.commonapp.module.room.connect;

import com.google.gson.reflect.TypeToken;
import com.bratetix.live.entity.WelcomInfo;

class WelcomInfoType extends TypeToken<WelcomInfo> {

    final RoomConnectHelper connectHelper;

    WelcomInfoType(RoomConnectHelper roomConnectHelper) {
        connectHelper = roomConnectHelper;
    }
}
