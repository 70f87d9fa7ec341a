/*
 * Stand-in for the WeChat share module: the adapter aar that ShareManager loads by this class name
 * and that hands a share to the WeChat app (played by ShareAppStandIn). Test and example class path
 * only.
 */
package com.calvira.sdk.share;

public class CalviRaShareWXImp extends ShareModuleStandIn {

    /** The WeChat app on this device. */
    public static final ShareAppStandIn app = new ShareAppStandIn("未安装微信");

    public CalviRaShareWXImp() {
        super(app);
    }
}
