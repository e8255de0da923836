/*
 * One shared instance holds a pinyin4j output format set once in the private constructor:
 * lowercase, no tone marks, and 'v' for ü. toPinyin converts whole strings, and sortLetter derives
 * from that the index letter the lists group by.
 */
package app.common.model;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Turns Chinese text into lowercase toneless pinyin, for sorting and searching the lists. */
public class PinyinHelper {
    private static final PinyinHelper INSTANCE = new PinyinHelper();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as the letter v, so every syllable stays within a to z.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /** The whole text as pinyin, read word by word (成都 is chengdu); characters that aren't Chinese pass through. */
    public String toPinyin(String text) {
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format set in the constructor is a valid combination, so this only turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /** The upper-case first letter of the text's pinyin, or "#" when it does not start with a letter. */
    public String sortLetter(String text) {
        String pinyin = toPinyin(text).toUpperCase();
        // For example, "成都" gives "CHENGDU" and so "C", while "3号" starts with a digit and gives
        // "#".
        return pinyin.matches("[A-Z].*") ? pinyin.substring(0, 1) : "#";
    }
}
