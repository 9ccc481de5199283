package com.zenmelin.simplebox;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the helpers that toast, read prefs or ask for the version
 * without a context of their own.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
