/*
 * Shows each training category as a tag whose view selected state is copied from the item's
 * isSelect flag each time the row is bound.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.ProjectTrainListBean

class TrainTagAdapter(context: Context,datas: MutableList<ProjectTrainListBean.Cate>) :
    CommonRecyclerAdapter<ProjectTrainListBean.Cate>(context,datas,
        R.layout.item_train_tag){
    override fun convert(holder: ViewHolder, item: ProjectTrainListBean.Cate) {
        val textView = holder.getView(R.id.tv_title) as TextView
        // Unlike most adapters here, name is assigned without !!, so a null name gives an empty
        // label instead of a crash.
        textView.text = item.name
        textView.isSelected = item.isSelect
    }
}
