package com.bratetix.live.entity;

/**
 * The start of a one-to-one call (onetoone_start); it carries nothing.
 */
public class OTOStartInfo {
}
