// Stand-in for the Tencent GuangDianTong SDK's action helper. ReportHelper reports registration
// and login (method, success), role creation and purchases to it. Here every call is only
// recorded, in order, in GDTAction.EVENTS (the same log as the SDK's other actions) for a test to
// read; nothing is sent anywhere.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        GDTAction.record("onRegister", method, success);
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.record("onLogin", method, success);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.record("onCreateRole", roleName);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNum,
                                  String paymentChannel, String currency, int value, boolean success) {
        GDTAction.record("onPurchase", contentType, contentName, contentId, contentNum, paymentChannel, currency,
                value, success);
    }
}
