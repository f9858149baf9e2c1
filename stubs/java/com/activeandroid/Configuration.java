/*
 * Stands for ActiveAndroid's Configuration and its Builder (real names). Plain stand-in: it
 * carries the context and the model classes that com.activeandroid.Cache makes tables for.
 */
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Configuration {
    final Context context;
    final List<Class<? extends Model>> modelClasses;
    final String databaseName;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses, String databaseName) {
        this.context = context;
        this.modelClasses = Collections.unmodifiableList(modelClasses);
        this.databaseName = databaseName;
    }

    public static final class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SafeVarargs
        public final Builder setModelClasses(Class<? extends Model>... classes) {
            modelClasses.clear();
            modelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        public Configuration create() {
            // Always names the database Application.db; real ActiveAndroid reads AA_DB_NAME from
            // the manifest and uses this name only as its default.
            return new Configuration(context, new ArrayList<>(modelClasses), "Application.db");
        }
    }
}
