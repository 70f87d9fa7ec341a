/*
 * Request type that adds no fields of its own to LoginInfo.
 */
package com.calvira.sdk.function.http.request;

import com.calvira.sdk.LoginInfo;

public class GetUserCoinRequest extends LoginInfo {

	private static final long serialVersionUID = -3918845198581626451L;
}
