// Stand-in for the SolarEngine SDK's login event: login type, status and custom properties, built
// by ReportHelper and recorded by SolarEngineManager.trackAppLogin.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel {
    private final String loginType;
    private final String status;
    private final JSONObject customProperties;

    public SELoginEventModel(String loginType, String status, JSONObject customProperties) {
        this.loginType = loginType;
        this.status = status;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "login{loginType=" + loginType + ", status=" + status + ", properties=" + customProperties + "}";
    }
}
