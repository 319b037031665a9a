/*
 * Two static helpers: one renders an MD5 digest as lowercase hex through a character lookup table,
 * and one reads the app's version name from the package manager, giving an empty string on
 * failure.
 */
package com.quavovel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * Indexed by a 4-bit value from 0 to 15, so each nibble maps to one character.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private CommonUtils() {
    }

    /**
     * MD5 of the bytes as 32 lowercase hex digits.
     */
    public static String toMd5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        // Each byte becomes two characters, so a 16-byte MD5 digest gives 32.
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits of Java's signed byte. For byte 0xA5
            // (-91), -91 >> 4 is -6, and -6 & 0x0f is 10, which gives 'a'. The low nibble 5 then
            // gives '5'.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * versionName of this app's package, or "" when it cannot be read.
     */
    public static String getAppVersionName() {
        try {
            Context context = UIUtils.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none, and the check turns that into the
            // same empty string as the failure case.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
