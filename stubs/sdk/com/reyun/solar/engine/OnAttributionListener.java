// Stand-in for the SolarEngine SDK's attribution listener, set on the SolarEngine config by the
// third-party initializer; it only logs the result. The stand-in has no attribution service, so
// nothing calls it.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
