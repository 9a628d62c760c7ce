/*
 * Lists course lessons by name, reusing the item_more_certification_item layout that
 * MoreCertificationItemsAdapter also inflates, so both lists share one row look.
 */
package com.telvovan.tool.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.CourseLessonBean

class TrainLessonAdapter(
    context: Context,
    datas: MutableList<CourseLessonBean.Lesson>,
    mLayoutId: Int
) : CommonRecyclerAdapter<CourseLessonBean.Lesson>(context, datas, R.layout.item_more_certification_item) {
    override fun convert(holder: ViewHolder, item: CourseLessonBean.Lesson) {
        // A lesson with a null name throws here.
        holder.setText(R.id.tv_title,item.name!!)
    }
}
