/*
 * Hashes bytes with MD5 into a 32-character lowercase hex string.
 */
package com.lanlaria.mixsdk.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 of the bytes in lowercase hex. */
    public static String encode(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // b & 0xff gives 0 to 255 and %02x pads to two digits, so 10 prints as 0a and -1
                // as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
