package com.bratetix.rtcowt;

/**
 * Told how joining an RTC room went.
 */
public interface OWTJoinRoomListener {
    void onJoined();

    void onFailed(String reason);
}
