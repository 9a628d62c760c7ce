// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.FluentQuery;
import org.litepal.tablemanager.Tables;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Opens the database that assets/litepal.xml describes (dbname, version, mapped classes) and queries it. */
public class LitePal {
    private static Context sContext;
    private static DatabaseListener sListener;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void registerDatabaseListener(DatabaseListener listener) {
        sListener = listener;
    }

    /** Opens the database, creating or upgrading its tables (and telling the listener) when needed. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) sHelper = openHelper();
        return sHelper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    private static SQLiteOpenHelper openHelper() {
        String name = null;
        int version = 1;
        final List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = sContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = parser.getAttributeValue(null, "value"), cls = parser.getAttributeValue(null, "class");
                // Only the dbname, version and mapping tags are read. LitePal's storage and cases
                // settings in the same file are ignored here.
                if ("dbname".equals(parser.getName())) name = value;
                else if ("version".equals(parser.getName())) version = Integer.parseInt(value.trim());
                else if ("mapping".equals(parser.getName())) classes.add(Class.forName(cls.trim(), true, sContext.getClassLoader()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/litepal.xml", e);
        }
        if (name == null) throw new IllegalStateException("assets/litepal.xml names no dbname");
        if (!name.endsWith(".db")) name += ".db";
        return new SQLiteOpenHelper(sContext, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> type : classes) Tables.create(db, type);
                if (sListener != null) sListener.onCreate();
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade here only adds missing tables and columns. LitePal also drops tables
                // and columns that are no longer mapped.
                for (Class<?> type : classes) Tables.create(db, type);
                if (sListener != null) sListener.onUpgrade(oldVersion, newVersion);
            }
        };
    }
}
