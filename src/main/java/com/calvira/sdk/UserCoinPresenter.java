/*
 * Fetches coin data for the stored user from the account API. The result is handed to the attached
 * UserCoinView wrapped in a GetUserCoinResponse.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.BaseView;
import com.calvira.sdk.function.http.request.GetUserCoinRequest;
import com.calvira.sdk.function.http.response.GetUserCoinResponse;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;

/**
 * 获取金币
 */
public class UserCoinPresenter extends BasePresenter<UserCoinPresenter.UserCoinView> {
    public UserCoinPresenter() {
    }

    public void loadUserCoin(Context context){
        GetUserCoinRequest request = new GetUserCoinRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no stored user, the request is sent without a user number or login name.
        if (userInfo!=null){
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
        }
        helper.execute(AccountApi.getUserCoin(request),new RequestManager.DataCallback<DataResponse<String>>(){
            @Override
            public void onSuccess(DataResponse<String> dataResponse) {
                GetUserCoinResponse response = new GetUserCoinResponse();
                // The string payload is copied unchanged into a fresh response object.
                response.setData(dataResponse.data);
                // view is used without a null check, so the presenter must still have a view when
                // this callback runs.
                view.onUserCoinLoaded(response);
            }

            @Override
            public void onError(XJNetworkException e) {

            }
        });
    }

    @Override
    public void detachView() {

    }

    public interface UserCoinView extends BaseView{
        void onUserCoinLoaded(GetUserCoinResponse response);

    }
}
