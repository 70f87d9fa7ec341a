/*
 * Holds a ServiceConnection that puts the connected service's binder into a one-slot blocking
 * queue. A caller that binds with connection can then wait on binderQueue to take the IBinder.
 */
package com.calvira.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 绑定服务
 */
public class DeviceIdServiceConnector  {
    public Context context;

    /**
     * With capacity 1, a second connect before the first binder is taken makes put block inside
     * the callback.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public DeviceIdServiceConnector(Context context) {
        this.context = context;

    }


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                KsLogger.debug("HWDeviceIDHelper", "onServiceConnected");
                binderQueue.put(service);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

}
