/*
 * Told the adapter position of a tapped row.
 */
package cn.obsarix.common_ui.adapter

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
