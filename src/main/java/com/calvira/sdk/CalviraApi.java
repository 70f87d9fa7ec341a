/*
 * Retrofit service interface for the SDK's backend: each method is a POST whose single request
 * object is sent as the body, and whose reply is unwrapped as DataResponse with the given payload
 * type. Most methods return a Call, which does nothing until execute or enqueue is invoked. The
 * login-family methods and checkGameActCode return CompletableFuture, which is already in flight
 * when returned. Every fixed path begins with a slash, so Retrofit resolves it against the base
 * URL's host and drops any path the base URL carries.
 */
package com.calvira.sdk;

import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.entity.RemoteLogin;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.function.http.request.ConfirmActCodeRequest;
import com.calvira.sdk.function.http.request.GetServerGameRoleInfoRequest;
import com.calvira.sdk.function.http.request.GetUserCoinRequest;
import com.calvira.sdk.function.http.request.ReceiveGiftRequest;
import com.calvira.sdk.function.http.response.GetServerGameRoleInfoDataResponse;
import com.calvira.sdk.function.http.response.GetUserDeviceDataResponse;
import com.calvira.sdk.function.http.response.GiftDataResponse;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.DeviceActiveRequest;
import com.calvira.sdk.http.request.GameActivationCodeRequest;
import com.calvira.sdk.http.request.OrderNoRequest;
import com.calvira.sdk.http.request.QuestionRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.http.request.ValidVerifyCodeRequest;
import com.calvira.sdk.http.request.VerifyCodeRequest;
import com.calvira.sdk.http.request.VoiceCheatRequest;
import com.calvira.sdk.http.request.XJShareRequest;
import com.calvira.sdk.http.request.login.CheckRegisterLimitRequest;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.request.login.third.GetThirdUserInfoRequest;
import com.calvira.sdk.http.request.update.BindPhoneRequest;
import com.calvira.sdk.http.request.update.CertificationRequest;
import com.calvira.sdk.http.request.update.UpdatePwdRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.http.response.login.CheckRegisterLimitResponse;
import com.calvira.sdk.http.response.update.UpdatePwdResponse;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CalviraApi {


    /**
     * Takes a LoginInfo body and yields the Config payload; several endpoints below reuse
     * LoginInfo as their body.
     */
    @POST("/public/serviceSwitch.jhtml")
    Call<DataResponse<Config>> getServiceSwitch(@Body LoginInfo param);

    @POST("/public/getAreaCode.jhtml")
    Call<DataResponse<List<DictArea>>> getAreaCode(@Body LoginInfo param);

    /**
     * The four login variants share UserInfoRequest as their body and return futures; remoteLogin
     * differs in unwrapping a RemoteLogin payload instead of UserInfo.
     */
    @POST("/web/login.jhtml")
    CompletableFuture<DataResponse<UserInfo>> login(@Body UserInfoRequest param);

    /**
     * Same body and payload types as login; only the path differs.
     */
    @POST("/web/oneClickLogin.jhtml")
    CompletableFuture<DataResponse<UserInfo>> oneClickLogin(@Body UserInfoRequest param);


    @POST("/web/smsLogin.jhtml")
    CompletableFuture<DataResponse<UserInfo>> smsLogin(@Body UserInfoRequest param);

    @POST("/web/remoteLogin.jhtml")
    CompletableFuture<DataResponse<RemoteLogin>> remoteLogin(@Body UserInfoRequest param);

    /**
     * Maps to getThirdUserInfo on the server despite the shorter Java name.
     */
    @POST("/web/getThirdUserInfo.jhtml")
    Call<DataResponse<UserInfo>> getUserInfo(@Body GetThirdUserInfoRequest param);

    @POST("/web/checkRegisterLimit.jhtml")
    Call<DataResponse<CheckRegisterLimitResponse>> checkRegisterLimit(@Body CheckRegisterLimitRequest param);

    @POST("/web/reg.jhtml")
    Call<DataResponse<UserInfo>> register(@Body RegisterRequest param);

    /**
     * Object as the payload type leaves the reply data untyped, as for the other
     * DataResponse<Object> endpoints here.
     */
    @POST("/web/bindingPhone.jhtml")
    Call<DataResponse<Object>> bindingPhone(@Body BindPhoneRequest param);

    @POST("/web/validRealNameAuth.jhtml")
    Call<DataResponse<Object>> validRealNameAuth(@Body CertificationRequest param);

    @POST("/web/updatePwdByName.jhtml")
    Call<DataResponse<UpdatePwdResponse>> updatePwd(@Body UpdatePwdRequest param);

    @POST
    Call<DataResponse<Object>> confirmCode(@Url String url,@Body ConfirmActCodeRequest param);

    @POST("/public/userFeedBackLog.jhtml")
    Call<DataResponse<Object>> submitQuestionAndFile(@Body QuestionRequest param);

    @POST("/web/actNum.jhtml")
    Call<DataResponse<Object>> actNum(@Body ActivationNumRequest param);


    /**
     * This method and checkGameActCode hit the same path with the same body; use the Call form to
     * control execution, the future form to have it start at once.
     */
    @POST("/public/checkGameActivationCode")
    Call<DataResponse<Object>> checkGameActivationCode(@Body GameActivationCodeRequest param);


    @POST("/public/checkGameActivationCode")
    CompletableFuture<DataResponse<Object>> checkGameActCode(@Body GameActivationCodeRequest param);

    /**
     * Path sits under /gateway rather than /web or /public, but is still resolved against the same
     * base host.
     */
    @POST("/gateway/getOrderPayStatusV2.jhtml")
    Call<DataResponse<Object>> getOrderPayStatus(@Body OrderNoRequest param);


    /**
     * The team room calls share VoiceCheatRequest as body; select, join and member-count calls
     * return lists, the rest a single VoiceCheat.
     */
    @POST("/web/teamRoomSelect.jhtml")
    Call<DataResponse<List<VoiceCheat>>> getTeamRoomSelect(@Body VoiceCheatRequest param);

    @POST("/web/teamRoomJoin.jhtml")
    Call<DataResponse<List<VoiceMemberUserInfo>>> teamRoomJoin(@Body VoiceCheatRequest param);

    /**
     * Reuses the login body type UserInfoRequest to request a list of devices.
     */
    @POST("/web/getUserDevice.jhtml")
    Call<DataResponse<List<GetUserDeviceDataResponse>>> getUserDeviceList(@Body UserInfoRequest param);

    @POST("/web/teamRoomNumByRoomId.jhtml")
    Call<DataResponse<List<VoiceMemberUserInfo>>> getTeamRoomNumByRoomId(@Body VoiceCheatRequest param);

    @POST("/web/teamRoomCreate.jhtml")
    Call<DataResponse<VoiceCheat>> getCreateTeamRoom(@Body VoiceCheatRequest param);

    @POST("/web/teamRoomOut.jhtml")
    Call<DataResponse<VoiceCheat>> getTeamRoomOut(@Body VoiceCheatRequest param);


    /**
     * Three code-request variants with one body type and a VerifyCode payload; the validation
     * group below likewise shares ValidVerifyCodeRequest.
     */
    @POST("/web/getVerifyCode.jhtml")
    Call<DataResponse<VerifyCode>> getVerifyCode(@Body VerifyCodeRequest param);

    @POST("/web/newGetVerifyCode.jhtml")
    Call<DataResponse<VerifyCode>> newGetVerifyCode(@Body VerifyCodeRequest param);

    @POST("/web/getRemoteVerifyCode.jhtml")
    Call<DataResponse<VerifyCode>> getRemoteVerifyCode(@Body VerifyCodeRequest param);


    @POST("/web/validVerCode.jhtml")
    Call<DataResponse<ValidVerifyCode>> validVerCode(@Body ValidVerifyCodeRequest param);

    @POST("/web/validRemoteVerCode.jhtml")
    Call<DataResponse<ValidVerifyCode>> validRemoteVerCode(@Body ValidVerifyCodeRequest param);

    @POST("/web/validVerCodeNew.jhtml")
    Call<DataResponse<ValidVerifyCode>> validVerCodeNew(@Body ValidVerifyCodeRequest param);


    @POST("/public/deviceActive.jhtml")
    Call<DataResponse<Object>> deviceActive(@Body DeviceActiveRequest param);

    /**
     * The share endpoints all take XJShareRequest; only gameShareCfg returns a typed XJShareInfo.
     */
    @POST("/web/shareUsers.jhtml")
    Call<DataResponse<Object>> shareUsers(@Body XJShareRequest param);

    @POST("/web/gameShareCfg.jhtml")
    Call<DataResponse<XJShareInfo>> gameShareCfg(@Body XJShareRequest param);

    @POST("/web/callbackShareCfg.jhtml")
    Call<DataResponse<Object>> callbackShareCfg(@Body XJShareRequest param);

    @POST("/web/teamRoomClosedWheat.jhtml")
    Call<DataResponse<VoiceCheat>> getTeamRoomClosedWheat(@Body VoiceCheatRequest param);

    @POST("/web/teamRoomKickOut.jhtml")
    Call<DataResponse<VoiceCheat>> getTeamRoomKickOut(@Body VoiceCheatRequest param);

    /**
     * Shares CertificationRequest with validRealNameAuth.
     */
    @POST("/web/desIdCardUpdate.jhtml")
    Call<DataResponse<Object>> desIdCardUpdate(@Body CertificationRequest param);

    @POST("/web/getServerGameRoleInfo.jhtml")
    Call<DataResponse<GetServerGameRoleInfoDataResponse>> getServerGameRoleInfo(@Body GetServerGameRoleInfoRequest param);

    @POST("/web/submitUserGameRole.jhtml")
    Call<DataResponse<Object>> submitUserGameRole(@Body UserGameRoleRequest param);

    /**
     * Payload arrives as a raw String, so any parsing is up to the caller.
     */
    @POST("/web/getUserCoin.jhtml")
    Call<DataResponse<String>> getUserCoin(@Body GetUserCoinRequest param);

    /**
     * giftList and myGiftList send the same request type and return the same list type, differing
     * only in path.
     */
    @POST("/web/giftList.jhtml")
    Call<DataResponse<List<GiftDataResponse>>> giftList(@Body GetServerGameRoleInfoRequest param);

    @POST("/web/receiveGift.jhtml")
    Call<DataResponse<Object>> receiveGift(@Body ReceiveGiftRequest param);

    @POST("/web/myGiftList.jhtml")
    Call<DataResponse<List<GiftDataResponse>>> myGiftList(@Body GetServerGameRoleInfoRequest param);

    //在线时长上报
    @POST("/public/onlineTimeRequest.jhtml")
    Call<DataResponse<Object>> onlineTimeRequest(@Body LoginInfo param);

    //在线时长心跳上报
    @POST("/public/onlineTimeHeartRequest.jhtml")
    Call<DataResponse<Object>> onlineTimeHeartRequest(@Body LoginInfo param);

    /**
     * Returns its configuration as a String payload for the caller to parse.
     */
    @POST("/web/webGameConfig.jhtml")
    Call<DataResponse<String>> webGameConfig(@Body LoginInfo param);
}
