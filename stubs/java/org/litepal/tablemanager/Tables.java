// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal.tablemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * How a mapped class is stored: a table named after the class with an "id" key and one column per
 * declared non-static field of a plain type (String: TEXT; whole numbers and Boolean: INTEGER; Double, Float: REAL).
 */
public final class Tables {
    public static String name(Class<?> type) {
        return type.getSimpleName();
    }

    public static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || sqlType(f.getType()) == null) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    /** Creates the table, or adds the columns that fields added since it was made need. */
    public static void create(SQLiteDatabase db, Class<?> type) {
        String table = name(type);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) columns.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field f : fields(type)) {
            if (!columns.contains(f.getName().toLowerCase())) db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
        }
    }

    public static ContentValues values(Object row) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(row.getClass())) {
            Object v = f.get(row);
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof Number && sqlType(f.getType()).equals("REAL")) values.put(f.getName(), ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
            else values.put(f.getName(), (String) v);
        }
        return values;
    }

    /** Fills the row's fields from the cursor's current row. */
    public static void fill(Object row, Cursor c) throws IllegalAccessException {
        for (Field f : fields(row.getClass())) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0) continue;
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(row, null);
            } else if (t == String.class) f.set(row, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(row, c.getShort(i));
            else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
            else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
            else f.set(row, c.getFloat(i));
        }
    }
}
