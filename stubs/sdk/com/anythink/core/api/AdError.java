// Stand-in for the TopOn ads SDK's error object, handed to the load/show failure callbacks; the
// ad adapter only reads its full error text.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Only code and description in this stub; the SDK's full text carries more fields.
     */
    public String getFullErrorInfo() {
        return "code: " + code + ", desc: " + desc;
    }
}
