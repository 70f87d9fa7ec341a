/*
 * Holds static network and cipher settings that the rest of the SDK reads.
 */
package com.calvira.sdk.constant;

public class ApiConstants {

    /**
     * Stays empty until SdkConfig.initialize copies the loaded config's apiUrl into it.
     */
    public static String apiUrl = "";

    public static int timeoutSeconds = 60;

    public static String deviceActiveEvent = "device_active";
    public static String cipherIv = "YOUR_CIPHER_IV";
    public static String cipherKey = "YOUR_CIPHER_KEY";
    public static String cipherTransformation = "desede/CBC/PKCS5Padding";

    public static String getApiUrl() {
        return apiUrl;
    }


}
