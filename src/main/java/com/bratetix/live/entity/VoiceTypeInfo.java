package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * A voice room's new type and its seat labels (change_room_type).
 */
public class VoiceTypeInfo {
    public String type;
    public ArrayList<String> auths;
}
