package com.calvira.sdk;

/**
 * Answer to a global-id request.
 */
public class GlobalResponse {

    /**
     * The id sits one level down, at data.globalId, so readers must check data for null first.
     */
    public GlobalData data;

    public static class GlobalData {
        public String globalId;
    }
}
