// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
