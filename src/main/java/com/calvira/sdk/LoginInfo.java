/*
 * Serializable bean that carries device, account, version and environment values, all as strings,
 * through plain getters and setters. setImei is the only setter that changes its input.
 */
package com.calvira.sdk;

import com.calvira.sdk.constant.SdkConfig;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after edits to the class, as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 4214237185724362537L;

    /**
     * Every field starts as null and is written only through its setter. No value is validated,
     * trimmed or converted, so each getter returns exactly what was last stored, or null if
     * nothing was.
     */
    private String idfa;
    private String imei;
    private String mac;
    private String oaid;
    private String unionPid;
    private String pid;
    private String loginName;
    private String token;
    /**
     * gameVersionCode, sdkVersionNumber, sdkVersion, svnVersion and versionCode are five separate
     * fields. Setting one never fills another, so callers must set each one they need.
     */
    private String gameVersionCode;
    private String sdkVersionNumber;
    private String sdkVersion;
    private String svnVersion;
    private String systemId;
    private String platform;
    /**
     * The lowercase m is also used in the accessor names getDevicemodel and setDevicemodel.
     */
    private String devicemodel;
    private String versionCode;
    /**
     * These four flag fields are plain strings. The class gives no meaning to their values, so
     * producers and consumers must agree on the encoding.
     */
    private String isMessage;
    private String isCall;
    private String isSimulator;
    private String isLightsensing;
    private String introduction;
    private String userNo;
    private String processId;
    private String overseaIpStatus;
    /**
     * Like the other fields, visitor is stored as given and may be null.
     */
    private String visitor;

    public String getVisitor() {
        return this.visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
    }

    public String getIdfa() {
        return this.idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        // While SdkConfig reports licensing as pending, any incoming value, including null, is
        // replaced with an empty string. In that state getImei returns "" and never the device
        // value.
        if (SdkConfig.isLicensingPending()) {
            imei = "";
        }
        // When licensing is not pending the argument is stored unchanged, so null stays null.
        this.imei = imei;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOaid() {
        return this.oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUnionPid() {
        return this.unionPid;
    }

    public void setUnionPid(String unionPid) {
        this.unionPid = unionPid;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameVersionCode() {
        return this.gameVersionCode;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getSdkVersionNumber() {
        return this.sdkVersionNumber;
    }

    public void setSdkVersionNumber(String sdkVersionNumber) {
        this.sdkVersionNumber = sdkVersionNumber;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSvnVersion() {
        return this.svnVersion;
    }

    /**
     * The parameter is named version, but only svnVersion is written here. versionCode and the
     * other version fields are left untouched.
     */
    public void setSvnVersion(String version) {
        this.svnVersion = version;
    }

    public String getSystemId() {
        return this.systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDevicemodel() {
        return this.devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    /**
     * Writes versionCode only. gameVersionCode and sdkVersion keep their own values.
     */
    public void setVersionCode(String version) {
        this.versionCode = version;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getIsMessage() {
        return this.isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    public String getIsCall() {
        return this.isCall;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public String getIsSimulator() {
        return this.isSimulator;
    }

    public void setIsSimulator(String isSimulator) {
        this.isSimulator = isSimulator;
    }

    public String getIsLightsensing() {
        return this.isLightsensing;
    }

    public void setIsLightsensing(String isLightsensing) {
        this.isLightsensing = isLightsensing;
    }

    public String getProcessId() {
        return this.processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getOverseaIpStatus() {
        return this.overseaIpStatus;
    }

    public void setOverseaIpStatus(String overseaIpStatus) {
        this.overseaIpStatus = overseaIpStatus;
    }
}
