/*
 * Response type with no payload field; it adds only a serialVersionUID to BaseResponse.
 */
package com.calvira.sdk.http.response.login;

import com.calvira.sdk.BaseResponse;

public class CheckRegisterLimitResponse extends BaseResponse {

    private static final long serialVersionUID = 7754854738536160589L;
}
