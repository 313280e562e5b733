/*
 * Turns a string into its 32-character lowercase hex MD5; pubapplication uses it for picture cache
 * file names and the daily request token.
 */
package com.ixvevio.jfsq.tools;

import java.security.MessageDigest;

public class MD5 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String lowMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0-255, so -1 prints as "ff" and not as a
                // negative number. %02x pads single digits, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Java and Android.
            throw new RuntimeException(e);
        }
    }
}
