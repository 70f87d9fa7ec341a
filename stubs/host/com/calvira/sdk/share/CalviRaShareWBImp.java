/*
 * Stand-in for the Weibo share module: the adapter aar that ShareManager loads by this class name
 * and that hands a share to the Weibo app (played by ShareAppStandIn). Test and example class path
 * only.
 */
package com.calvira.sdk.share;

public class CalviRaShareWBImp extends ShareModuleStandIn {

    /** The Weibo app on this device. */
    public static final ShareAppStandIn app = new ShareAppStandIn("未安装微博");

    public CalviRaShareWBImp() {
        super(app);
    }
}
