package com.wf.wofangapp.act.locatAct;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of a Chinese character, from which the city list takes its letters.
 */
public class Chinese {
    private static Chinese instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private Chinese() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized Chinese getInstance() {
        if (instance == null) {
            instance = new Chinese();
        }
        return instance;
    }

    /**
     * The first reading of a Chinese character without tone, e.g. "hai" for 海; any other
     * character is returned as it is.
     */
    public String getCharacterPinYin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return String.valueOf(c);
    }
}
