/*
 * Plain mutable fields; XJTracking keeps this very object, so a later write to oaid changes what
 * every following event reports.
 */
package com.calvira.sdk.tracking.sdk;

/**
 * Settings for XJTracking.initWithKeyAndChannelId. When oaid is empty the tracker tries to obtain
 * one itself with assetFileName and oaidLibraryString.
 */
public class CalviRaInitParam {
    public String appKey;
    public String appSecret;
    public String channelId;
    public String oaid;
    public String assetFileName;
    public String oaidLibraryString;
}
