// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;
import org.litepal.tablemanager.Tables;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A query: the where clause with ? placeholders first, then its values. */
public class FluentQuery {
    private final String[] mConditions;

    public FluentQuery(String... conditions) {
        mConditions = conditions;
    }

    public <T> List<T> find(Class<T> type) {
        String where = mConditions.length > 0 ? mConditions[0] : null;
        String[] args = mConditions.length > 1 ? Arrays.copyOfRange(mConditions, 1, mConditions.length) : null;
        List<T> rows = new ArrayList<>();
        // Rows here always come sorted by id. LitePal's find adds no ORDER BY unless order() was
        // called.
        try (Cursor c = LitePal.getDatabase().query(Tables.name(type), null, where, args, null, null, "id")) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T row = constructor.newInstance();
                Tables.fill(row, c);
                if (row instanceof LitePalSupport) ((LitePalSupport) row).assignId(c.getLong(c.getColumnIndexOrThrow("id")));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + type.getName(), e);
        }
        return rows;
    }
}
