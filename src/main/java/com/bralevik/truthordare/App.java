/*
 * Stores the running Application statically in onCreate so getAppContext can return the
 * application context without being given a Context; instance is null until then.
 */
package com.bralevik.truthordare;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static App instance;
    public static Context getAppContext(){
        return App.instance.getApplicationContext();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }
}
