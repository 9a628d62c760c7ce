/*
 * Shows each certification project as a row in the shared recycler adapter, always inflating
 * item_more_certification_item and filling tv_title with the project name.
 */
package com.telvovan.tool.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.CertificationItemBean

/**
 * 更多认证项目
 */
class MoreCertificationItemsAdapter(
    context: Context,
    datas: List<CertificationItemBean.Project>,
    mLayoutId: Int
) : CommonRecyclerAdapter<CertificationItemBean.Project>
    (context, datas, R.layout.item_more_certification_item) {

    override fun convert(holder: ViewHolder, item: CertificationItemBean.Project) {
        // The !! makes a project with a null name throw instead of showing a blank title.
        holder.setText(R.id.tv_title,item.name!!)
    }
}
