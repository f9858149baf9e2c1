/*
 * Stands for ActiveAndroid's From (real name): the FROM part of a Select or Delete with its WHERE,
 * ORDER BY and LIMIT clauses. Plain stand-in on android.database.sqlite; the clause arguments are
 * bound as parameters, never written into the SQL text.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final String head;
    private final Class<? extends Model> type;
    private final boolean select;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(String head, Class<? extends Model> type, boolean select) {
        this.head = head;
        this.type = type;
        this.select = select;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(clause);
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public From and(String clause, Object... args) {
        return join(" AND ", clause, args);
    }

    public From or(String clause, Object... args) {
        return join(" OR ", clause, args);
    }

    private From join(String op, String clause, Object... args) {
        if (where.length() > 0) {
            where.append(op);
        }
        where.append(clause);
        arguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String order) {
        this.orderBy = order;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(Cache.getTableName(type));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getArguments() {
        String[] args = new String[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = arguments.get(i);
            if (v instanceof Boolean) {
                args[i] = (Boolean) v ? "1" : "0";
            } else if (v instanceof Model) {
                args[i] = String.valueOf(((Model) v).getId());
            } else {
                args[i] = v == null ? null : v.toString();
            }
        }
        return args;
    }

    /** Runs the statement: the rows of a Select, or null after a Delete. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (!select) {
            // No change is signalled through the content resolver after the DELETE, unlike real
            // ActiveAndroid, which notifies observers of the table's URI.
            Cache.openDatabase().execSQL(toSql(), getArguments());
            return null;
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(toSql(), getArguments())) {
            while (cursor.moveToNext()) {
                // Each row becomes a fresh instance, not the cached entity real ActiveAndroid
                // returns for an id it has already loaded.
                rows.add((T) Model.fromCursor(type, cursor));
            }
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        if (select) {
            limit(1);
        }
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        try (Cursor cursor = Cache.openDatabase().rawQuery("SELECT EXISTS(" + toSql() + ")", getArguments())) {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        }
    }
}
