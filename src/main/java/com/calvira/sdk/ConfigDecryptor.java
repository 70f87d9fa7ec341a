/*
 * decrypt ignores both arguments and always throws UnsupportedOperationException, so every caller
 * has to catch it.
 */
package com.calvira.sdk;

/**
 * Exists for the build only. The SDK's config asset stays hidden: this class decodes nothing,
 * so XJConfigLoader.loadConfigParam returns null and the host sets ApiConstants.apiUrl itself.
 */
public class ConfigDecryptor {

    public static String decrypt(String data, String key) {
        throw new UnsupportedOperationException("the config asset is not decoded in this build");
    }
}
