/*
 * Keeps the running Application in a static field, set in onCreate, so helpers without a Context
 * can reach it; the field reads null before then.
 */
package com.Albelio.Backgroundsofthegames;

import android.app.Application;

/**
 * The application object, reachable from code that has no context of its own.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
