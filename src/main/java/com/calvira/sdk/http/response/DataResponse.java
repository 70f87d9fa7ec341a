/*
 * Generic in T, so one envelope class wraps each call's own data type.
 */
package com.calvira.sdk.http.response;

/**
 * Envelope of every server reply: {"code":100,"msg":"…","data":…}. Only code 100 means success.
 */
public class DataResponse<T> {

    public int code;

    public String msg;

    public T data;
}
