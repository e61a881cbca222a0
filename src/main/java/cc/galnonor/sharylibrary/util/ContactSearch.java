/*
 * Filters User records by a query. Digit-led queries match by substring on the mobile fields, and
 * other queries go through PinYin.getPinYin and are matched against each name by contains. The
 * result is a new list in input order.
 */
package cc.galnonor.sharylibrary.util;

import android.text.TextUtils;

import cc.galnonor.sharylibrary.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class ContactSearch {

    private static final String TAG = ContactSearch.class.getSimpleName();

    public static List<User> search(String search, List<User> content){
        List<User> contactList = new ArrayList<>();
        // Only a query whose first character is an ASCII digit takes this branch. The contact is
        // skipped unless both mobile fields are non-null.
        if (search.startsWith("0") || search.startsWith("1") || search.startsWith("2") || search.startsWith("3") || search.startsWith("4")
                || search.startsWith("5") || search.startsWith("6") || search.startsWith("7") || search.startsWith("8") || search.startsWith("9")) {
            for (User contact : content) {
                if(contact.getMobile() != null && contact.getMobileName() != null && (contact.getMobile().contains(search) || contact.getMobileName().contains(search))){
                    contactList.add(contact);
                }
            }
        } else {
            String result = PinYin.getPinYin(search);
            for (User contact : content) {
                if (contains(contact, result)) {
                    contactList.add(contact);
                }
            }
        }
        return contactList;
    }


    public static boolean contains(User contact, String search) {
        boolean flag = false;
        // An empty name or query never matches.
        if (TextUtils.isEmpty(contact.getMobileName()) || TextUtils.isEmpty(search)) {
            return flag;
        }
        // Queries under six characters first try a case-insensitive literal prefix match on the
        // UnicodeGBK2Alpha form of the name. Longer queries, or a failed prefix match, fall back
        // to a case-insensitive literal substring search in the PinYin form of the name.
        if(search.length() < 6){
            String firstLetters = UnicodeGBK2Alpha.getSimpleCharsOfString(contact.getMobileName());
            Pattern firstLetterPattern = Pattern.compile("^"+Pattern.quote(search), Pattern.CASE_INSENSITIVE);
            flag = firstLetterPattern.matcher(firstLetters).find();
        }
        if (!flag) {
            Pattern pattern = Pattern.compile(Pattern.quote(search), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(PinYin.getPinYin(contact.getMobileName()));
            flag = matcher.find();
        }

        return flag;
    }

}
