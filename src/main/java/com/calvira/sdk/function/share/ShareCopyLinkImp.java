/*
 * A share channel that needs no setup and handles no results. startShare copies the link and
 * reports success at once, and there is no cancel path.
 */
package com.calvira.sdk.function.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.util.common.AppUtils;

/**
 * 复制链接分享：把分享链接复制到剪切板
 */
public class ShareCopyLinkImp implements ICalviRaShare {

    @Override
    public void init(Context context, CalviRaShareConfigInfo configInfo) {
    }

    @Override
    public void startShare(Activity activity, XJShareInfo shareInfo, XJOnShareListener listener) {
        // A null or empty link reports an error and returns, so the listener gets one call either
        // way.
        if (TextUtils.isEmpty(shareInfo.shareUrl)) {
            listener.onShareError(new XJBaseException("分享链接为空"));
            return;
        }
        // The link is copied exactly as stored, still URL-encoded when it arrived encoded.
        AppUtils.copyTextToClipboard(activity, shareInfo.shareUrl);
        listener.onShareSuc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
