/*
 * Presenter for the login-devices page. loadDeviceData sends the logged-in user's number and login
 * name to listUserDevices through the inherited helper, then passes the list to the view's
 * showDeviceList or the error text to showToast.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.BaseView;
import com.calvira.sdk.function.http.response.GetUserDeviceDataResponse;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;

import java.util.List;

/**
 * 登录管理：获取当前用户的常用登录设备
 */
public class LoginManagerPresenter extends BasePresenter<LoginManagerPresenter.View> {

    public void loadDeviceData(Context context) {
        UserInfoRequest request = new UserInfoRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no logged-in user the request is still sent, with neither field set.
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
        }
        helper.execute(AccountApi.listUserDevices(request), new RequestManager.DataCallback<DataResponse<List<GetUserDeviceDataResponse>>>() {
            @Override
            public void onSuccess(DataResponse<List<GetUserDeviceDataResponse>> dataResponse) {
                // The data is passed on unchanged, so the view must handle a null or empty list.
                view.showDeviceList(dataResponse.data);
            }

            @Override
            public void onError(XJNetworkException e) {
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * Inside this class the simple name View means this interface, not android.view.View.
     */
    public interface View extends BaseView {
        void showDeviceList(List<GetUserDeviceDataResponse> datas);
    }
}
