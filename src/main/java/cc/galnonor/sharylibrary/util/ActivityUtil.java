/*
 * Screens added here stay referenced until finishAll, which finishes each one in the order it was
 * added and then empties the list.
 */
package cc.galnonor.sharylibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the registration flow, finished together.
 */
public class ActivityUtil {

    private static List<Activity> mActivities = new ArrayList<>();

    public static void add(Activity activity) {
        mActivities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }
}
