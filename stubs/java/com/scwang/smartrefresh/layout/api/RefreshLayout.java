// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a plain working layout with the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** What the refresh and load-more listeners and the default creators are given. */
public interface RefreshLayout {
    void setPrimaryColorsId(int... colorIds);

    void setHeaderHeight(float dp);

    void setEnableAutoLoadMore(boolean enabled);

    void finishRefresh();

    void finishLoadMore();
}
