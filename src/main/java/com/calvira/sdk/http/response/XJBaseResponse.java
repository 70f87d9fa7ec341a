/*
 * Generic response whose payload type T is chosen by the caller and exposed as the public field
 * data.
 */
package com.calvira.sdk.http.response;

import com.calvira.sdk.BaseResponse;

/**
 * 带泛型数据的响应
 */
public class XJBaseResponse<T> extends BaseResponse {
    public T data;
}
