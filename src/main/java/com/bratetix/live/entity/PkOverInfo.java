package com.bratetix.live.entity;

/**
 * The end of a PK (pk_over); it carries nothing.
 */
public class PkOverInfo {
}
