// Stand-in for the SolarEngine SDK's registration event: registration type, status and custom
// properties, built by ReportHelper and recorded by SolarEngineManager.trackAppRegister.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    private final String regType;
    private final String status;
    private final JSONObject customProperties;

    public SERegisterEventModel(String regType, String status, JSONObject customProperties) {
        this.regType = regType;
        this.status = status;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "register{regType=" + regType + ", status=" + status + ", properties=" + customProperties + "}";
    }
}
