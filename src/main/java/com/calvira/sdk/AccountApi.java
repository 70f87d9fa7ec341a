/*
 * Wraps the account endpoints of one Retrofit service proxy in static helpers, most of which
 * return the unsent Call so the caller decides when and on which thread to execute or enqueue it.
 * The register, login and register-limit helpers first rewrite the request in place. They MD5-hash
 * the plaintext password, pass the hash through PasswordEncryptor, and copy the channel name and
 * oversea IP status from SdkConfig. login is the only helper that chains requests:
 * CompletableFuture stages run an activation-code or remote-login check before the login call
 * chosen by loginByType.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.calvira.sdk.base.share.XJShareInfo;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.DictArea;
import com.calvira.sdk.entity.RemoteLogin;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.VerifyCode;
import com.calvira.sdk.entity.VoiceCheat;
import com.calvira.sdk.entity.VoiceMemberUserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.ValidCodeType;
import com.calvira.sdk.exception.XJNetworkException;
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
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import retrofit2.Call;

public class AccountApi {
    private static String TAG = "l2";
    /**
     * Created once when the class is initialised, from the shared RetrofitManager instance. Every
     * helper below calls through this single proxy, so RetrofitManager must be usable before
     * AccountApi is first touched.
     */
    private static CalviraApi apiService = RetrofitManager.getInstance().getRetrofit().create(CalviraApi.class);

    public static Call<DataResponse<Config>> getConfig() {

        // Each call builds a new LoginInfo, so whatever it carries comes from its own constructor.
        // Nothing is sent until the returned Call is executed or enqueued.
        LoginInfo loginInfo = new LoginInfo();
        return apiService.getServiceSwitch(loginInfo);
    }

    public static Call<DataResponse<Object>> reportOnlineTime() {

        LoginInfo loginInfo = new LoginInfo();
        return apiService.onlineTimeRequest(loginInfo);
    }


    public static Call<DataResponse<Object>> reportOnlineTimeHeartbeat() {

        LoginInfo loginInfo = new LoginInfo();
        return apiService.onlineTimeHeartRequest(loginInfo);
    }


    public static Call<DataResponse<UserInfo>> register(RegisterRequest request) {
        // The request is changed in place, so the same object must not be passed twice, or the
        // already processed password would be hashed and encrypted again.
        String loginPwd = request.getLoginPwd();
        request.setLoginPwd(PasswordEncryptor.getInstance().encrypt(Md5Util.md5Hex(loginPwd)));
        //设置渠道名称
        request.setSourceid(SdkConfig.channelName);
        // overseaIpStatus is copied only when a license config exists and the value is non-empty.
        // Otherwise the request keeps whatever it already held.
        Config config = SdkConfig.licenseConfig;
        if (config != null && !TextUtils.isEmpty(config.overseaIpStatus)) {
            request.setOverseaIpStatus(config.overseaIpStatus);
        }
        return apiService.register(request);

    }

    public static Call<DataResponse<Object>> bindPhone(BindPhoneRequest request) {
        return apiService.bindingPhone(request);
    }

    /**
     * Hashes and encrypts the password as register does, then runs at most one pre-check chosen
     * from the license config. The activation-code check wins when both it and remote login are
     * set to "100". A rejected pre-check throws XJNetworkException inside thenCompose, which
     * completes the returned future exceptionally instead of throwing on the caller's thread.
     */
    public static CompletableFuture<DataResponse<UserInfo>> login(UserInfoRequest request) {
        LogManager.getLogger().debug(TAG, "login");
        String loginPwd = request.getLoginPwd();
        request.setLoginPwd(PasswordEncryptor.getInstance().encrypt(Md5Util.md5Hex(loginPwd)));
        Config config = SdkConfig.licenseConfig;
        // Without a license config, no pre-check or oversea status applies, and the request goes
        // straight to loginByType.
        if (config == null) {
            return loginByType(request);
        }
        LogManager.getLogger().debug(TAG, "config not null");
        if (!TextUtils.isEmpty(config.overseaIpStatus)) {
            request.setOverseaIpStatus(config.overseaIpStatus);
        }

        if ("100".equals(config.gameActivationCodeStatus)) {
            GameActivationCodeRequest activationCodeRequest = new GameActivationCodeRequest();
            // The "100" marker is sent as the check type and the login id as the login name, so
            // the activation check is made for that account.
            activationCodeRequest.setCheckType("100");
            activationCodeRequest.setLoginName(request.getLoginId());
            return apiService.checkGameActCode(activationCodeRequest).thenCompose(new Function<DataResponse<Object>, CompletionStage<DataResponse<UserInfo>>>() {
                @Override
                public CompletionStage<DataResponse<UserInfo>> apply(DataResponse<Object> response) {
                    int code = response.code;
                    // Only code 100 continues to login. A code strictly between 100 and 200 fails
                    // with 20005 and anything else fails with 20002. For example, 150 gives 20005,
                    // while 200 or 0 give 20002.
                    if (code == 100) {
                        return loginByType(request);
                    } else {
                        if (100 < code && code < 200) {
                            throw new XJNetworkException(20005, response.msg);
                        } else {
                            throw new XJNetworkException(20002, response.msg);
                        }
                    }
                }
            });
        } else if ("100".equals(config.remoteLoginState)) {
            // A request whose remote code was already validated, or one typed as TEST_ACCOUNT,
            // skips the remote check and falls through to the final loginByType. getTypeId is
            // dereferenced here and in loginByType, so it must not be null.
            if (request.isValidRemoteCodeSuc || request.getTypeId().equals("" + LoginType.TEST_ACCOUNT.getLoginType())) {
                //不再次远程校验
            } else {
                return apiService.remoteLogin(request).thenCompose(new Function<DataResponse<RemoteLogin>, CompletionStage<DataResponse<UserInfo>>>() {
                    @Override
                    public CompletionStage<DataResponse<UserInfo>> apply(DataResponse<RemoteLogin> response) {
                        // A non-100 reply fails with 20002, and a 100 reply whose data says
                        // isRemoteLogin is "100" fails with 20004. Only code 100 with any other
                        // isRemoteLogin value goes on to login, and data must be non-null whenever
                        // the code is 100.
                        if (response.code != 100) {
                            throw new XJNetworkException(20002, response.msg);
                        }
                        if ("100".equals(response.data.isRemoteLogin)) {
                            throw new XJNetworkException(20004, response.msg);
                        }
                        return loginByType(request);
                    }
                });

            }
        }

        return loginByType(request);
    }


    /**
     * Picks the endpoint by comparing the type id, as a decimal string, against LoginType values.
     * SMS login needs VALID_CODE plus a non-empty verification code, and one-click login needs ALI
     * plus a non-empty access token. Any other case, including those types with the field missing,
     * uses password login.
     */
    private static CompletableFuture<DataResponse<UserInfo>> loginByType(UserInfoRequest request) {

        if (request.getTypeId().equals("" + LoginType.VALID_CODE.getLoginType()) && !TextUtils.isEmpty(request.verificationCode)) {
            return apiService.smsLogin(request);
        } else if (request.getTypeId().equals("" + LoginType.ALI.getLoginType()) && !TextUtils.isEmpty(request.getAccessToken())) {
            return apiService.oneClickLogin(request);
        } else {
            return apiService.login(request);
        }
    }


    public static Call<DataResponse<List<DictArea>>> listAreas(LoginInfo loginInfo) {
        return apiService.getAreaCode(loginInfo);
    }

    public static Call<DataResponse<List<GiftDataResponse>>> listMyGifts(GetServerGameRoleInfoRequest request) {
        return apiService.myGiftList(request);
    }


    public static Call<DataResponse<UserInfo>> getThirdUserInfo(GetThirdUserInfoRequest request) {
        return apiService.getUserInfo(request);
    }


    /**
     * Unlike register and login, passwords here are only MD5-hashed and never passed through
     * PasswordEncryptor. An empty current password is sent unchanged rather than as the hash of an
     * empty string, while the new password is always hashed.
     */
    public static Call<DataResponse<UpdatePwdResponse>> updatePassword(UpdatePwdRequest request) {
        if (!TextUtils.isEmpty(request.getLoginPwd())) {
            request.setLoginPwd(Md5Util.md5Hex(request.getLoginPwd()));
        }

        request.setNewLoginPwd(Md5Util.md5Hex(request.getNewLoginPwd()));

        return apiService.updatePwd(request);

    }

    public static Call<DataResponse<Object>> queryOrder(OrderNoRequest request) {
        return apiService.getOrderPayStatus(request);
    }


    /**
     * 设备常用登录
     */
    public static Call<DataResponse<List<GetUserDeviceDataResponse>>> listUserDevices(UserInfoRequest request) {
        return apiService.getUserDeviceList(request);
    }


    public static Call<DataResponse<Object>> reportShare(XJShareRequest request) {
        return apiService.shareUsers(request);
    }

    public static Call<DataResponse<Object>> activateNumber(ActivationNumRequest activationNumRequest) {
        return apiService.actNum(activationNumRequest);
    }

    public static Call<DataResponse<CheckRegisterLimitResponse>> checkRegisterLimit(CheckRegisterLimitRequest request) {
        // Prepares the request exactly as register does, changing it in place, so the limit check
        // sees the same encrypted password, channel and oversea status.
        String loginPwd = request.getLoginPwd();
        request.setLoginPwd(PasswordEncryptor.getInstance().encrypt(Md5Util.md5Hex(loginPwd)));
        //设置渠道名称
        request.setSourceid(SdkConfig.channelName);
        Config config = SdkConfig.licenseConfig;
        if (config != null && !TextUtils.isEmpty(config.overseaIpStatus)) {
            request.setOverseaIpStatus(config.overseaIpStatus);
        }
        return apiService.checkRegisterLimit(request);
    }


    public static Call<DataResponse<String>> getWebGameConfig(LoginInfo infoRequest) {
        return apiService.webGameConfig(infoRequest);
    }

    public static Call<DataResponse<List<VoiceCheat>>> listVoiceCheats(VoiceCheatRequest request) {
        return apiService.getTeamRoomSelect(request);
    }


    public static Call<DataResponse<VoiceCheat>> exitTeamRoom(VoiceCheatRequest request) {
        return apiService.getTeamRoomOut(request);
    }

    public static Call<DataResponse<VoiceCheat>> updateMicrophoneStatus(VoiceCheatRequest request) {
        return apiService.getTeamRoomClosedWheat(request);
    }

    public static Call<DataResponse<List<VoiceMemberUserInfo>>> getVoiceMemberList(VoiceCheatRequest request) {

        return apiService.getTeamRoomNumByRoomId(request);

    }

    public static Call<DataResponse<Object>> submitQuestion(QuestionRequest question) {
        return apiService.submitQuestionAndFile(question);
    }


    public static Call<DataResponse<List<VoiceMemberUserInfo>>> joinTeamRoom(VoiceCheatRequest request) {

        return apiService.teamRoomJoin(request);

    }

    public static Call<DataResponse<Object>> certify(CertificationRequest request) {

        return apiService.desIdCardUpdate(request);

    }


    public static Call<DataResponse<XJShareInfo>> getShareInfo(XJShareRequest request) {
        return apiService.gameShareCfg(request);
    }

    public static Call<DataResponse<Object>> reportShareResult(XJShareRequest request) {
        return apiService.callbackShareCfg(request);
    }

    public static Call<DataResponse<Object>> confirmActivationCode(String collectCode, ConfirmActCodeRequest request) {
        return apiService.confirmCode(collectCode, request);
    }

    public static Call<DataResponse<List<GiftDataResponse>>> getGameRoleGifts(GetServerGameRoleInfoRequest request) {

        return apiService.giftList(request);
    }

    public static Call<DataResponse<Object>> submitCertification(CertificationRequest request) {

        return apiService.validRealNameAuth(request);

    }

    public static Call<DataResponse<String>> getUserCoin(GetUserCoinRequest request) {
        return apiService.getUserCoin(request);
    }

    public static Call<DataResponse<Object>> receiveGift(ReceiveGiftRequest request) {
        return apiService.receiveGift(request);
    }


    public static Call<DataResponse<Object>> bindGameRole(UserGameRoleRequest request) {
        return apiService.submitUserGameRole(request);
    }

    public static Call<DataResponse<GetServerGameRoleInfoDataResponse>> getGameRoleInfo(GetServerGameRoleInfoRequest request) {

        return apiService.getServerGameRoleInfo(request);

    }

    public static Call<DataResponse<Object>> activateDevice(DeviceActiveRequest request) {
        return apiService.deviceActive(request);
    }


    public static Call<DataResponse<VoiceCheat>> kickOutOfTeamRoom(VoiceCheatRequest request) {
        return apiService.getTeamRoomKickOut(request);
    }


    public static Call<DataResponse<VoiceCheat>> createTeamRoom(VoiceCheatRequest request) {
        return apiService.getCreateTeamRoom(request);
    }


    /**
     * @note 手机验证码
     */

    public static Call<DataResponse<VerifyCode>> sendVerifyCode(ValidCodeType validCodeType, VerifyCodeRequest codeRequest) {
        // validCodeType must not be null, because switching on a null enum throws
        // NullPointerException. LOGIN_REG and REMOTE have their own endpoints, and every other
        // type, NEW included, uses getVerifyCode.
        switch (validCodeType) {
            case LOGIN_REG:
                return apiService.newGetVerifyCode(codeRequest);
            case REMOTE:
                return apiService.getRemoteVerifyCode(codeRequest);
            default:
                return apiService.getVerifyCode(codeRequest);
        }
    }

    public static Call<DataResponse<ValidVerifyCode>> validVerifyCode(ValidCodeType validCodeType, ValidVerifyCodeRequest codeRequest) {
        // Here NEW, not LOGIN_REG, selects the newer endpoint, so a LOGIN_REG code is validated
        // through validVerCode. REMOTE again has its own endpoint.
        switch (validCodeType) {
            case NEW:
                return apiService.validVerCodeNew(codeRequest);
            case REMOTE:
                return apiService.validRemoteVerCode(codeRequest);
            default:
                return apiService.validVerCode(codeRequest);
        }
    }

    /**
     * Runs the activation check on its own as a plain Call, whereas login chains checkGameActCode
     * into its future.
     */
    public static Call<DataResponse<Object>> checkGameActivationCode(GameActivationCodeRequest request) {
        return apiService.checkGameActivationCode(request);
    }

}
