// Stand-in for the SolarEngine SDK's initialization callback, passed to SolarEngineManager.initialize;
// result code 0 means success, any other value a failure code.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int resultCode);
}
