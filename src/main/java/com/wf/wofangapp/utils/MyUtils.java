package com.wf.wofangapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Small view helpers shared by the screens.
 */
public class MyUtils {

    private static final Pattern SPACE_OR_SPECIAL = Pattern.compile("[\\s`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");

    /** Keeps spaces and special characters out of the field; what else it holds stays. */
    public static void setEditTextInhibitInputSpaChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return SPACE_OR_SPECIAL.matcher(source.subSequence(start, end)).find() ? "" : null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }
}
