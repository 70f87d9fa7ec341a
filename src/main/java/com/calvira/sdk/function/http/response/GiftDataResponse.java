/*
 * A gift's code, id and name as strings, exposed through getters only. Nothing in this class sets
 * them, so they stay null unless they are filled from outside.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.LoginInfo;

/**
 * One gift of GiftResponse.data; it extends LoginInfo, so it carries those fields too.
 */
public class GiftDataResponse extends LoginInfo {

	private static final long serialVersionUID = 1L;
	private String giftCode; // 礼包码
	private String giftId; // 礼包ID
	private String giftName; // 礼包名称

	public String getGiftCode() {
		return giftCode;
	}

	public String getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

}
