package cn.obsarix.common_ui.navigation.iterator

/**
 * The tab items of a bottom navigation, in the order they were added.
 */
class ListTabIterator<T> : Iterable<T> {

    private val mItems = ArrayList<T>()

    fun addItem(item: T) {
        mItems.add(item)
    }

    override fun iterator(): Iterator<T> = mItems.iterator()
}
