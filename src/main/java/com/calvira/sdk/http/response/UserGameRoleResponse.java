/*
 * Response type with no payload field; it adds only a serialVersionUID to BaseResponse.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;

public class UserGameRoleResponse extends BaseResponse {


    private static final long serialVersionUID = -4202258923491480253L;
}
