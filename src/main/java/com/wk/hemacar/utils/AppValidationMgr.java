package com.wk.hemacar.utils;

import java.util.regex.Pattern;

/**
 * 输入校验: checks on what the user typed. Each check is false for null or empty text.
 */
public class AppValidationMgr {

    //手机号: 11 digits, starting 13-19
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    //固定电话: optional area code 0xx / 0xxx (with or without "-"), then 7 or 8 digits
    private static final Pattern PLANE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    //汉字
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    //邮箱
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 是否手机号 (mainland mobile number)
     */
    public static boolean isPhone(String str) {
        // Only 11 bare digits pass: "+8613800138000" and "138 0013 8000" both fail.
        return matches(PHONE, str);
    }

    /**
     * 是否固定电话 (landline)
     */
    public static boolean isPlane(String str) {
        // Accepts "010-12345678", "01012345678" and a bare "1234567"; without an area code the
        // number must not start with 0.
        return matches(PLANE, str);
    }

    /**
     * 是否全为汉字
     */
    public static boolean isChinese(String str) {
        return matches(CHINESE, str);
    }

    /**
     * 是否邮箱
     */
    public static boolean isEmail(String str) {
        return matches(EMAIL, str);
    }

    private static boolean matches(Pattern pattern, String str) {
        // null fails without reaching the matcher, and matches() needs the whole text to fit.
        return str != null && pattern.matcher(str).matches();
    }
}
