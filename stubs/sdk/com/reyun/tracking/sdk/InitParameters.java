// Stand-in for the ReYun Tracking SDK's init parameters: the app key and channel id that the
// third-party initializer fills in and passes to Tracking.initWithKeyAndChannelId.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
}
