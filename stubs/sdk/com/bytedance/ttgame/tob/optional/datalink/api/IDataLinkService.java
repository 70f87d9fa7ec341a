// Stand-in for the ByteDance game SDK's data-link (Douyin attribution) service, fetched with
// GBCommonSDK.getService by the Douyin data link to report activation, account registration,
// login (with the time in seconds) and payments; each answers whether the event was taken.
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountRegister(String account);

    boolean onAccountLogin(String account, long loginTimeSeconds);

    boolean onPay(String account, String roleId, String orderNo, long amount, String productId, String productName,
                  String extra);
}
