// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
