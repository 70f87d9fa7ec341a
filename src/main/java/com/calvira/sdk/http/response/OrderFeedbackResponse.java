/*
 * Response type with no payload field; only a serialVersionUID is added to BaseResponse.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;

/**
 * 反馈内容
 */
public class OrderFeedbackResponse extends BaseResponse {

    private static final long serialVersionUID = 2130139520054208631L;
}
