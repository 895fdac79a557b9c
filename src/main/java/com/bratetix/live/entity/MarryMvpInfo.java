package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * The user ids of the marry game's MVPs (marry_mvp).
 */
public class MarryMvpInfo {
    public ArrayList<String> mvps;
}
