// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header view that shows the refresh state. */
public interface RefreshHeader {
    View getView();

    /** refreshing: a refresh is running; finished: it has just ended. */
    void onRefreshState(boolean refreshing, boolean finished);
}
