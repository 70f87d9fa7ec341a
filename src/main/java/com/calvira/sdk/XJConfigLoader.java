/*
 * Loads the SDK configuration in two steps. One asset's text is passed to
 * RsaPublicKeyDecryptor.rsaDecrypt with the publicKey string, and the result serves as the key for
 * ConfigDecryptor.decrypt. That call decrypts a platform-specific asset, which is then converted
 * to XJConfigParam. Any exception along the way is logged and null is returned.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.entity.XJConfigParam;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.util.common.ConvertUtil;
import com.calvira.sdk.util.common.FileUtil;

/**
 *sdk的配置
 */
public class XJConfigLoader {
    private static String TAG = "t3";
    /**
     * 获取配置信息
     */
    public static XJConfigParam loadConfigParam(Context context, XJPlatformType type){
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3Cc1P2tCKHvDBto9pH61rLqnETjol5bOLgiTXrcMTbcvcKX8tXcKXSqJq83UpDz0sqg5VEamJKnjkI31e/oH7sGJGfm89QIxbQc62RQniECG3QKbrFs0Zh0WlN9wwh4djMWOv5VYR7h7pGPR4qacDzABCFnpQOgrmyQ6BoRablwIDAQAB";
        try {
            String rsaText = FileUtil.getFromAssets(context,"taptap_config");
            String key= RsaPublicKeyDecryptor.rsaDecrypt(rsaText,publicKey);

            String assetsKey= "baidu_config";
            // The asset name comes from ThemeManager's current platform, so setPlatformType must
            // run before this call for any platform other than the default.
            String jsonString = FileUtil.getFromAssets(context, ThemeManager.getInstance().buildPlatformKey(assetsKey));
            String jsonResult = ConfigDecryptor.decrypt(jsonString,key);
            return (XJConfigParam) ConvertUtil.dataSwitch(jsonResult,XJConfigParam.class);
        } catch (Exception e) {
            LogManager.getLogger().error(TAG,"decryptXJConfigParam msg [{0}]",e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
