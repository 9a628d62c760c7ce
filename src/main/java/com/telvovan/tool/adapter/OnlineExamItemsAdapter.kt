/*
 * Lists exam papers by name, giving each row one of four paper icons picked by its adapter
 * position, so the icons repeat in a fixed cycle down the list.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.ExamPaperBean

class OnlineExamItemsAdapter(
    context: Context,
    datas: MutableList<ExamPaperBean.Paper>,
    mLayoutId: Int
) : CommonRecyclerAdapter<ExamPaperBean.Paper>(context, datas, R.layout.item_online_exam_item) {

    /**
     * Order matters here, since the position modulo the array size indexes straight into it.
     */
    private val intArray = intArrayOf(
        R.drawable.ic_paper0,
        R.drawable.ic_paper1,
        R.drawable.ic_paper2,
        R.drawable.ic_paper3
    )

    override fun convert(holder: ViewHolder, item: ExamPaperBean.Paper) {
        val imageView = holder.getView(R.id.iv_icon) as ImageView
        // 按位置循环使用试卷图标
        GlideUtil.load(mContext, intArray[holder.adapterPosition % intArray.size], imageView)
        holder.setText(R.id.tv_title, item.name!!)
    }
}
