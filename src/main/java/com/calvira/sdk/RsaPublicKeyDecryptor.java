/*
 * Decrypts hex-encoded RSA data with a hex-encoded X.509 public key, as for data encrypted with
 * the matching private key. The ciphertext is split into 128-byte blocks and each is decrypted
 * with PKCS#1 padding. The joined plaintext is turned into a string with the platform default
 * charset.
 */
package com.calvira.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaPublicKeyDecryptor {
    public static String rsaDecrypt(String hexData, String hexPublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
        byte[] publicKeyBytes = HexCodec.decode(hexPublicKey);
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);

        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        byte[] encryptedData = HexCodec.decode(hexData);

        int dataLength = encryptedData.length;
        int offset = 0;
        // 128 bytes is the block size of a 1024-bit RSA key, and each full ciphertext block must
        // be exactly one key length.
        int blockLength = 128;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int index = 0;
        // decrypt in blocks of 128 bytes
        for (int remainingDataLength = dataLength - offset; remainingDataLength > 0; remainingDataLength = dataLength - offset) {
            // Example: with 256 bytes of ciphertext, offsets 0 and 128 each decrypt a full block,
            // offset becomes 256 and the loop ends.
            if (remainingDataLength > blockLength) {
                byteArrayOutputStream.write(cipher.doFinal(encryptedData, offset, blockLength));
            } else {
                byteArrayOutputStream.write(cipher.doFinal(encryptedData, offset, remainingDataLength));
            }

            ++index;
            offset = blockLength * index;
        }

        byte[] data = byteArrayOutputStream.toByteArray();
        String str = new String(data);
        byteArrayOutputStream.close();
        return str;
    }
}
