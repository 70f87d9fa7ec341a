/*
 * There is only one platform, so getPlatformType always returns "hf" and every name built from it
 * starts with hf.
 */
package com.calvira.sdk.entity.type;

/**
 * 渠道平台；getPlatformType() 是主题资源、配置文件和数据库名的前缀
 */
public enum XJPlatformType {
    XJ_PLATFORM_TYPE_HF("hf");

    private final String platformType;

    XJPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getPlatformType() {
        return platformType;
    }
}
