/*
 * Stands for ActiveAndroid's entry point (real name). Plain stand-in on android.database.sqlite:
 * initialize opens the app's database and makes the tables of the registered model classes.
 */
package com.activeandroid;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }
}
