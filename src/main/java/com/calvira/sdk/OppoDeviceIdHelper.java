/*
 * Holds a context and a ServiceConnection that hands the connected service's binder to a one-slot
 * blocking queue for a waiting caller. It also computes the SHA-1 fingerprint of this package's
 * first signing certificate as lower-case hex.
 */
package com.calvira.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

public class OppoDeviceIdHelper {
    public Context context;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            KsLogger.debug("OppoDeviceIDHelper", "onServiceConnected");
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public OppoDeviceIdHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the package reports no signatures or any step throws.
     */
    public final String getSignatureSha1() {
        try {
            // GET_SIGNATURES fills in the package's signing certificates; only the first one is
            // hashed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            if (null != packageInfo.signatures && packageInfo.signatures.length > 0) {
                byte[] cert = packageInfo.signatures[0].toByteArray();

                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] digest = md.digest(cert);

                StringBuilder hexString = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps exactly two.
                    // For example, byte 0x0A becomes 0x10A, "10a", then "0a", so a 20-byte SHA-1
                    // digest gives 40 characters.
                    String appendString = Integer.toHexString(0xFF & b | 0x100)
                            .substring(1, 3);
                    hexString.append(appendString);
                }

                return hexString.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
