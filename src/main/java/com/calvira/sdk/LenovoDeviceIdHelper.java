/*
 * Holds a context and a ServiceConnection that puts the connected service's binder into a one-slot
 * blocking queue, so code that binds the service can wait on the queue for the binder.
 */
package com.calvira.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class LenovoDeviceIdHelper {
    public Context context;
    /**
     * Capacity 1: a second put blocks until the first binder is taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                KsLogger.debug("LenovoDeviceIDHelper", "onServiceConnected");
                binderQueue.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public LenovoDeviceIdHelper(Context context) {
        this.context = context;
    }
}
