/*
 * Saves itself in a static field in onCreate so that code without a Context, such as the comment
 * spans, can reach app resources.
 */
package cc.galnonor.compare.application;

import android.content.res.Resources;

import cc.galnonor.sharylibrary.base.BaseApp;

/**
 * 应用入口，保存全局实例
 */
public class MyApplication extends BaseApp {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getMyApplicationInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        // Valid only after onCreate has set instance.
        return instance.getResources();
    }
}
