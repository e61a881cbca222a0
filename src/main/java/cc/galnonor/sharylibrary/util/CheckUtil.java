/*
 * isMobile rejects null and anything other than 1 followed by ten digits. setNickname caps a field
 * at 16 characters, replacing any filters the field already had.
 */
package cc.galnonor.sharylibrary.util;

import android.text.InputFilter;
import android.widget.EditText;

public class CheckUtil {

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    /**
     * 昵称最多16个字
     */
    public static void setNickname(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
    }
}
