/*
 * Runs as a singleton that sets up share platform implementations and handles shares, share-link
 * fetches and share-code reports. init must come first. It returns unless config.gameShareStatus
 * is 100; otherwise it loads the share config, stores the context, reads a share code from the
 * clipboard and registers an implementation for each configured platform. Implementations are
 * created by class name through createInstance and kept in a static map keyed by platform type.
 * share looks implementations up in that map, and onActivityResult forwards to all of them.
 * Network calls go through RequestManager with AccountApi requests.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.share.ICalviRaShare;
import com.calvira.sdk.base.share.XJOnGetShareLinkListener;
import com.calvira.sdk.base.share.XJOnShareListener;
import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.base.share.XJSharePlatform;
import com.calvira.sdk.base.share.CalviRaShareConfigInfo;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.XJShareRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.common.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享
 */
public class ShareManager extends ClassInstantiator {
    private static ShareManager instance = new ShareManager();

    private Context context;
    protected RequestManager requester = new RequestManager();
    public String logTag = "b1";
    /**
     * Filled from the clipboard during init and sent to the server by reportShareCode.
     */
    public static String shareCode;
    /**
     * Keyed by XJSharePlatform.getType(); initShare adds an entry only after checkShare passes and
     * the implementation's init has run.
     */
    private static Map<Integer, ICalviRaShare> shareImpls = new HashMap<>();
    /**
     * Set only at the end of initShares, so share returns silently until init has completed with
     * share status 100.
     */
    private boolean shareReady = false;
    /**
     * Holds the last non-null info received by getShareLink.
     */
    private XJShareInfo shareInfo;

    private ShareManager() {

    }

    /**
     * Each of the four platforms is tried in turn, and a missing implementation or config skips
     * only that platform. shareReady is then set even if no platform was registered.
     */
    private void initShares() {
        initShare(XJSharePlatform.SHARE_PLATFORM_WX);
        initShare(XJSharePlatform.SHARE_PLATFORM_WB);
        initShare(XJSharePlatform.SHARE_PLATFORM_LINK);
        initShare(XJSharePlatform.SHARE_PLATFORM_XHS);
        this.shareReady = true;
    }

    public void reportShareCode() {
        LogManager.getLogger().log("注册成功开始上报分享码：" + shareCode);
        // The code is logged before the empty check, so an empty value still appears in the log
        // but sends no request.
        if (TextUtils.isEmpty(shareCode)) return;
        XJShareRequest request = new XJShareRequest();
        request.shareCode = shareCode;
        // A network error is ignored, and success only logs the response code.
        requester.execute(AccountApi.reportShare(request), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                if (response != null) {
                    LogManager.getLogger().log("注册成功开始上报分享码结果：" + response.code);
                }
            }

            @Override
            public void onError(XJNetworkException e) {
            }
        });
    }

    /**
     * 获取剪切板的分享code
     */
    private void readClipboardShareCode() {
        String content = AppUtils.getClipboardContent(this.context);
        if (TextUtils.isEmpty(content)) return;
        // The whole trimmed text, prefix included, becomes the code; for example "  shareCode123 "
        // is stored as "shareCode123".
        if (content.trim().startsWith("shareCode")) {
            shareCode = content.trim();
        }
    }

    public static ShareManager getInstance() {
        return instance;
    }

    public void init(Context context, Config config) {
        // Any other status leaves context null and the map empty, so share returns early and
        // onActivityResult has nothing to forward to.
        if (config.gameShareStatus != 100) return;
        SdkConfig.loadShareConfig();
        this.context = context;
        this.readClipboardShareCode();
        this.initShares();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered implementation receives every result, whatever the request code.
        for (ICalviRaShare share : shareImpls.values()) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void getShareLink(XJOnGetShareLinkListener listener) {
        XJShareRequest request = new XJShareRequest();
        requester.execute(AccountApi.getShareInfo(request), new RequestManager.DataCallback<DataResponse<XJShareInfo>>() {
            @Override
            public void onSuccess(DataResponse<XJShareInfo> response) {
                XJShareInfo info = response.data;
                if (info != null) {
                    shareInfo = info;
                    String url = null;
                    try {
                        // The URL is decoded as UTF-8 before it reaches the listener, and a
                        // decoding exception is rethrown unchecked.
                        url = URLDecoder.decode(shareInfo.shareUrl, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                    if (listener != null) {

                        LogManager.getLogger().i(logTag, "获取分享链接成功");
                        listener.onGetShareUrlSuc(url);
                    }
                } else {
                    if (listener != null) {
                        LogManager.getLogger().e(logTag, "获取分享链接失败");
                        listener.onGetShareUrlFail("分享信息为空，请联系sdk 排查配置");
                    }
                }
            }

            @Override
            public void onError(XJNetworkException e) {
                // A failed request is shown as a toast and passed to the listener.
                ToastUtil.showToast(e.getMessage(), context);
                if (listener != null) listener.onGetShareUrlFail(e.getMessage());
            }
        });

    }

    private void initShare(XJSharePlatform shareType) {
        CalviRaShareConfigInfo configInfo = SdkConfig.getShareInfo(shareType);
        // With no config for the platform, nothing is created and the platform stays unregistered
        // without any log.
        if (configInfo == null) return;

        ICalviRaShare share = null;

        // There is no default branch, so a platform outside these four leaves share null, which
        // checkShare then rejects.
        switch (shareType) {
            case SHARE_PLATFORM_WX:
                share = createInstance("com.calvira.sdk.share.CalviRaShareWXImp");
                break;
            case SHARE_PLATFORM_WB:
                share = createInstance("com.calvira.sdk.share.CalviRaShareWBImp");
                break;
            case SHARE_PLATFORM_LINK:
                share = createInstance("com.calvira.sdk.function.share.ShareCopyLinkImp");
                break;
            case SHARE_PLATFORM_XHS:
                share = createInstance("com.calvira.sdk.share.CalviRaShareXHSImp");
                break;
        }

        try {
            // A failed check is only printed and the platform is skipped, so init continues with
            // the remaining platforms.
            checkShare(share, shareType);
        } catch (BaseXJException e) {
            e.printStackTrace();
            return;
        }

        // init runs before the put, so if init throws, the implementation is never added to the
        // map.
        share.init(this.context, configInfo);

        shareImpls.put(shareType.getType(), share);
    }

    /**
     * 检查分享实现是否存在以及分享配置是否为空
     *
     * @param share    分享对象
     * @param shareKey 分享平台
     * @throws BaseXJException 自定义基础异常类
     */
    private void checkShare(ICalviRaShare share, XJSharePlatform shareKey) throws BaseXJException {
        if (share == null) {
            throw new BaseXJException(String.format("未发现%s功能，请检测是否集成了适配器aar", "分享功能:" + shareKey));
        }
        if (SdkConfig.getShareInfo(shareKey) == null) {
            throw new BaseXJException("分享配置不能为空，请检测页面服务开关");
        }
    }

    public void share(final XJSharePlatform platform, Activity activity, XJShareInfo info, final XJOnShareListener callback) {
        // A missing implementation, a share that is not ready, or no logged-in user each end the
        // call without invoking the callback; only the last case logs an error.
        ICalviRaShare share = shareImpls.get(platform.getType());
        if (share == null) return;
        if (!this.shareReady) return;
        if (UserInfoManager.getUserInfo() == null) {
            LogManager.getLogger(true).e("登录后才可以分享！");
            return;
        }
        LogManager.getLogger().d("开始分享，开始上报结果：" + platform);
        // The platform is reported before startShare, so the report goes out whether the share
        // then succeeds, fails or is cancelled.
        ShareReportHeartbeatTask.reportShare(platform);
        share.startShare(activity, info, new XJOnShareListener() {
            @Override
            public void onShareCancel() {
                LogManager.getLogger().logCallback("分享取消");
                if (callback != null) callback.onShareCancel();
            }

            @Override
            public void onShareError(XJBaseException e) {
                LogManager.getLogger().errorFormat("分享失败 e [{0}] ", e.getSimpleMsg());
                if (callback != null) callback.onShareError(e);
            }

            @Override
            public void onShareSuc() {
                // The caller's callback runs before the toast, and the link platform shows a copy
                // message instead of the share message.
                if (callback != null) callback.onShareSuc();
                LogManager.getLogger().logCallback("分享成功");
                if (platform == XJSharePlatform.SHARE_PLATFORM_LINK) {
                    ToastUtil.showToast("复制成功！", context);
                } else {
                    ToastUtil.showToast("分享成功！", context);
                }
            }
        });
    }

}
