package cc.galnonor.sharylibrary.util;

/**
 * The initial letter of each character's pinyin; other characters pass through.
 */
public class UnicodeGBK2Alpha {

    public static String getSimpleCharsOfString(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            result.append(PinYin.getPinYin(String.valueOf(c)).charAt(0));
        }
        return result.toString();
    }
}
