package com.bratetix.live.entity;

/**
 * The seat the user chose as lover (choose_lover), 0-based.
 */
public class MarryLoverInfo {
    public int mic_no;
}
