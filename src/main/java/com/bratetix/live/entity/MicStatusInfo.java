package com.bratetix.live.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A voice room's seats (microom_status): the user on each seat, the wait list, each seat's status
 * and the wait lists of the seats that keep one. Lists are by seat, 0-based.
 * <p>
 * A seat status is a bit set written as a decimal number: LOCK (1) the seat is locked, MUTE (2)
 * its user may not speak, VOICE (4) its user is speaking. "0" is an open seat, "6" a muted user
 * still heard speaking. The room server writes the same.
 */
public class MicStatusInfo {
    public static final int LOCK = 1;
    public static final int MUTE = 2;
    public static final int VOICE = 4;

    public ArrayList<User> users;
    public ArrayList<User> waitusers;
    public ArrayList<String> status;
    public HashMap<String, ArrayList<User>> waitspos;

    public static boolean isLock(String status) {
        return has(status, LOCK);
    }

    public static boolean isMute(String status) {
        return has(status, MUTE);
    }

    public static boolean isVoice(String status) {
        return has(status, VOICE);
    }

    /**
     * A new status that is not a bit set can't be read: the seat keeps the old one. A missing (null)
     * status resets the seat and is not ignored.
     */
    public static boolean shouldIgnore(String oldStatus, String newStatus) {
        return newStatus != null && flags(newStatus) < 0;
    }

    private static boolean has(String status, int flag) {
        int flags = flags(status);
        return flags > 0 && (flags & flag) != 0;
    }

    /**
     * The status's bits, 0 for null, -1 when it is no bit set.
     */
    private static int flags(String status) {
        if (status == null) {
            return 0;
        }
        try {
            int flags = Integer.parseInt(status.trim());
            return flags < 0 ? -1 : flags;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A user on a seat or in a wait list; Gson fills it, so the names are the JSON keys. gender "1"
     * is a man.
     */
    public static class User {
        public String userid;
        public String usernumber;
        public String nickname;
        public String gender;
        private String avatar;

        public boolean isBoy() {
            return "1".equals(gender);
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
