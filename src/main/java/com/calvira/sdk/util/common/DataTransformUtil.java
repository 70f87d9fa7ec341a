/*
 * Draws from one shared SecureRandom.
 */
package com.calvira.sdk.util.common;

import java.security.SecureRandom;

/**
 * 随机生成账号名用的字符
 */
public class DataTransformUtil {

    private static final SecureRandom random = new SecureRandom();

    /**
     * 随机一个小写字母 a-z
     */
    public static char getRandomCharacter() {
        // nextInt(26) gives 0-25, which is added to 'a': 3 gives 'd' and 25 gives 'z'.
        return (char) ('a' + random.nextInt(26));
    }
}
