package org.litepal.tablemanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's database connector (not served by any registry): reads
 * assets/litepal.xml (dbname, version, mapping classes), creates a table per mapped class
 * (named after its simple name, `id integer primary key autoincrement` plus a column per declared
 * non-static field) and maps rows to objects and back. Values always go as bound parameters.
 */
public final class Connector {

    private static Helper helper;

    private Connector() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        AssetManager assets = app.getAssets();
        try (InputStream in = assets.open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only dbname, version and mapping are read; other litepal.xml settings such as
                // storage or cases are ignored, unlike LitePal.
                String name = parser.getName();
                if ("dbname".equals(name)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(name)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(name)) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/litepal.xml", e);
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        helper = new Helper(app, dbName, version, mappings);
    }

    private static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static long insert(LitePalSupport model) {
        return database().insert(table(model.getClass()), null, values(model));
    }

    public static boolean update(LitePalSupport model, long id) {
        return database().update(table(model.getClass()), values(model), "id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    public static int delete(Class<?> modelClass, long id) {
        return database().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static <T> List<T> find(Class<T> modelClass, String orderBy) {
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor cursor = database().query(table(modelClass), null, null, null, null, null, orderBy)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field idField = LitePalSupport.class.getDeclaredField("id");
            idField.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                if (model instanceof LitePalSupport) {
                    idField.setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                }
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readColumn(cursor, index, field, model);
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName() + " from its rows", e);
        }
        return result;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Fields holding other model classes or lists of them fail the column type test, so
            // associations are never stored, whereas LitePal keeps them through foreign keys or
            // join tables.
            if (Modifier.isStatic(modifiers) || field.isSynthetic() || "id".equalsIgnoreCase(field.getName())
                    || columnType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * Strings, integers, shorts, booleans and floating numbers get a column here; LitePal also
     * stores java.util.Date, byte, char and byte[] fields, which this stub leaves out of every
     * table, insert and query.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "real";
        }
        return null;
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(model, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(model, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(model, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(model, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        }
    }

    private static final class Helper extends SQLiteOpenHelper {

        private final List<String> mappings;

        Helper(Context context, String name, int version, List<String> mappings) {
            super(context, name, null, version);
            this.mappings = mappings;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only adds tables and columns; LitePal's upgrade also drops tables no longer mapped
            // and columns whose fields are gone, so here those stay in the database with their
            // data.
            createTables(db);
        }

        /** Creates missing tables and adds missing columns; existing rows stay. */
        private void createTables(SQLiteDatabase db) {
            for (String className : mappings) {
                Class<?> modelClass;
                try {
                    modelClass = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Mapped class not found: " + className, e);
                }
                String table = table(modelClass);
                StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                        .append(" (id integer primary key autoincrement");
                for (Field field : columns(modelClass)) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
                db.execSQL(sql.append(')').toString());
                Set<String> existing = new HashSet<>();
                try (Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null)) {
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                    }
                }
                for (Field field : columns(modelClass)) {
                    if (!existing.contains(field.getName().toLowerCase())) {
                        db.execSQL("alter table " + table + " add column " + field.getName() + ' '
                                + columnType(field.getType()));
                    }
                }
            }
        }
    }
}
