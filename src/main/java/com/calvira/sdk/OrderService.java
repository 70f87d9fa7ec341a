package com.calvira.sdk;

import com.calvira.sdk.http.request.BuildOrderRequest;

/**
 * 订单提交及状态记录服务
 */
public interface OrderService {
    /**
     * 初始化
     */
    void initialize();


    /**
     * 提交订单
     * @param orderId 订单ID
     * @param orderInfo 订单信息
     */
    void submitOrder(String orderId, BuildOrderRequest orderInfo);
    /**
     * 提交订单
     * @param orderId 订单ID
     * @param orderInfo 订单信息
     * @param errMsg 错误信息描述
     */
    void submitOrderWithTag(String orderId, BuildOrderRequest orderInfo, String errMsg);
    /**
     * 关闭
     */
    void close();

    /**
     * 上传事件
     * @param eventName 事件名称
     */
    void reportEvent(String eventName);

    /**
     * 是否打开状态
     * @return boolean状态
     */
    boolean isOpen();

    /**
     * 显示日志信息
     * @param errMsg 错误日志记录
     */
    void showMessage(String errMsg);

    void loadPaymentPage(String orderId);
    class ServiceHolder {
        public static OrderService getInstance() {
            if (serviceImpl == null) {
                serviceImpl = new TrackingReporter();
            }
            return serviceImpl;
        }

        public static OrderService serviceImpl;
    }
}
