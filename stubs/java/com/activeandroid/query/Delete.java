/*
 * Stands for ActiveAndroid's Delete (real name): the start of a DELETE statement. Plain stand-in;
 * from() hands on to com.activeandroid.query.From, which runs it on android.database.sqlite.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From("DELETE", table, false);
    }
}
