// Stands in for the outside org.kroz.activerecord library (ActiveRecord for Android).
package org.kroz.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Both the database handle returned by open() and the base class of stored entities. An entity
 * class maps to the table named after its simple name in UPPER_SNAKE (Airport -> AIRPORT), its
 * declared instance fields to columns in UPPER_SNAKE (cityCode -> CITY_CODE), plus an _id key.
 * Tables are created on first use.
 */
public class ActiveRecordBase {

    private static final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

    private SQLiteDatabase database;
    private long _id = 0;

    public ActiveRecordBase() {
    }

    public static ActiveRecordBase open(Context ctx, String dbName, int dbVersion) throws ActiveRecordException {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(ctx, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        ActiveRecordBase handle = new ActiveRecordBase();
        try {
            handle.database = helper.getWritableDatabase();
        } catch (RuntimeException e) {
            throw new ActiveRecordException(e);
        }
        return handle;
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void close() {
        if (isOpen()) {
            database.close();
        }
    }

    /** A new, unsaved entity bound to this database, so that its save() inserts a row. */
    public <T extends ActiveRecordBase> T newEntity(Class<T> type) throws ActiveRecordException {
        T entity = instantiate(type);
        ((ActiveRecordBase) entity).database = database;
        return entity;
    }

    public <T extends ActiveRecordBase> ArrayList<T> find(Class<T> type, String where, String[] whereArgs)
            throws ActiveRecordException {
        ArrayList<T> result = new ArrayList<T>();
        List<Field> fields = columnFields(type);
        Cursor c = null;
        try {
            ensureTable(database, type);
            c = database.query(tableName(type), null, where, whereArgs, null, null, null);
            while (c.moveToNext()) {
                T entity = instantiate(type);
                ActiveRecordBase row = entity;
                row.database = database;
                row._id = c.getLong(c.getColumnIndexOrThrow("_id"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(columnName(f.getName()));
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, readValue(c, i, f.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new ActiveRecordException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public <T extends ActiveRecordBase> int delete(Class<T> type, String where, String[] whereArgs)
            throws ActiveRecordException {
        try {
            ensureTable(database, type);
            return database.delete(tableName(type), where, whereArgs);
        } catch (RuntimeException e) {
            throw new ActiveRecordException(e);
        }
    }

    /** Inserts this entity, or updates its row when it already has an id; returns the id. */
    public long save() throws ActiveRecordException {
        if (database == null) {
            throw new ActiveRecordException("entity is not bound to a database");
        }
        try {
            ensureTable(database, getClass());
            ContentValues values = new ContentValues();
            for (Field f : columnFields(getClass())) {
                Object v = f.get(this);
                values.put(columnName(f.getName()), v == null ? null : v.toString());
            }
            if (_id == 0) {
                _id = database.insertOrThrow(tableName(getClass()), null, values);
            } else {
                database.update(tableName(getClass()), values, "_id = ?", new String[] { String.valueOf(_id) });
            }
            return _id;
        } catch (Exception e) {
            throw new ActiveRecordException(e);
        }
    }

    @Override
    public String toString() {
        return "_id = " + _id;
    }

    /** Declared, non-static, non-transient fields of the entity and its superclasses below ActiveRecordBase. */
    static List<Field> columnFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> k = type; k != null && k != ActiveRecordBase.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String columnName(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
    }

    static String tableName(Class<?> type) {
        return columnName(type.getSimpleName());
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = tableName(type);
        if (createdTables.contains(db.getPath() + "#" + table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columnFields(type)) {
            sql.append(", ").append(columnName(f.getName())).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(")").toString());
        createdTables.add(db.getPath() + "#" + table);
    }

    /** Entities hold Strings; int and long fields are stored as INTEGER, anything else as TEXT. */
    private static String sqlType(Class<?> t) {
        return (t == int.class || t == Integer.class || t == long.class || t == Long.class) ? "INTEGER" : "TEXT";
    }

    private static Object readValue(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        return c.getString(i);
    }

    private static <T> T instantiate(Class<T> type) throws ActiveRecordException {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new ActiveRecordException(e);
        }
    }
}
