/*
 * Data passed to ICalviRaShare.startShare; it carries only the share link.
 */
package com.calvira.sdk.base.share;

/**
 * 分享信息 (from /web/gameShareCfg.jhtml, or built by the game for XJGame.onShare). shareUrl is
 * URL-encoded.
 */
public class XJShareInfo {

    public String shareUrl;
}
