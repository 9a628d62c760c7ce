// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

/** Wraps the content view that the layout refreshes. */
public class RefreshContentWrapper {
    private final View mContentView;

    public RefreshContentWrapper(View view) {
        mContentView = view;
    }

    public View getView() {
        return mContentView;
    }
}
