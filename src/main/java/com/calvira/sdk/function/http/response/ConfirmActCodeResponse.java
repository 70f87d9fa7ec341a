/*
 * Response type that adds nothing to BaseResponse beyond its own serialVersionUID.
 */
package com.calvira.sdk.function.http.response;

import com.calvira.sdk.BaseResponse;

public class ConfirmActCodeResponse extends BaseResponse {

	private static final long serialVersionUID = -3918845196781626451L;

}
