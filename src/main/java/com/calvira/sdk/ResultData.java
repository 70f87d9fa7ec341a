package com.calvira.sdk;

/**
 * Success payload of a ResultListener. No caller reads anything from it.
 */
public class ResultData {
}
