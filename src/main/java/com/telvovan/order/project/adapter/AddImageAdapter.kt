/*
 * Shows the caller's picture paths followed by one "add" cell. The list passed in is the caller's
 * own and is changed here in place when a picture is deleted, so both sides see the same contents.
 * The listener's add() asks the caller for more pictures, and delete(count) reports how many are
 * left after a removal.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.telvovan.R

/**
 * The pictures picked so far, each with a delete button, then an "add" cell. The callers keep their own
 * limits: add() asks them for more, delete() tells them how many are left.
 */
class AddImageAdapter(private val mContext: Context, private val paths: MutableList<String>) :
    RecyclerView.Adapter<AddImageAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun add()

        fun delete(count: Int)
    }

    /**
     * With no listener set, deleting still changes the list and adding does nothing.
     */
    private var mListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * One cell more than there are pictures. For example, 3 paths give 4 cells: positions 0–2 are
     * pictures and 3 is "add".
     */
    override fun getItemCount() = paths.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position just past the last picture is always the add cell.
        if (position == paths.size) {
            holder.ivDelete.visibility = View.GONE
            // Clears any Glide load on a recycled holder so that it cannot overwrite the add icon.
            Glide.with(mContext).clear(holder.ivImage)
            holder.ivImage.setImageResource(R.drawable.ic_add3)
            holder.ivImage.setOnClickListener { mListener?.add() }
            return
        }
        holder.ivDelete.visibility = View.VISIBLE
        Glide.with(mContext).load(paths[position]).into(holder.ivImage)
        // Drops the add listener that a recycled holder might still carry.
        holder.ivImage.setOnClickListener(null)
        holder.ivDelete.setOnClickListener {
            // The position is read at click time because the bound position can be stale after
            // deletions; the range check skips NO_POSITION (-1).
            val pos = holder.adapterPosition
            if (pos in paths.indices) {
                paths.removeAt(pos)
                // A full refresh rebinds every cell, so the add cell moves up and the positions
                // stay right.
                notifyDataSetChanged()
                // Reports the count after removal; for example, deleting one of 3 reports 2.
                mListener?.delete(paths.size)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage = view.findViewById<View>(R.id.iv_image) as ImageView
        val ivDelete = view.findViewById<View>(R.id.iv_delete) as ImageView
    }
}
