package com.bratetix.commonapp.module.room.roomconnection.event;

/**
 * The room socket's state (kept by RoomConnectHelper).
 */
public class SocketStatusData {
}
