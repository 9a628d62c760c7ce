/*
 * Extends SmartRefreshLayout so that a chosen child view can become its refresh content.
 */
package com.telvovan.common.weex.component

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.impl.RefreshContentWrapper

class WeexRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs) {

    /**
     * Replaces the refresh content wrapper, then raises the view to the top of the child drawing
     * order.
     */
    fun setContentView(view: View) {
        mRefreshContent = RefreshContentWrapper(view)
        bringChildToFront(view)
    }
}
