/*
 * Stands for ActiveAndroid's Select (real name): the start of a SELECT statement. Plain stand-in;
 * from() hands on to com.activeandroid.query.From, which runs it on android.database.sqlite.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private final String[] columns;
    private boolean distinct;

    public Select() {
        this.columns = null;
    }

    public Select(String... columns) {
        this.columns = columns;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        StringBuilder head = new StringBuilder("SELECT ");
        if (distinct) {
            head.append("DISTINCT ");
        }
        head.append(columns == null || columns.length == 0 ? "*" : String.join(", ", columns));
        return new From(head.toString(), table, true);
    }
}
