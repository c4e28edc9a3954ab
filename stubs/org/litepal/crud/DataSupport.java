// Stand-in for LitePal's DataSupport: a model's declared fields become one SQLite table (litepal.db), written with save() and updateAll().
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    /**
     * The database name is fixed here, and the version stays 1 with an onUpgrade that does
     * nothing, where LitePal reads both from litepal.xml and alters tables when the version rises;
     * here CREATE TABLE IF NOT EXISTS leaves an existing table's columns unchanged when a model
     * gains a field.
     */
    private static final String DB_NAME = "litepal.db";
    /**
     * The key column is named _id in this stub, while LitePal names it id.
     */
    private static final String ID = "_id";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tablesReady = new HashSet<>();

    private transient long baseObjId;

    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                SQLiteDatabase db = database(getClass());
                ContentValues values = valuesOf(this);
                if (baseObjId > 0) {
                    return db.update(tableName(getClass()), values, ID + " = ?", new String[]{String.valueOf(baseObjId)}) > 0;
                }
                baseObjId = db.insert(tableName(getClass()), null, values);
                return baseObjId > 0;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
    }

    /**
     * conditions[0] is the where clause with ? placeholders, the rest are its values.
     */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return database(modelClass).update(tableName(modelClass), values, where, args);
    }

    private static SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(appContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tablesReady.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static Context appContext() {
        try {
            // LitePal gets its context through LitePal.initialize or LitePalApplication; this stub
            // instead reaches the running application through ActivityThread and throws
            // IllegalStateException when there is none.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application to open " + DB_NAME + " in", e);
        }
    }

    private static String tableName(Class<?> modelClass) {
        return quote(modelClass.getSimpleName().toLowerCase());
    }

    /**
     * Fields such as "from" or "to" are SQL keywords, so every name is quoted.
     */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                        && sqlType(f.getType()) != null && !ID.equalsIgnoreCase(f.getName())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static ContentValues valuesOf(DataSupport model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(model.getClass())) {
            Object v = f.get(model);
            String name = quote(f.getName());
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(name, ((Number) v).longValue());
            } else {
                values.put(name, v.toString());
            }
        }
        return values;
    }
}
