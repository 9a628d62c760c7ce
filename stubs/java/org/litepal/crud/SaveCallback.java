// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal.crud;

public interface SaveCallback {
    void onFinish(boolean success);
}
