// Stand-in for LitePal (org.litepal): a small ORM over Android's SQLite with the members this app calls.
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

/** The pending result of saveAsync(); the callback runs on the main thread once the save is done. */
public class SaveExecutor {
    private SaveCallback mCallback;
    private Boolean mResult;

    public synchronized void listen(SaveCallback callback) {
        mCallback = callback;
        if (mResult != null) deliver();
    }

    synchronized void finish(boolean success) {
        mResult = success;
        if (mCallback != null) deliver();
    }

    private void deliver() {
        final SaveCallback callback = mCallback;
        final boolean result = mResult;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(result));
    }
}
