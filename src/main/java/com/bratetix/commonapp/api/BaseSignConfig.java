package com.bratetix.commonapp.api;

/**
 * Base of the signing constants (SignKeys).
 */
public class BaseSignConfig {
}
