/*
 * Static helpers for dp-to-pixel conversion, screen size and connectivity checks, URL lookup from
 * bundled properties files, score labels, reading phone contacts, and relative-age strings. They
 * hold no shared state, and each Context-taking method reads only from the Context it is given.
 */
package cc.galnonor.sharylibrary.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class Util {
    public static final String TAG = Util.class.getSimpleName();

    /**
     * Only null and "" count as empty, so a string of spaces does not.
     */
    public static boolean isEmpty(String str) {
        if(str == null || "".equals(str)) {
            return true;
        }

        return false;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. At density
     * 1.5, 3dp gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dp2Px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNetworkOpen(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable())
            return true;
        return false;
    }
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Type 1 reads the debug file and type 2 the release file. Any other type leaves the
     * Properties empty. An unknown key, or an IOException, which is only printed, yields null.
     */
    public static String getPropertiesURL(String key, int type) {
        String url = null;
        Properties pro = new Properties();
        try {
            if (type == 1) {
                try (InputStream in = Util.class.getResourceAsStream("/assets/debugUrl.properties")) {
                    pro.load(in);
                }
            } else if (type == 2) {
                try (InputStream in = Util.class.getResourceAsStream("/assets/releaseUrl.properties")) {
                    pro.load(in);
                }
            }
            url = pro.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Descending thresholds 90, 70, 55, 45, 30 and 10 pick a label, with separate label sets for
     * sex 1 and 2. Below 10, negatives included, gives the last label, and any other sex value
     * gives "".
     */
    public static String getState(int score, int sex) {
        String state = "";
        if (sex == 1) {
            if (score >= 90) {
                state = "化落凡间拯救人类的天使";
            } else if (score >= 70 && score < 90) {
                state = "可信赖的朋友";
            } else if (score >= 55 && score < 70) {
                state = "么么哒";
            } else if (score >= 45 && score < 55) {
                state = "路人甲";
            } else if (score >= 30 && score < 45) {
                state = "要么小人要么天才";
            } else if (score >= 10 && score < 30) {
                state = "伤害这么多人，你开心吗";
            } else {
                state = "投案自首吧";
            }
        } else if (sex == 2) {
            if (score >= 90) {
                state = "化落凡间拯救人类的天使";
            } else if (score >= 70 && score < 90) {
                state = "人民币的化身，人见人爱";
            } else if (score >= 55 && score < 70) {
                state = "可信赖的朋友";
            } else if (score >= 45 && score < 55) {
                state = "路人甲";
            } else if (score >= 30 && score < 45) {
                state = "要么小人要么天才";
            } else if (score >= 10 && score < 30) {
                state = "伤害这么多人，你开心吗";
            } else {
                state = "投案自首吧";
            }
        }
        return state;
    }


    public static ArrayList<HashMap<String, String>> readContact(Context context) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String[] PHONES_PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
        ContentResolver resolver = context.getContentResolver();
        Cursor contactsCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
                null, null, null);
        if (contactsCursor != null) {
            // Only indexes 0 (name) and 1 (number) are read, so projection order matters. There is
            // one row per phone number, so a contact with several numbers yields several maps.
            // Rows with an empty number are skipped, and a null cursor gives an empty list.
            while (contactsCursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                String phoneNumber = contactsCursor.getString(1);
                if (!Util.isEmpty(phoneNumber)) {
                    map.put("phone", phoneNumber);
                    String contactName = contactsCursor.getString(0);
                    map.put("name", contactName);
                    list.add(map);
                }
            }
            contactsCursor.close();
        }
        return list;
    }

    public static String timeDifference(String publish_time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, this stays 0, the difference exceeds ten days, and the input is
        // returned unchanged.
        long publishTime = 0;
        try {
            publishTime = df.parse(publish_time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeNow = System.currentTimeMillis();
        long dValue = timeNow - publishTime;
        // Each branch divides by its unit and adds 1 before the suffix is concatenated. For
        // example, 90 minutes is 5,400,000 / 3,600,000 = 1, plus 1 = 2 hours. Ten days or more
        // returns the input unchanged.
        if (dValue < 60 * 60 * 1000) {
            publish_time = (dValue / (60 * 1000)) + 1 + "分钟以前";
        } else if (dValue >= 60 * 60 * 1000 && dValue < 24 * 60 * 60 * 1000) {
            publish_time = (dValue / (60 * 60 * 1000)) + 1 + "小时以前";
        } else if (dValue >= 24 * 60 * 60 * 1000 && dValue < 10 * 24 * 60 * 60 * 1000) {
            publish_time = (dValue / (24 * 60 * 60 * 1000)) + 1 + "天以前";
        }
        return publish_time;
    }
}
