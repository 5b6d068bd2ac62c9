/*
 * Turns Chinese text into pinyin for sorting and searching through pinyin4j. One shared instance
 * is reached through getInstance, and each instance holds a format set up in the constructor:
 * lowercase, no tone marks and ü written as v. getSelling walks the string one char at a time,
 * swaps each Han char for its first pinyin reading and keeps every other char as it is.
 */
package com.bradarel.ceolesson.message.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于排序和搜索），由 pinyin4j 完成转换
 */
public class CharacterParser {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Public, so a caller can also make its own instance; each one builds its own format.
     */
    public CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 整句转拼音：汉字换成小写无声调拼音（多音字取第一个读音），其他字符原样保留。
     * 例："张三abc" → "zhangsanabc"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // A null input gives an empty string, not an exception.
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String[] pinyins;
            try {
                // pinyin4j returns null for a char with no Han reading, which sends that char to
                // the else branch.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 上面的输出格式是合法组合，不会走到这里
                throw new IllegalStateException(e);
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading is used, so a char with several readings always gets the
                // same one; with the WITH_V setting 女 comes out as "nv".
                buffer.append(pinyins[0]);
            } else {
                // Non-Han chars keep their case, so "A1" stays "A1" even though pinyin is
                // lowercase.
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
