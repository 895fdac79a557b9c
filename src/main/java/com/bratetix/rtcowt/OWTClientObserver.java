/*
 * Base observer for RTC client events: every callback does nothing and auto-publish is off, so
 * subclasses override only the events they need.
 */
package com.bratetix.rtcowt;

import java.io.Serializable;

public class OWTClientObserver {

    public boolean isAutoPublish(){
        return false;
    }

    public void onDisconnected(){

    }

    public void onRoomJoined(JoinInfo info){

    }

    //远端流回调
    public void onStreamAdded(StreamInfo info){

    }

    //码率回调
    public void onBandwidthChanged(double recevieSpeed){

    }
    public static class JoinInfo implements Serializable
    {

    }
    public static class StreamInfo implements Serializable
    {

    }
}
