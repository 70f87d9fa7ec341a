/*
 * Response type that adds no field to BaseResponse beyond its own serialVersionUID.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;

public class ActivationNumResponse extends BaseResponse {

    private static final long serialVersionUID = 3424983755546360920L;
}
