package com.bratetix.commonapp.api;

/**
 * Which server set ApiUrls uses: true forces the demo hosts, false takes the hosts from HostCache.
 */
public class ServerAddresses {
    public static boolean serverFlag = false;
}
