package com.calvira.sdk.base.ads;

/*
 * 横幅广告在页面中的位置
 */
public enum XJAdPosition {
    /**
     * 页面顶部
     */
    AD_POSITION_TOP,

    /**
     * 页面底部
     */
    AD_POSITION_BOTTOM
}
