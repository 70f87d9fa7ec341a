// Stand-in for the ByteDance game SDK's init callback, passed to GBCommonSDK.init by the Douyin
// data link: success, or failure with a code and message.
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onFailed(int code, String message);

    void onSuccess();
}
