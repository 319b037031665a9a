package com.quavovel.util;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 手机号运营商判断
 * <p>
 * Tells the carrier of a mainland mobile number (11 digits starting with 1; a leading +86 or 86
 * is ignored) by regular expressions. The server sends the current patterns (GetPhoneRegular, set
 * with setMobPattern / setUmPattern / setTelPattern); until then, and for a pattern that does not
 * compile, built-in patterns are used. A pattern must match from the first digit; it need not
 * cover the whole number.
 */
public class PhoneNumberCheck {

    /** 未知 / 不是手机号 */
    public static final int TYPE_UNKNOWN = -1;
    /** 联通 */
    public static final int TYPE_UNICOM = 1;
    /** 移动 */
    public static final int TYPE_MOBILE = 2;
    /** 电信 */
    public static final int TYPE_TELECOM = 3;

    private static final String DEFAULT_MOB_PATTERN = "^1(3[4-9]|4[78]|5[0-27-9]|65|7[28]|8[2-47-8]|9[578])\\d{8}$";
    private static final String DEFAULT_UM_PATTERN = "^1(3[0-2]|4[56]|5[56]|6[67]|7[156]|8[56]|96)\\d{8}$";
    private static final String DEFAULT_TEL_PATTERN = "^1(33|49|53|62|7[347]|8[019]|9[0139])\\d{8}$";

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    private static volatile PhoneNumberCheck mInstance;

    private volatile Pattern mobPattern = Pattern.compile(DEFAULT_MOB_PATTERN);
    private volatile Pattern umPattern = Pattern.compile(DEFAULT_UM_PATTERN);
    private volatile Pattern telPattern = Pattern.compile(DEFAULT_TEL_PATTERN);

    private PhoneNumberCheck() {
    }

    public static PhoneNumberCheck getInstance() {
        if (mInstance == null) {
            synchronized (PhoneNumberCheck.class) {
                if (mInstance == null) {
                    mInstance = new PhoneNumberCheck();
                }
            }
        }
        return mInstance;
    }

    /**
     * 移动号段
     */
    public void setMobPattern(String pattern) {
        mobPattern = compile(pattern, mobPattern);
    }

    /**
     * 联通号段
     */
    public void setUmPattern(String pattern) {
        umPattern = compile(pattern, umPattern);
    }

    /**
     * 电信号段
     */
    public void setTelPattern(String pattern) {
        telPattern = compile(pattern, telPattern);
    }

    private static Pattern compile(String pattern, Pattern current) {
        if (TextUtils.isEmpty(pattern)) {
            return current;
        }
        try {
            return Pattern.compile(pattern.trim());
        } catch (PatternSyntaxException e) {
            LogUtil.e("PhoneNumberCheck bad pattern " + pattern + " " + e.getMessage());
            return current;
        }
    }

    /**
     * 运营商: TYPE_MOBILE (2), TYPE_UNICOM (1), TYPE_TELECOM (3), or TYPE_UNKNOWN (-1) for an
     * empty or malformed number or one no pattern matches.
     */
    public int getPhoneType(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return TYPE_UNKNOWN;
        }
        String number = phone.replace(" ", "").replace("-", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        if (!PHONE_PATTERN.matcher(number).matches()) {
            return TYPE_UNKNOWN;
        }
        if (mobPattern.matcher(number).lookingAt()) {
            return TYPE_MOBILE;
        }
        if (umPattern.matcher(number).lookingAt()) {
            return TYPE_UNICOM;
        }
        if (telPattern.matcher(number).lookingAt()) {
            return TYPE_TELECOM;
        }
        return TYPE_UNKNOWN;
    }
}
