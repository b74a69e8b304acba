package com.wishare.fmh.global;

import android.os.Environment;

/** Stand-in for the in-house fmh library: shared constants. */
public class FmhConstants {
    /** Root of the app's files on external storage. */
    public static final String APP_SD_ROOT = Environment.getExternalStorageDirectory().getPath();
}
