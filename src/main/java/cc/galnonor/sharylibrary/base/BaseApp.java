package cc.galnonor.sharylibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the live activities and, for the library helpers that get no Context, the application
 * Context.
 */
public class BaseApp extends Application {

    private static Context mAppContext;

    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * A copy, so callers may finish() every entry while iterating.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }
}
