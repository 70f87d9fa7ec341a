/*
 * A process-wide singleton used at authorization start and for password encryption. encrypt hands
 * the text straight to TripleDesCipher, and init does no work, so the order of calls does not
 * matter.
 */
package com.calvira.sdk;

import android.content.Context;

/**
 * Prepares the SDK's data at the start of authorization and encrypts request secrets
 * (passwords) the way the server expects.
 */
public class PasswordEncryptor {

    private static PasswordEncryptor instance = new PasswordEncryptor();

    public static PasswordEncryptor getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Nothing to prepare yet: the cipher keeps its key and IV in TripleDesCipher.
    }

    /**
     * 3DES (CBC, PKCS5) of the text, hex encoded; null if encryption fails.
     */
    public String encrypt(String text) {
        return TripleDesCipher.encrypt(text);
    }
}
