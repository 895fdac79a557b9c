/*
 * Gson TypeToken that captures ArrayList<String> for parsing a JSON array of strings.
 */
package com.bratetix.commonapp.module.room.connect;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListType extends TypeToken<ArrayList<String>> {

    final RoomConnectHelper connectHelper;

    StringListType(RoomConnectHelper roomConnectHelper) {
        connectHelper = roomConnectHelper;
    }
}
