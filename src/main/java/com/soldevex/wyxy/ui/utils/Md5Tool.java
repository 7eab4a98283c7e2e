/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.soldevex.wyxy.ui.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {

    public static String hashKey(String key) {
        try {
            // The key is encoded as UTF-8 before hashing, so the same text gives the same hash on
            // any device.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff reads the byte as unsigned, so (byte)-1 prints as "ff". The 16 digest
                // bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
