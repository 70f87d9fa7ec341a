// Stand-in for the SolarEngine SDK's init config. The third-party initializer builds it with a
// Builder (log switch, debug mode, OAID/IMEI/Android-id collection switches), sets an attribution
// listener on it and hands it to SolarEngineManager.initialize, which records it.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    private final boolean logEnabled;
    private final boolean debugModel;
    private final boolean oaidEnabled;
    private final boolean imeiEnabled;
    private final boolean androidIdEnabled;
    private OnAttributionListener attributionListener;

    private SolarEngineConfig(Builder builder) {
        logEnabled = builder.logEnabled;
        debugModel = builder.isDebugModel;
        oaidEnabled = builder.isOAIDEnabled;
        imeiEnabled = builder.isImeiEnabled;
        androidIdEnabled = builder.isAndroidIDEnabled;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    @Override
    public String toString() {
        return "SolarEngineConfig{log=" + logEnabled + ", debug=" + debugModel + ", oaid=" + oaidEnabled
                + ", imei=" + imeiEnabled + ", androidId=" + androidIdEnabled
                + ", attributionListener=" + (attributionListener != null) + "}";
    }

    public static class Builder {
        public boolean isDebugModel;
        public boolean isOAIDEnabled;
        public boolean isImeiEnabled;
        public boolean isAndroidIDEnabled;
        private boolean logEnabled;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
