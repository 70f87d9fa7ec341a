// Stand-in for the ByteDance (Douyin) package-channel reader. During authorization the channel
// resolver asks it for the sub-package channel that Douyin's packaging wrote into the game
// package. Here that stamp is the static field `channel` (null: the package carries none, the resolver
// then tries its other sources); a host or test packaging a Douyin sub-package sets it.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    /** The sub-package channel stamped into this package by Douyin's packaging; null when none. */
    public static volatile String channel;

    public static String getChannel(Context context) {
        return channel;
    }
}
