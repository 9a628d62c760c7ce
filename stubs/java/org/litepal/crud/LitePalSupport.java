// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.tablemanager.Tables;

/** Base of the mapped classes: a saved row remembers its id, so saving it again updates that row. */
public class LitePalSupport {
    private transient long baseObjId;

    public synchronized boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = Tables.name(getClass());
            ContentValues values = Tables.values(this);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) return true;
            long id = db.insert(table, null, values);
            if (id == -1) return false;
            baseObjId = id;
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /** Saves on a background thread. */
    public SaveExecutor saveAsync() {
        final SaveExecutor executor = new SaveExecutor();
        new Thread(() -> executor.finish(save())).start();
        return executor;
    }

    void assignId(long id) {
        baseObjId = id;
    }
}
