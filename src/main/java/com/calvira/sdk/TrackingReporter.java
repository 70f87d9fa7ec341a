/*
 * Implements the order service's tracking calls by sending point_ events through XJTracking, each
 * gated by isOpen, which reads a status code from the license config. Login and register set the
 * tracking account ID before their event. Pay and role events carry a role ID, and pay events also
 * carry a JSON extend string built from SdkConfig and the order. Event names look like
 * point_install, point_role or point_pay_<step>.
 */
package com.calvira.sdk;

import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.tracking.sdk.XJTracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TrackingReporter implements OrderService {

    /**
     * Prefix for the log lines that trackPoint writes.
     */
    private final String tag = "w0";

    TrackingReporter() {
    }

    /**
     * Wraps a free-text message with game name, product ID and SDK version fields; a JSONException
     * is rethrown unchecked.
     */
    private String buildInfoJson(String info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameName", SdkConfig.gameName);
            jsonObject.put("pid", SdkConfig.productId);
            jsonObject.put("info", info);
            jsonObject.put("sdkVersion", "2.3.3.9");
            jsonObject.put("sdkVersionNumber", SdkConfig.sdkBuild);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    @Override
    public void initialize() {
        // Every public tracking method checks isOpen first, and the helpers check again, so the
        // gate also holds when they are called directly.
        if (!isOpen()) {
            return;
        }
        trackPoint("install");
    }

    @Override
    public void trackLogin(String loginId) {
        if (!isOpen()) {
            return;
        }
        // The account ID is set before the event so that the login event is attributed to that
        // account.
        XJTracking.setAccountID(loginId);
        trackPoint("login");
    }

    @Override
    public void trackRegister(String accountId) {
        if (!isOpen()) {
            return;
        }
        XJTracking.setAccountID(accountId);
        trackPoint("register");
    }

    @Override
    public void trackRegisterPage() {
        if (!isOpen()) {
            return;
        }
        trackPoint("register_page");
    }

    @Override
    public void trackPay(String step, BuildOrderRequest orderInfo) {
        if (!isOpen()) {
            return;
        }
        // With a null order the event is still sent, with an empty detail map.
        Map<String, Object> eventDetails = new HashMap<>();
        if (orderInfo != null) {
            eventDetails.put("role_id", orderInfo.getGamersRoleId());
            eventDetails.put("extend", buildOrderJson(orderInfo));
        }
        // The event name becomes point_pay_<step>, e.g. step "show" gives "point_pay_show".
        this.trackEventWithSuffix("pay", step, eventDetails);
    }

    @Override
    public void trackPayResult(String step, BuildOrderRequest orderInfo, String result) {
        if (!isOpen()) {
            return;
        }
        Map<String, Object> eventDetails = new HashMap<>();
        // With a null order the result is still reported, and the info text then has no order
        // number.
        StringBuffer infoBuilder = new StringBuffer("订单：");
        // Only the order number goes into the info text, not the full order JSON that trackPay
        // sends.
        if (orderInfo != null) {
            eventDetails.put("role_id", orderInfo.getGamersRoleId());
            infoBuilder.append(orderInfo.getCompanyOrderNo());
        }
        infoBuilder.append("  结果为：").append(result);
        eventDetails.put("extend", buildInfoJson(infoBuilder.toString()));
        this.trackEventWithSuffix("pay", step, eventDetails);
    }

    @Override
    public void trackRole(String roleId) {
        if (!isOpen()) {
            return;
        }
        Map<String, Object> eventDetails = new HashMap<>();
        eventDetails.put("role_id", roleId);
        this.trackEvent("role", eventDetails);
    }

    @Override
    public boolean isOpen() {
        // Tracking is on only when the license config status is exactly "100"; a null status turns
        // it off.
        return "100".equals(SdkConfig.licenseConfig.trackingcloudBuryingPointStatus);
    }

    /**
     * Builds the extend JSON for pay events from the order and SdkConfig; amount and
     * companyOrderNo are each put twice, and the second put replaces the first with the same
     * value.
     */
    private String buildOrderJson(BuildOrderRequest orderInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyOrderNo", orderInfo.getCompanyOrderNo());
            jsonObject.put("amount", orderInfo.getAmount());
            jsonObject.put("gameName", SdkConfig.gameName);
            jsonObject.put("pid", SdkConfig.productId);
            jsonObject.put("serverName", orderInfo.getServerName());
            jsonObject.put("serverNum", orderInfo.getServerNum());
            jsonObject.put("amount", orderInfo.getAmount());
            jsonObject.put("companyOrderNo", orderInfo.getCompanyOrderNo());
            jsonObject.put("loginId", orderInfo.getLoginId());
            jsonObject.put("loginName", orderInfo.getLoginName());
            jsonObject.put("userNo", orderInfo.getUserNo());
            jsonObject.put("companyGameId", orderInfo.getCompanyGameId());
            jsonObject.put("gamersRoleId", orderInfo.getGamersRoleId());
            jsonObject.put("gamersRole", orderInfo.getGamersRole());
            jsonObject.put("sdkVersion", "2.3.3.9");
            jsonObject.put("sdkVersionNumber", SdkConfig.sdkBuild);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    /**
     * Sends an event without details and also logs it, whereas trackEvent and trackEventWithSuffix
     * send details without logging.
     */
    public void trackPoint(String name) {
        if (isOpen()) {
            LogManager.getLogger().log(tag + " point_ " + name);
            XJTracking.setEvent("point_" + name);
        }
    }

    public void trackEvent(String name, Map<String, Object> data) {
        if (this.isOpen()) {
            XJTracking.setEvent("point_" + name, data);
        }
    }

    /**
     * For example, eventName "pay" with suffix "result" gives "point_pay_result"; a null suffix
     * becomes the text "null".
     */
    public void trackEventWithSuffix(String eventName, String suffix, Map<String, Object> data) {
        if (!isOpen()) {
            return;
        }

        XJTracking.setEvent("point_" + eventName + "_" + suffix, data);
    }
}
