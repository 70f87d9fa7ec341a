/*
 * Forwards account, order, payment, role, activation and lifecycle events to several statistics
 * libraries. Each library is gated by its own status string in SdkConfig.licenseConfig, which must
 * equal "100"; the Baidu calls also need SdkConfig.isBaiduInitialized. The class keeps no state of
 * its own and reads only shared static configuration. Order and payment amounts pass through
 * computeAmountFloat and computeAmountDouble: for three listed SdkConfig.systemId values these
 * divide the raw amount by 100 and apply getDiscountRate, and for other systems they keep the raw
 * amount. Register, login, activation, role and payment reports end by passing the same event to
 * ModuleDispatcher.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.tracking.sdk.Tracking;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.request.ActivationNumRequest;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.tracking.sdk.XJTracking;
import com.calvira.sdk.util.common.GetReYunSendUtil;
import com.calvira.sdk.util.common.LogUtil;
import com.calvira.sdk.util.common.TelephoneUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards register, login, order, payment, role and lifecycle events to the enabled statistics SDKs.
 */
public class ReportHelper {
    /**
     * Log tag used by every LogUtil and LogManager call in this class, including the calls written
     * as ReportHelper.TAG.
     */
    private static final String TAG = "a3";

    /**
     * Multiplier applied only in the scaled-amount branches. It is used only when the integer
     * discountStatus is 100 and discountOff is non-empty; discountOff is then parsed, so "0.8"
     * yields 0.8. A non-numeric discountOff makes Float.parseFloat throw NumberFormatException to
     * the caller.
     */
    public static float getDiscountRate() {
        // Default of 1 leaves the scaled amount unchanged when no discount applies.
        float discountRate = 1;
        if ((100 == SdkConfig.licenseConfig.discountStatus) && (!TextUtils.isEmpty(SdkConfig.licenseConfig.discountOff))) {
            discountRate = Float.parseFloat(SdkConfig.licenseConfig.discountOff);
        }
        return discountRate;
    }

    /**
     * 注册上报
     *
     * @param info
     */
    public static void reportRegister(UserInfo info) {

        // Each enabled library receives the account's login name or typeId. The method reads info
        // and SdkConfig.licenseConfig directly, so both must be set before it is called. Libraries
        // are notified in a fixed order, and a throw from one skips all later ones.
        LogUtil.debug(TAG, "注册上报调用");
        if ("100".equals(SdkConfig.licenseConfig.hotCloudStatisticsStatus)) {
            LogUtil.debug(TAG, "热云注册上报调用");
            Tracking.setRegisterWithAccountID(info.getLoginName());
        }

        if ("100".equals(SdkConfig.licenseConfig.solarEngineStatus)) {
            LogUtil.debug(TAG, "热力注册上报调用");
            JSONObject properties = new JSONObject();
            try {
                properties.put("accountID", info.getLoginName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The register model carries fixed "mobile" and "success" values and a properties
            // object that holds only accountID. A JSONException during put is printed, and the
            // event is still sent.
            SERegisterEventModel registerEventModel = new SERegisterEventModel("mobile", "success", properties);
            SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
        }

        /**
         * 心迹云平台
         */
        if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus)) {
            LogUtil.debug(ReportHelper.TAG, "心迹云注册上报调用");
            XJTracking.setRegisterWithAccountID(info.getLoginName());
        }
        // OrderService gets the register event only when isOpen() is true. reportLogin and
        // reportRole call OrderService without that check.
        if (OrderService.ServiceHolder.getInstance().isOpen()) {
            OrderService.ServiceHolder.getInstance().trackRegister(info.getLoginName());
        }

        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            LogUtil.debug(TAG, "头条注册上报调用");
            // The typeId of the user is passed as the register method, with success always true.
            GameReportHelper.onEventRegister(info.getTypeId(), true);
        }
        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "广点通注册上报调用");
            ActionUtils.onRegister("user", true);
        }
        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogUtil.debug(TAG, "快手注册上报调用");
            TurboAgent.onRegister();
        }
        if ("100".equals(SdkConfig.licenseConfig.gismStatisticsStatus)) {

        }
        // Baidu reporting needs the status flag and SdkConfig.isBaiduInitialized. The same pair of
        // conditions gates every Baidu call in this class.
        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus) && SdkConfig.isBaiduInitialized) {
            LogUtil.debug(TAG, "百度注册上报调用");
            BaiduAction.logAction("REGISTER");

        }

        // The share code is reported only when the integer gameShareStatus equals 100.
        if (SdkConfig.licenseConfig != null && SdkConfig.licenseConfig.gameShareStatus == 100) {
            ShareManager.getInstance().reportShareCode();
        }


        // The target is the activity currently on top of ActivityStackManager, not a
        // caller-supplied context.
        ModuleDispatcher.getInstance().trackRegister(ActivityStackManager.getInstance().getActivity(), info.getTypeId(), info);
    }

    /**
     * 预订单上报
     *
     * @param request
     */
    public static void reportPreOrder(BuildOrderRequest request) {
        // Both amount forms are computed once here and reused by every library below. Libraries
        // that take a float get amountFloat, and SolarEngine gets amountDouble.
        LogUtil.debug(TAG, "预订单上报调用");
        float amountFloat = computeAmountFloat(request);
        double amountDouble = computeAmountDouble(request);
        if ("100".equals(SdkConfig.licenseConfig.solarEngineStatus)) {
            LogUtil.debug(TAG, "热力预订单");
            JSONObject properties = new JSONObject();
            // The pre-order event passes the company order number, the double amount, payType and
            // the fixed status "preOrder" with empty properties.
            SEOrderEventModel orderEventModel = new SEOrderEventModel(request.getCompanyOrderNo(), amountDouble,
                    "CNY", request.getPayType(), "preOrder", properties);
            SolarEngineManager.getInstance().trackOrder(orderEventModel);
        }
        if ("100".equals(SdkConfig.licenseConfig.hotCloudStatisticsStatus)) {
            LogUtil.debug(TAG, "热云预订单");
            Tracking.setOrder(request.getCompanyOrderNo(), "CNY", amountFloat);
        }

        /**
         * 心迹云平台
         */
        if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus)) {
            LogUtil.debug(TAG, "心迹云预订单");
            /*
             * 传入订单号的的订单上报
             * 注：CurrencyType遵守ISO4217标准，人民币为"CNY"
             */
            XJTracking.setOrder(request.getCompanyOrderNo(), "CNY", amountFloat);
        }

        // The Toutiao branch computes its own integer amount instead of using amountFloat, so that
        // it can round and apply a minimum.
        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {

            LogUtil.debug(TAG, "头条预订单");
            JSONObject data = new JSONObject();
            String amount = String.valueOf(request.getAmount());
            boolean amountScaled = false;
            // The raw amount is parsed as int before the systemId check, so a value outside int
            // range throws NumberFormatException even for systems that later replace it.
            int amountTouTiao = Integer.parseInt(amount);
            // For the three listed systems, the amount is scaled and then rounded to the nearest
            // integer: 1999 at rate 1 gives 19.99 and then 20, and 600 at rate 0.8 gives 4.8 and
            // then 5.
            if ("20027".equals(SdkConfig.systemId) || "20028".equals(SdkConfig.systemId) || "20030".equals(SdkConfig.systemId)) {
                amountScaled = true;
                amountTouTiao = Math.round((Float.valueOf(request.getAmount()) / 100) * getDiscountRate());
            }
            LogManager.getLogger(false).log(TAG, "amountTouTiao = [{0}]", amountTouTiao);
            try {
                data.put("amount", amountTouTiao);
                //回传订单号
                data.put("order", request.getCompanyOrderNo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Scaled amounts are sent only when the raw amount is at least 50. A raw 40 (0.4 after
            // scaling) sends no hf_pay event, but unscaled amounts are always sent.
            if (amountScaled) {
                if (request.getAmount() >= 50L) {
                    AppLog.onEventV3("hf_pay", data);
                }
            } else {
                AppLog.onEventV3("hf_pay", data);
            }
        }
        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "广点通预订单");
            JSONObject data = new JSONObject();
            // Multiplies the already scaled amount back by 100. For the three listed systemIds,
            // 600 at rate 0.8 gives 4.8 and then 480. For other systemIds, 600 gives 60000. The
            // product is taken in float before widening to double.
            double amountGUANGDIANTONG = amountFloat * 100;
            try {
                data.put("amount", amountGUANGDIANTONG);
                //回传订单号
                data.put("order", request.getCompanyOrderNo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GDTAction.logAction("COMPLETE_ORDER", data);
        }
        // TurboAgent receives amountFloat as is: scaled for the listed systems, raw for the
        // others.
        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogUtil.debug(TAG, "快手订单提交调用");
            TurboAgent.onOrderSubmit(amountFloat);
        }
        if ("100".equals(SdkConfig.licenseConfig.gismStatisticsStatus)) {
            LogUtil.debug(TAG, "GISM订单提交调用");
        }
        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus) && SdkConfig.isBaiduInitialized) {
            LogUtil.debug(TAG, "百度订单提交调用");
            JSONObject data = new JSONObject();
            // Same conversion as the GDT branch above: amountFloat times 100 in float, stored
            // under purchase_money.
            double amountBAIDU = amountFloat * 100;
            try {
                data.put("purchase_money", amountBAIDU);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaiduAction.logAction("COMPLETE_ORDER", data);
        }
    }

    /**
     * 登录上报
     *
     * @param info
     */
    public static void reportLogin(UserInfo info) {
        // Mirrors reportRegister with the login calls of each library. It reads info and
        // licenseConfig without a null check, so both must already be set.
        LogUtil.debug(TAG, "登录上报调用");
        if ("100".equals(SdkConfig.licenseConfig.hotCloudStatisticsStatus)) {
            LogUtil.debug(TAG, "热云登录上报调用");
            Tracking.setLoginSuccessBusiness(info.getLoginName());
        }
        if ("100".equals(SdkConfig.licenseConfig.solarEngineStatus)) {
            LogUtil.debug(TAG, "热力登录上报调用");
            JSONObject properties = new JSONObject();
            try {
                properties.put("accountID", info.getLoginName());
            } catch (JSONException e) {
                // ignore
            }
            // Same fixed "mobile" and "success" values as the register model. A JSONException
            // during put is silently ignored here, whereas the register path prints it.
            SELoginEventModel loginEventModel = new SELoginEventModel("mobile", "success", properties);
            SolarEngineManager.getInstance().trackAppLogin(loginEventModel);
        }

        // The login is passed to OrderService with no status flag or isOpen check.
        OrderService.ServiceHolder.getInstance().trackLogin(info.getLoginName());
        /**
         * 心迹云平台
         */
        if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus)) {
            LogUtil.debug(ReportHelper.TAG, "心迹云登录上报调用");
            /*登录sdk上报*/
            XJTracking.setLoginSuccessBusiness(info.getLoginName());
        }

        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            // The user's typeId is reported as the login method, with success always true.
            GameReportHelper.onEventLogin(info.getTypeId(), true);
        }

        if ("100".equals(SdkConfig.licenseConfig.gismStatisticsStatus)) {
            JSONObject properties = new JSONObject();
            try {
                //lastLoginTime：最后登录时间
                properties.put("lastLoginTime", info.getLastLoginTime());
                //loginName：登录账户名称
                properties.put("loginName", info.getLoginName());
                //userNo：用户编码（唯一标识）
                properties.put("userNo", info.getUserNo());
                //gameName 	游戏名称
                properties.put("gameName", info.getGameName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.debug(TAG, "GISM登录上报调用");
        }

        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "广点通登录上报调用");
            ActionUtils.onLogin("login", true);
        }

        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus) && SdkConfig.isBaiduInitialized) {
            LogUtil.debug(TAG, "百度登录上报调用");
            BaiduAction.logAction("LOGIN");
        }

        // The login is dispatched with the current top activity from ActivityStackManager.
        ModuleDispatcher.getInstance().trackLogin(ActivityStackManager.getInstance().getActivity(), info.getTypeId(), info);
    }

    /**
     * Converts the amount through its string form to double. For the listed systemIds it divides
     * by 100 and applies the discount, so 600 at rate 0.8 gives 4.8. It follows the same formula
     * as computeAmountFloat but in double precision, so the two results can differ in their low
     * digits.
     */
    private static double computeAmountDouble(BuildOrderRequest request) {
        double amountDouble = Double.valueOf(String.valueOf(request.getAmount()));
        if ("20027".equals(SdkConfig.systemId) || "20028".equals(SdkConfig.systemId) || "20030".equals(SdkConfig.systemId)) {
            amountDouble = (amountDouble / 100) * getDiscountRate();
        }
        LogManager.getLogger(false).log(TAG, "amountDouble = [{0}]", amountDouble);
        return amountDouble;
    }

    /**
     * 激活数上报
     *
     * @param request
     */
    public static void reportActivation(ActivationNumRequest request) {
        // Sends the activation to each enabled library. Only the Toutiao event carries request
        // data, and the others log a fixed action.
        LogUtil.debug(TAG, "激活上报调用");
        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            JSONObject data = new JSONObject();
            try {
                // The request's introduction is stored under the key "instruction", next to its
                // time, in the hf_actnum payload.
                data.put("instruction", request.getIntroduction());
                data.put("time", request.getTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.debug(TAG, "头条激活数调用");
            AppLog.onEventV3("hf_actnum", data);
        }
        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "广点通激活数调用");
            GDTAction.logAction("ACTIVATE_APP");
        }

        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogUtil.debug(TAG, "快手激活数调用");
            TurboAgent.onAppActive();
        }
        if ("100".equals(SdkConfig.licenseConfig.gismStatisticsStatus)) {
            LogUtil.debug(TAG, "GISM激活数调用");
        }
        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus) && SdkConfig.isBaiduInitialized) {
            LogUtil.debug(TAG, "百度激活数调用");
            BaiduAction.logAction("ACTIVATE_APP");
        }
        // The activation request is passed to ModuleDispatcher with the current top activity,
        // whatever flags are set.
        ModuleDispatcher.getInstance().trackActivation(ActivityStackManager.getInstance().getActivity(), request);
    }

    /**
     * Lifecycle hook for an activity resume. Unlike the event reports, it tolerates an unset
     * licenseConfig and then reports nothing.
     */
    public static void reportResume(Activity activity) {
        LogUtil.debug(TAG, "onResume上报调用");
        if (SdkConfig.licenseConfig == null) return;
        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            LogUtil.debug(TAG, "头条App onResume 调用");
            AppLog.onResume(activity);
        }
        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "广点通App onResume 调用");
            // GDT logs START_APP on every resume, so each return to the foreground counts as an
            // app start. reportPause has no matching GDT call.
            GDTAction.logAction("START_APP");
        }
        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogUtil.debug(TAG, "快手App onResume 调用");
            TurboAgent.onPageResume(activity);
        }
    }

    /**
     * Toutiao, Kuaishou, GISM and Baidu each parse getGamersGrade separately. A grade of 1 or
     * below, or any parse failure such as null or "abc", keeps the level at 1 and is reported as
     * role creation. A grade such as "5" is reported as an upgrade to 5.
     */
    public static void reportRole(UserGameRoleRequest request) {
        LogUtil.debug(TAG, "角色上报调用");

        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            LogUtil.debug(TAG, "头条角色上报调用");
            //角色等级
            int AchievedLevel = 1;
            try {
                AchievedLevel = Integer.parseInt(request.getGamersGrade());
            } catch (Exception e) {
            }
            if (AchievedLevel > 1) {
                LogUtil.debug(TAG, "头条角色升级调用");
                GameReportHelper.onEventUpdateLevel(AchievedLevel);
            } else {
                LogUtil.debug(TAG, "头条角色创建调用");
                // Toutiao role creation is keyed by the role id, while the Kuaishou and GDT
                // creation calls pass getGamersRole.
                GameReportHelper.onEventCreateGameRole(request.getGamersRoleId());
            }
        }

        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "广点通角色上报调用");
            // GDT always reports role creation, whatever the grade.
            ActionUtils.onCreateRole(request.getGamersRole());
        }

        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            int AchievedLevel = 1;
            try {
                AchievedLevel = Integer.parseInt(request.getGamersGrade());
            } catch (Exception e) {

            }
            if (AchievedLevel > 1) {
                LogUtil.debug(TAG, "快手角色升级调用");
                TurboAgent.onGameUpgradeRole(AchievedLevel);
            } else {
                LogUtil.debug(TAG, "快手角色创建调用");
                TurboAgent.onGameCreateRole(request.getGamersRole());
            }
        }
        if ("100".equals(SdkConfig.licenseConfig.gismStatisticsStatus)) {
            //角色等级
            int AchievedLevel = 1;
            try {
                AchievedLevel = Integer.parseInt(request.getGamersGrade());
            } catch (Exception e) {
            }
            if (AchievedLevel > 1) {
                LogUtil.debug(TAG, "GISM角色升级调用");
            } else {
                LogUtil.debug(TAG, "GISM角色创建调用");
            }
        }

        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus) && SdkConfig.isBaiduInitialized) {
            //角色等级
            int AchievedLevel = 1;
            try {
                AchievedLevel = Integer.parseInt(request.getGamersGrade());
            } catch (Exception e) {

            }
            if (AchievedLevel > 1) {
                LogUtil.debug(TAG, "百度角色升级调用");
                BaiduAction.logAction("UPGRADE");
            } else {
                LogUtil.debug(TAG, "百度角色创建调用");
                BaiduAction.logAction("CREATE_ROLE");
            }
        }
        // OrderService receives the role id with no status flag check. The dispatcher call that
        // follows uses the current top activity.
        OrderService.ServiceHolder.getInstance().trackRole(request.getGamersRoleId());
        ModuleDispatcher.getInstance().trackRoleSubmit(ActivityStackManager.getInstance().getActivity(), request);
    }

    /**
     * Float counterpart of computeAmountDouble: the string form is parsed to float and, for the
     * three listed systemIds, divided by 100 and multiplied by getDiscountRate. For example, 600
     * at rate 1 gives 6.0, while for other systems it stays 600.0.
     */
    private static float computeAmountFloat(BuildOrderRequest request) {
        float amountFloat = Float.valueOf(String.valueOf(request.getAmount()));
        if ("20027".equals(SdkConfig.systemId) || "20028".equals(SdkConfig.systemId) || "20030".equals(SdkConfig.systemId)) {
            amountFloat = (amountFloat / 100) * getDiscountRate();
        }
        LogManager.getLogger(false).log(TAG, "amountFloat = [{0}]", amountFloat);
        return amountFloat;
    }

    /**
     * orderNo appears only in the log lines. Every library receives request.getCompanyOrderNo() as
     * the order number instead. Like the other event reports, the method needs licenseConfig to be
     * set.
     */
    public static void reportPurchase(String orderNo, BuildOrderRequest request, Context context) {
        LogUtil.debug(TAG, "onPurchase上报调用");
        float amountFloat = computeAmountFloat(request);
        double amountDouble = computeAmountDouble(request);

        if ("100".equals(SdkConfig.licenseConfig.solarEngineStatus)) {
            LogUtil.debug(TAG, "Tracking ==> onPurchase :" + orderNo);
            JSONObject properties = new JSONObject();
            // The purchase model uses the double amount, payType and product name, with the
            // remaining fixed arguments as written and empty properties.
            SEPurchaseEventModel purchaseEventModel = new SEPurchaseEventModel(request.getCompanyOrderNo(),
                    amountDouble, "CNY", request.getPayType(),
                    "", request.getProductName(), 1, 1, "", properties);
            SolarEngineManager.getInstance().trackPurchase(purchaseEventModel);
        }
        if ("100".equals(SdkConfig.licenseConfig.hotCloudStatisticsStatus)) {
            LogUtil.debug(TAG, "Tracking ==> onPurchase :" + orderNo);
            Tracking.setPayment(request.getCompanyOrderNo(), "pay", "CNY", amountFloat);
            // Besides the Tracking payment, the same order is sent through GetReYunSendUtil with
            // the login name, the wifi address from TelephoneUtil and amountFloat.
            GetReYunSendUtil.sendCode(context, request.getLoginName(), request.getCompanyOrderNo(), TelephoneUtil.getWifiAddress(context), amountFloat);
        }

        if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus)) {
            LogUtil.debug(TAG, "Tracking ==> onPurchase :" + orderNo);
            XJTracking.setPayment(request.getCompanyOrderNo(), "pay", "CNY", amountFloat);
        }

        // Uses the same integer rounding and the same minimum of raw amount 50 as the Toutiao
        // branch in reportPreOrder.
        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            LogUtil.debug(TAG, "TouTiao ==> onPurchase :" + orderNo);
            String amount = String.valueOf(request.getAmount());
            boolean amountScaled = false;
            int amountTouTiao = Integer.parseInt(amount);
            if ("20027".equals(SdkConfig.systemId) || "20028".equals(SdkConfig.systemId) || "20030".equals(SdkConfig.systemId)) {
                amountScaled = true;
                amountTouTiao = Math.round((Float.valueOf(request.getAmount()) / 100) * getDiscountRate());
            }
            LogManager.getLogger(false).log(TAG, "amountTouTiao = [{0}]", amountTouTiao);
            if (amountScaled) {
                if (request.getAmount() >= 50L) {
                    GameReportHelper.onEventPurchase("gift", request.getProductName(),
                            request.getCompanyOrderNo(), 1, request.getBank(), "¥", true, amountTouTiao);
                }
            } else {
                GameReportHelper.onEventPurchase("gift", request.getProductName(),
                        request.getCompanyOrderNo(), 1, request.getBank(), "¥", true, amountTouTiao);
            }
        }

        if ("100".equals(SdkConfig.licenseConfig.guangDianTongStatisticsStatus)) {
            LogUtil.debug(TAG, "GDT ==> onPurchase :" + orderNo);
            // The amount is amountFloat times 100 cast to int, which truncates toward zero instead
            // of rounding as the Toutiao branch does.
            ActionUtils.onPurchase("gift", request.getProductName(),
                    request.getCompanyOrderNo(), 1, request.getBank(),
                    "¥", (int) (amountFloat * 100), true);
        }

        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogUtil.debug(TAG, "KS ==> onPurchase :" + orderNo);
            // TurboAgent receives the float amount directly, without the times-100 conversion used
            // for GDT and Baidu.
            TurboAgent.onPay(amountFloat);
        }

        if ("100".equals(SdkConfig.licenseConfig.gismStatisticsStatus)) {
            LogUtil.debug(TAG, "GISM支付创建调用");
        }

        if ("100".equals(SdkConfig.licenseConfig.baiduStreamStatus) && SdkConfig.isBaiduInitialized) {

            LogUtil.debug(TAG, "百度支付创建调用");
            JSONObject data = new JSONObject();
            double amountBAIDU = amountFloat * 100;
            try {
                data.put("purchase_money", amountBAIDU);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaiduAction.logAction("PURCHASE", data);
        }
        // The dispatcher here gets the caller's context instead of the top activity from
        // ActivityStackManager.
        ModuleDispatcher.getInstance().trackPayment(context, request);
    }

    /**
     * Pause counterpart of reportResume for the Toutiao and Kuaishou page tracking. It also
     * returns without reporting when licenseConfig is unset.
     */
    public static void reportPause(Activity activity) {
        LogUtil.debug(TAG, "onPauce上报调用");
        if (SdkConfig.licenseConfig == null) return;
        if ("100".equals(SdkConfig.licenseConfig.toutiaoStatisticsStatus)) {
            LogUtil.debug(TAG, "头条App onPause 调用");
            AppLog.onPause(activity);
        }
        if ("100".equals(SdkConfig.licenseConfig.kuaiShouStatus)) {
            LogUtil.debug(TAG, "快手App onPause 调用");
            TurboAgent.onPagePause(activity);
        }
    }

    public static void onPermissionResult(int requestCode, final String[] permissions, final int[] grantResults) {
    }

    /**
     * Only XJTracking receives the session length, and only when trackingcloudStatus is "100". A
     * null licenseConfig ends the call after the log line.
     */
    public static void reportAppDuration(final Context context, final long duration) {
        LogUtil.debug(TAG, "onAppDuration上报调用");
        if (SdkConfig.licenseConfig == null) return;
        if ("100".equals(SdkConfig.licenseConfig.trackingcloudStatus)) {
            LogUtil.debug(TAG, "Tracking ==> onExitSDk :" + duration);
            /*
             * 发送时长，毫秒为单位
             * 注：false为退出时不阻塞当前线程
             */
            XJTracking.setAppDuration(duration, false);
        }
    }

}
