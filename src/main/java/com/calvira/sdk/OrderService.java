/*
 * Declares the tracking calls the SDK makes for install, registration page, registration, login,
 * role and payment steps. ServiceHolder supplies one lazily created shared implementation.
 */
package com.calvira.sdk;

import com.calvira.sdk.http.request.BuildOrderRequest;

/**
 * 埋点上报服务
 */
public interface OrderService {
    /**
     * 初始化：上报安装
     */
    void initialize();


    /**
     * 上报支付步骤
     * @param step 支付步骤
     * @param orderInfo 订单信息
     */
    void trackPay(String step, BuildOrderRequest orderInfo);
    /**
     * 上报支付结果
     * @param step 支付步骤
     * @param orderInfo 订单信息
     * @param result 结果描述
     */
    void trackPayResult(String step, BuildOrderRequest orderInfo, String result);
    /**
     * 上报打开注册页面
     */
    void trackRegisterPage();

    /**
     * 上报注册
     * @param accountId 账号
     */
    void trackRegister(String accountId);

    /**
     * 是否打开状态
     * @return boolean状态
     */
    boolean isOpen();

    /**
     * 上报角色
     * @param roleId 角色ID
     */
    void trackRole(String roleId);

    void trackLogin(String accountId);
    class ServiceHolder {
        /**
         * The first call creates a TrackingReporter, and later calls return that same object
         * unless serviceImpl has been reassigned.
         */
        public static OrderService getInstance() {
            if (serviceImpl == null) {
                serviceImpl = new TrackingReporter();
            }
            return serviceImpl;
        }

        /**
         * This field is public and mutable, so assigning it before getInstance makes getInstance
         * return that OrderService instead.
         */
        public static OrderService serviceImpl;
    }
}
