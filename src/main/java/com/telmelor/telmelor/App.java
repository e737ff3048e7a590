/*
 * Saves the application context in a static field during onCreate so static helpers can reach
 * resources; getAppContext returns null before that.
 */
package com.telmelor.telmelor;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its context so that code without one (DataManager, RestDataSource) can
 * read the app's resources.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
