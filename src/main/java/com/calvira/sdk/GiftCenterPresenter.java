/*
 * Presenter behind the gift pages. Each public method builds a request, sends it through the
 * inherited helper using an AccountApi call, and passes the result to one GiftCenterView callback,
 * or the error text to showToast. createRequest fills the user fields from the logged-in user when
 * there is one, adds a role id, and is shared by the three list loads. receiveGift builds its own
 * request from the chosen role and gift and asks the view to refresh on success.
 */
package com.calvira.sdk;

import android.app.Activity;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.function.base.BasePresenter;
import com.calvira.sdk.function.base.BaseView;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.function.http.request.ReceiveGiftRequest;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataListResponse;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.UserInfoManager;

import java.util.List;

/**
 * 礼包中心：礼包列表、我的礼包、角色列表和领取礼包
 */
public class GiftCenterPresenter extends BasePresenter<GiftCenterPresenter.GiftCenterView> {

    /**
     * Each callback matches one call: showGifts for loadGifts, onGiftListLoaded for loadMyGifts,
     * onRoleInfoLoaded for loadRoles, and refreshGifts after receiveGift succeeds.
     */
    public interface GiftCenterView extends BaseView {
        /**
         * 礼包领取后刷新
         */
        void refreshGifts();

        void showGifts(List<GiftDataResponse> data);

        void onRoleInfoLoaded(GetServerGameRoleInfoDataResponse data);

        /**
         * 我的礼包
         */
        void onGiftListLoaded(List<GiftDataResponse> data);
    }

    /**
     * With no logged-in user the request carries only the role id, and userNo and loginName stay
     * unset. gameRoleId is passed through as given, so null stays null.
     */
    private GetServerGameRoleInfoRequest createRequest(String gameRoleId) {
        GetServerGameRoleInfoRequest request = new GetServerGameRoleInfoRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
        }
        request.setGamersRoleId(gameRoleId);
        return request;
    }

    /**
     * 礼包列表
     */
    public void loadGifts(Activity activity, String gameRoleId) {
        // Gift list for the given role. response.data goes to showGifts unchanged, so an empty or
        // null list is handed on as it is.
        helper.execute(AccountApi.getGameRoleGifts(createRequest(gameRoleId)),
                new RequestManager.DataCallback<DataResponse<List<GiftDataResponse>>>() {
                    @Override
                    public void onSuccess(DataResponse<List<GiftDataResponse>> response) {
                        view.showGifts(response.data);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        view.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 我的礼包
     */
    public void loadMyGifts(Activity activity, String gameRoleId) {
        // Same request as loadGifts but sent to a different endpoint; GiftCenterPage is the view
        // that receives onGiftListLoaded.
        helper.execute(AccountApi.listMyGifts(createRequest(gameRoleId)),
                new RequestManager.DataCallback<DataResponse<List<GiftDataResponse>>>() {
                    @Override
                    public void onSuccess(DataResponse<List<GiftDataResponse>> response) {
                        view.onGiftListLoaded(response.data);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        view.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 区服角色列表
     */
    public void loadRoles(Activity activity) {
        // The role is always SdkConfig.gameRoleId at call time, not an id chosen by the caller.
        helper.execute(AccountApi.getGameRoleInfo(createRequest(SdkConfig.gameRoleId)),
                new RequestManager.DataCallback<DataResponse<GetServerGameRoleInfoDataResponse>>() {
                    @Override
                    public void onSuccess(DataResponse<GetServerGameRoleInfoDataResponse> response) {
                        view.onRoleInfoLoaded(response.data);
                    }

                    @Override
                    public void onError(XJNetworkException e) {
                        view.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 用所选角色领取礼包
     */
    public void receiveGift(Activity activity, GetServerGameRoleInfoDataListResponse role, GiftDataResponse gift) {
        // Unlike the loads, this does not use createRequest. The role and server fields come from
        // the chosen role, and the game name from SdkConfig.
        ReceiveGiftRequest request = new ReceiveGiftRequest();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
        }
        request.setGameName(SdkConfig.gameName);
        // role and gift must be non-null; their fields are copied as they are, without checks.
        request.setGamersRole(role.getGamersRole());
        request.setGamersRoleId(role.getGamersRoleId());
        request.setServerId(role.getServerId());
        request.setServerName(role.getServerName());
        request.setGiftId(gift.getGiftId());
        request.setGiftCode(gift.getGiftCode());
        helper.execute(AccountApi.receiveGift(request), new RequestManager.DataCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                // The toast comes first, then refreshGifts; reloading the lists is left to the
                // view.
                view.showToast("领取成功");
                view.refreshGifts();
            }

            @Override
            public void onError(XJNetworkException e) {
                // The error text is shown as it is, and nothing is retried.
                view.showToast(e.getMessage());
            }
        });
    }
}
