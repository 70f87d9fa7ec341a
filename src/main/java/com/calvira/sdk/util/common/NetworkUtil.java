/*
 * Reports whether any network the system currently knows carries the VPN transport, by scanning
 * ConnectivityManager's network list.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 是否有 VPN 网络在用
     */
    public static boolean hasStartVpn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (Network network : manager.getAllNetworks()) {
            // A network can go away between getAllNetworks and this call, and then its
            // capabilities are null. Such a network is skipped rather than dereferenced.
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        // No networks at all, or none with the VPN transport, gives false.
        return false;
    }
}
