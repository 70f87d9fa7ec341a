package com.calvira.sdk.base.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享实现：由各分享支持库实现，ShareManager 按类名加载。
 */
public interface ICalviRaShare {

    // 初始化分享平台
    void init(Context context, CalviRaShareConfigInfo configInfo);

    // 开始分享
    void startShare(Activity activity, XJShareInfo shareInfo, XJOnShareListener listener);

    // 页面返回结果，不属于自己的 requestCode 需忽略
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
