// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A footer view that shows the load-more state. */
public interface RefreshFooter {
    View getView();

    void onLoadState(boolean loading, boolean noMoreData);
}
