/*
 * Builds initials from pinyin4j's readings. Each char above 128 is looked up without tone and in
 * lower case, and adds the first letter of its first reading; other chars pass through unchanged.
 */
package econnection.patient.xk.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin, used to sort names by letter.
 */
public class ChineseToEnglishUtil {

    /**
     * Returns the first letter of each character's pinyin, in lower case, for example "张三" gives
     * "zs". Characters that are not Chinese are kept as they are. Null or "" gives "".
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder letters = new StringBuilder();
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : chinese.toCharArray()) {
            // Codes up to 128 cover ASCII, so Latin letters keep their case: for example "王A"
            // gives "wA".
            if (c > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    // A character with several readings uses only the first one the library lists.
                    // A null result, as for non-Chinese symbols above 128, keeps the character
                    // itself.
                    if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
                        letters.append(pinyin[0].charAt(0));
                    } else {
                        letters.append(c);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                letters.append(c);
            }
        }
        // trim() drops leading and trailing spaces, so " 李 " gives "l".
        return letters.toString().trim();
    }
}
