/*
 * Fills guide pages, where each page is a freshly inflated view_guide_page layout. Its title and
 * description come from a GuideBean, and Glide loads its image from imgPath.
 */
package com.telvovan.common.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.telvovan.R
import com.telvovan.common.bean.GuideBean

class GuidePageAdapter(context: Context, data: List<GuideBean>) : BaseMutiTypePageAdapter<GuideBean>(context, data) {
    override fun bindData(position: Int, view: View, item: GuideBean?) {
        // A null item leaves the inflated page unfilled.
        if (item != null) {
            val tvTitle = view.findViewById(R.id.tv_title) as TextView
            val tvDesc = view.findViewById(R.id.tv_desc) as TextView
            val ivImage = view.findViewById(R.id.iv_image) as ImageView
            tvTitle.text = item.title
            tvDesc.text = item.desc
            Glide.with(mContext).load(item.imgPath).into(ivImage)
        }
    }

    override fun getView(position: Int): View {
        // Inflated with no parent, because the base class adds it to the pager container itself.
        return View.inflate(mContext, R.layout.view_guide_page, null)
    }
}
