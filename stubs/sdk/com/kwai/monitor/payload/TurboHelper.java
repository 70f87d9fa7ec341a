// Stand-in for the Kuaishou SDK's package-channel reader. During authorization the channel
// resolver asks it for the sub-package channel that Kuaishou's packaging wrote into the game
// package. Here that stamp is the static field `channel` (null: the package carries none, the resolver
// then tries its other sources); a host or test packaging a Kuaishou sub-package sets it.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {
    /** The sub-package channel stamped into this package by Kuaishou's packaging; null when none. */
    public static volatile String channel;

    public static String getChannel(Context context) {
        return channel;
    }
}
