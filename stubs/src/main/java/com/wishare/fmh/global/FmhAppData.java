package com.wishare.fmh.global;

/** Stand-in for the in-house fmh library: app data helpers. */
public class FmhAppData {
    /**
     * A version text such as "1.0.1" as the number it is compared with versionCode: its digits
     * read as one number (101); 0 when it has none.
     */
    public static int transformVer(String version) {
        String digits = version == null ? "" : version.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
