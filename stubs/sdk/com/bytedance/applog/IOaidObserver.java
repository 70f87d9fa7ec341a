// Stand-in for the ByteDance AppLog SDK's OAID observer: the third-party initializer sets one to
// take the device's OAID (Oaid.id) when AppLog finds it; XJGame keeps a field of the Oaid type.
// The stand-in has no device-id service, so nothing calls it.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
