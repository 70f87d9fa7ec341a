/*
 * A feedback problem type, given by id and name at construction; only the name can be read back.
 */
package com.calvira.sdk.entity;

/**
 * 反馈问题类型
 */
public class ProblemFeedbackInfo {

    private String problemId;
    private String problemName;

    public ProblemFeedbackInfo(String problemId, String problemName) {
        this.problemId = problemId;
        this.problemName = problemName;
    }

    public String getProblemName() {
        return problemName;
    }
}
