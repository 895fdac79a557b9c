package com.bratetix.live.entity;

/**
 * A service message (announce, record prefix SAN): the fields of a fly message.
 */
public class SANInfo extends SFMInfo {
}
