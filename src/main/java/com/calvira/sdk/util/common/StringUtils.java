/*
 * Two null-tolerant string checks: null or blank, and non-empty made only of ASCII digits.
 */
package com.calvira.sdk.util.common;

/**
 * 字符串判断
 */
public class StringUtils {

    /**
     * null、空串或全是空白
     */
    public static boolean isNull(String text) {
        // trim removes every character up to the space character, so tabs and newlines also count
        // as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 非空且全是数字 0-9
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only ASCII 0-9 pass, so "-1", "1.5" and "12a" are false. Length is not limited, so a
            // 30-digit string is still true.
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
