/*
 * Stand-in for the Xiaohongshu share module: the adapter aar that ShareManager loads by this class name
 * and that hands a share to the Xiaohongshu app (played by ShareAppStandIn). Test and example class path
 * only.
 */
package com.calvira.sdk.share;

public class CalviRaShareXHSImp extends ShareModuleStandIn {

    /** The Xiaohongshu app on this device. */
    public static final ShareAppStandIn app = new ShareAppStandIn("未安装小红书");

    public CalviRaShareXHSImp() {
        super(app);
    }
}
