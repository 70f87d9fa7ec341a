/*
 * Maps each share target to the numeric platform code that the share config's sharingPlatform
 * values are matched against in SdkConfig.getShareInfo.
 */
package com.calvira.sdk.base.share;

/*
 * 分享平台枚举
 * 枚举的type: 1001=微信，1002=QQ，1003=微博，1004=小红书，1005=复制链接
 */
public enum XJSharePlatform {
    /**
     * 分享到微信
     */
    SHARE_PLATFORM_WX(1001),

    /**
     * 分享到QQ
     */
    SHARE_PLATFORM_QQ(1002),

    /**
     * 分享到微博
     */
    SHARE_PLATFORM_WB(1003),

    /**
     * 分享到小红书
     */
    SHARE_PLATFORM_XHS(1004),

    /**
     * 复制链接
     */
    SHARE_PLATFORM_LINK(1005);

    private int type;

    XJSharePlatform(int type) {
        this.type = type;
    }

    /**
     * SdkConfig.getShareInfo uses this code as the key into its share-config cache.
     */
    public int getType() {
        return type;
    }
}
