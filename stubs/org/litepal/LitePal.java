package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

import java.util.List;

/**
 * Stand-in for LitePal's entry point (not served by any registry): stores the mapped classes of
 * assets/litepal.xml in SQLite, one table per class.
 */
public class LitePal {

    /** Reads assets/litepal.xml and prepares the database. */
    public static void initialize(Context context) {
        // Parses litepal.xml at once and throws if it is unreadable; LitePal only stores the
        // context here.
        Connector.initialize(context);
    }

    /** A query whose rows come in this ORDER BY order. */
    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return Connector.delete(modelClass, id);
    }

    /** Every row of the class's table. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Connector.find(modelClass, null);
    }
}
