/*
 * Contract for remembering the SlidingMenu that is open and closing it later.
 */
package com.telvovan.common.adapter

import com.telvovan.common.widget.SlidingMenu

interface SlideInterface {
    /**
     * 保存当前的滑动控件
     */
    fun holdOpenMenu(slidingMenu: SlidingMenu)

    /**
     * 关闭当前的滑动控件
     */
    fun closeOpenMenu()
}
