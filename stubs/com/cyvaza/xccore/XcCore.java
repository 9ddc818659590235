// Stand-in for the maker's native request signing (a native library that can't be had here): the
// sign is the MD5 of the text to sign, in hex. It is no attempt at the real scheme; the server
// stand-in does not check the sign.
package com.cyvaza.xccore;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XcCore {
    public static String encryptHttpRequest(Context context, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
