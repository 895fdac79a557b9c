/*
 * Declares SIGN_KEY and SECRET_KEY constants on top of BaseSignConfig.
 */
package com.bratetix.commonapp.api;

public class SignKeys extends BaseSignConfig {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String SECRET_KEY = "YOUR_SIGN_KEY";
}
