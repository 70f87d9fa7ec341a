/*
 * Plain public string fields with no defaults; each is null until assigned.
 */
package com.calvira.sdk.entity;

/**
 * SDK 配置 (from the config asset): API URL, system id, prefix and channel.
 */
public class XJConfigParam {

    public String apiUrl;
    public String systemId;
    public String perfix;
    public String introduction;
}
