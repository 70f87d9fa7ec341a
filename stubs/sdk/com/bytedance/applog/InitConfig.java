// Stand-in for the ByteDance AppLog SDK's init config: app id (aid) and channel, app name, URI
// config and the auto-track, log, play, IMEI, MAC and Android-id switches that the third-party
// initializer sets before AppLog.init, which records it.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private int uriConfig;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;
    private boolean imeiEnable;
    private boolean macEnable;
    private boolean androidIdEnabled;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setMacEnable(boolean macEnable) {
        this.macEnable = macEnable;
    }

    public void setAndroidIdEnabled(boolean androidIdEnabled) {
        this.androidIdEnabled = androidIdEnabled;
    }

    @Override
    public String toString() {
        return "InitConfig{aid=" + aid + ", channel=" + channel + ", appName=" + appName + ", uriConfig=" + uriConfig
                + ", autoTrack=" + autoTrackEnabled + ", log=" + logEnable + ", play=" + enablePlay
                + ", imei=" + imeiEnable + ", mac=" + macEnable + ", androidId=" + androidIdEnabled + "}";
    }
}
