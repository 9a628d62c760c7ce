/*
 * Loads each image reference into a thumbnail through GlideUtil and opens a preview of the whole
 * list when a thumbnail is tapped.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter
import cn.obsarix.common_ui.widget.preview.PreviewDialogFragment

import com.telvovan.R

import java.util.ArrayList

class ShowImageAdapter(context: Context, mDatas: ArrayList<String>) :
    CommonRecyclerAdapter<String>(context, mDatas, R.layout.item_show_image) {
    override fun convert(holder: ViewHolder, item: String) {

        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        GlideUtil.load(mContext, item, ivImage)
        ivImage.setOnClickListener {
            // The position is read when the click happens, not at bind time, so the preview starts
            // on the tapped image even if items shifted after binding.
            PreviewDialogFragment
                .newInstance(holder.adapterPosition, mDatas as ArrayList<String>)
                .show(mContext)
        }
    }
}
