package com.bratetix.live.entity;

/**
 * A UAA update; it carries nothing.
 */
public class UAAInfo {
}
