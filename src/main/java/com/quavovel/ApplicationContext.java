package com.quavovel;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It only keeps itself reachable, so code without an Activity at hand
 * (UIUtils.getContext, RingShowUtils) can use the application context.
 */
public class ApplicationContext extends Application {

    private static ApplicationContext application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * Null until the system has created the application and run onCreate.
     */
    public static Context getApplication() {
        return application;
    }
}
