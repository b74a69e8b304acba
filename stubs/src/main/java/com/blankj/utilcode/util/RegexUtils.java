package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/** Stand-in for blankj utilcode (only an AndroidX build is served): the members the app calls. */
public final class RegexUtils {
    /** A mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && MOBILE_EXACT.matcher(input).matches();
    }
}
