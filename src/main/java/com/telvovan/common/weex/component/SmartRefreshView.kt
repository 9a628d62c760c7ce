/*
 * A Weex container hosting a WeexRefreshLayout: its pull and load gestures become "refresh" and
 * "loadmore" events to JS, and the page ends each one through finishRefresh() or finishLoadMore().
 */
package com.telvovan.common.weex.component

import android.content.Context
import android.view.View
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.component.WXVContainer

/**
 * WEEX 自定义 smartrefresh 组件：下拉刷新发出 refresh 事件，上拉加载发出 loadmore 事件
 */
class SmartRefreshView(instance: WXSDKInstance, parent: WXVContainer<*>?) : WXVContainer<WeexRefreshLayout>(instance, parent) {

    override fun initComponentHostView(context: Context) = WeexRefreshLayout(context).apply {
        setOnRefreshListener { fireEvent("refresh") }
        setOnLoadMoreListener { fireEvent("loadmore") }
    }

    override fun addSubView(child: View, index: Int) {
        super.addSubView(child, index)
        // Every added child, once the container has recorded it, is passed to the layout as its
        // content.
        hostView.setContentView(child)
    }

    fun finishRefresh() {
        hostView.finishRefresh()
    }

    fun finishLoadMore(noMoreData: Boolean) {
        // true ends the load and marks that no more data will come.
        if (noMoreData) hostView.finishLoadMoreWithNoMoreData() else hostView.finishLoadMore()
    }
}
