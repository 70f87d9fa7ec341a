/*
 * Checks that role data submitted by the game belongs to the logged-in user, fills in a default
 * game name, and reports the role. It then attaches the bound mobile number, keeps a JSON copy in
 * SdkConfig and sends the request to the bind-role API. A mismatch stops the flow: the first check
 * shows an exit dialog on the visible activity, and the second only logs.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.ExitGameErrorDialog;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.manager.UserInfoManager;

public class GameRoleSubmitter {

    public void submitGameRole(Context context, UserGameRoleRequest userGameRoleRequest) {
        if (!UserInfoManager.isLoginNameMatch(userGameRoleRequest.getLoginName())) {
            if (ActivityStackManager.getInstance().getVisibleActivity() != null) {
                ExitGameErrorDialog.show(ActivityStackManager.getInstance().getVisibleActivity());
            }
            return;
        }

        // Rejects only when both login names are non-empty and differ; an empty name on either
        // side passes.
        if (!TextUtils.isEmpty(userGameRoleRequest.getLoginName()) && !TextUtils.isEmpty(UserInfoManager.getUserInfo().getLoginName())
                && !userGameRoleRequest.getLoginName().equals(UserInfoManager.getUserInfo().getLoginName())) {
            LogManager.getLogger().e("---------游戏提交的用户和当前登录的用户信息不一致，当前用户ID：" + UserInfoManager.getUserInfo().getUserNo() + "游戏提交的用户ID：" + userGameRoleRequest.getUserNo());
            return;
        }

        if (TextUtils.isEmpty(userGameRoleRequest.getGameName())) {
            userGameRoleRequest.setGameName(SdkConfig.gameName);
        }

        ReportHelper.reportRole(userGameRoleRequest);
        if (UserInfoManager.getUserInfo() != null) {
            userGameRoleRequest.setBindMobileNo(UserInfoManager.getUserInfo().getNewBindMobileNo());
        }
        // Serialized after the mobile number is set, so the stored JSON includes it, while
        // ReportHelper received the request before that.
        SdkConfig.gameRoleJson = new Gson().toJson(userGameRoleRequest);
        RequestManager.getInstance().execute(AccountApi.bindGameRole(userGameRoleRequest), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
            }

            @Override
            public void onError(XJNetworkException e) {
                LogManager.getLogger().e("角色提交失败：" + e.getMessage());
            }
        });
    }
}
