/*
 * Checks ContactSearch.search against a fixed book of six contacts, comparing the names returned
 * in order. Digits match anywhere in a mobile number or a name. Letters match a name's pinyin
 * initials or full pinyin, ignoring case, and Chinese characters match the name itself.
 */
package cc.galnonor.sharylibrary.util;

import cc.galnonor.sharylibrary.pojo.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    private static final List<User> BOOK = Arrays.asList(
            user("张三丰", "13911112222"), user("李四", "13833334444"), user("吕布", "13755556666"),
            user("Tom 汤", "13600007777"), user("王五110", "13500008888"), user(null, "13400009999"));

    private static User user(String name, String mobile) {
        User user = new User();
        user.setMobileName(name);
        user.setMobile(mobile);
        return user;
    }

    private static List<String> find(String query) {
        List<String> names = new ArrayList<>();
        for (User user : ContactSearch.search(query, BOOK)) {
            names.add(user.getMobileName());
        }
        return names;
    }

    @Test
    public void digitsMatchNumberOrName() {
        assertEquals(Arrays.asList("张三丰"), find("1111"));
        assertEquals(Arrays.asList("李四"), find("1383"));
        assertEquals(Arrays.asList("王五110"), find("110"));
        // This prefix matches only the number of the contact with a null name, and that contact is
        // still left out.
        assertEquals(Arrays.asList(), find("1340000"));
    }

    @Test
    public void lettersMatchInitialsOrFullPinyin() {
        assertEquals(Arrays.asList("张三丰"), find("zs"));
        assertEquals(Arrays.asList("张三丰"), find("ZSF"));
        assertEquals(Arrays.asList("张三丰"), find("sanfeng"));
        assertEquals(Arrays.asList("李四"), find("lisi"));
        assertEquals(Arrays.asList("张三丰"), find("张三"));
        assertEquals(Arrays.asList("吕布"), find("lvbu"));
        assertEquals(Arrays.asList("Tom 汤"), find("tom"));
        // Initials taken from the middle of a name do not match, though full pinyin from the
        // middle does, as sanfeng shows.
        assertEquals(Arrays.asList(), find("sf"));
    }
}
