/*
 * Feedback text lives in public fields that callers assign directly; there are no accessors.
 */
package com.calvira.sdk.http.request;

import com.calvira.sdk.LoginInfo;

/**
 * 问题反馈
 */
public class QuestionRequest extends LoginInfo {

	private static final long serialVersionUID = 1L;
	//反馈类型
	public String feedbackType;
	//反馈标题
	public String feedbackTitle;
	//问题描述
	public String feedbackQuestion;
}
