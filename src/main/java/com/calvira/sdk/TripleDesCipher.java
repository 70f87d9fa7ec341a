/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * fixed in the class. Text is handled as UTF-8 and ciphertext as hex. encrypt produces the hex
 * string that decrypt expects. Both print any exception instead of rethrowing it.
 */
package com.calvira.sdk;

import com.calvira.sdk.util.common.ConvertUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 采用3DES加密算法
 */
public class TripleDesCipher {
    // 密钥
    private final static String secretKey = "REPLACE_WITH_24_BYTE_3DES_KEY";
    //向量
    private final static String iv = "IV_PLACE";

    // 加解密统一使用的编码方式
    private final static String encoding = "utf-8";

    /**
     * 解密
     * @param encryptString 待解密密文字符串
     * @return 返回解密后的字符串
     */
    public static String decrypt(String encryptString) {
        byte[] decryptBytes = null;
        try {
            // DESedeKeySpec uses the first 24 key bytes and throws if there are fewer. That
            // exception lands in the catch below.
            DESedeKeySpec key = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey deskey = keyFactory.generateSecret(key);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // DESede in CBC mode needs an 8-byte IV, and decryption must use the same IV as
            // encryption.
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

            byte[] buf = HexCodec.hexToBytes(encryptString);// 加解密统一使用BinHex编码
            // A wrong key, bad hex or bad padding throws here. decryptBytes then stays null, and
            // that null is what ConvertUtil.toString receives.
            decryptBytes = cipher.doFinal(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ConvertUtil.toString(decryptBytes, encoding);
    }

    /**
     * 加密
     * @param plainText 待加密字符串
     * @return 返回加密后的字符串，加密失败则返回null
     */
    public static String encrypt(String plainText) {
        String encryptedData = null;
        try {
            // 密钥参数
            DESedeKeySpec key = new DESedeKeySpec(secretKey.getBytes());

            // 密钥工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            // 密钥
            SecretKey deskey = keyFactory.generateSecret(key);

            // 加密对象
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
            // 加密
            encryptedData = HexCodec.bytesToHex(cipher.doFinal(ConvertUtil.toBytes(plainText, encoding)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedData;
    }
}
