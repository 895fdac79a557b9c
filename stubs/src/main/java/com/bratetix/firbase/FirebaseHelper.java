// Stand-in for the Firebase push wrapper: there is no push service here, so init does nothing.
package com.bratetix.firbase;

public class FirebaseHelper {

    public static void init() {
    }
}
