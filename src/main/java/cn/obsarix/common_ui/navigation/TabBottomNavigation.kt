package cn.obsarix.common_ui.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.obsarix.common_ui.navigation.iterator.ListTabIterator

/**
 * A row of equally wide tabs. A tap selects the tab and tells the listener; selectItem() only marks the
 * selection, so a listener may call it without being called back. The first tab starts selected.
 */
class TabBottomNavigation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var mItemGravity = 0
    private var mListener: OnItemClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setItemGravity(gravity: Int) {
        mItemGravity = gravity
    }

    fun addItem(iterator: ListTabIterator<out View>) {
        for (item in iterator) {
            val position = childCount
            if (mItemGravity != 0 && item is LinearLayout) item.gravity = mItemGravity
            item.setOnClickListener {
                selectItem(position)
                mListener?.onItemClick(position)
            }
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        if (childCount > 0) selectItem(0)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    fun selectItem(position: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }
}
