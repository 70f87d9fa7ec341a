/*
 * Hashes a file's full contents by streaming them through a MessageDigest and formats the result
 * as hex. Both public methods share the private digest helper and differ only in the algorithm
 * name.
 */
package com.calvira.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Digests of a whole file as lower-case hex: MD5, with SHA-1 as the fallback.
 */
public class FileDigest {

    /**
     * @return the MD5 digest, or null when the file cannot be read
     */
    public static String computeDigest(File file) {
        return digest(file, "MD5");
    }

    /**
     * @return the SHA-1 digest, or null when the file cannot be read
     */
    public static String computeFallbackDigest(File file) {
        return digest(file, "SHA-1");
    }

    private static String digest(File file, String algorithm) {
        // try-with-resources closes the stream on every path; any exception, including a missing
        // file or an unknown algorithm, ends in null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // %02x keeps leading zeros and prints negative bytes unsigned: 0x05 gives "05" and
                // (byte) -1 gives "ff". The result is therefore 32 characters for MD5 and 40 for
                // SHA-1.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
