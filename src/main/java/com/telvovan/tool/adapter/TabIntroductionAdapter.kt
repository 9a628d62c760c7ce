/*
 * Shows each ticket type of a knowledge project as a row carrying only its ticketTypeName, always
 * in the item_tab_introduction layout.
 */
package com.telvovan.tool.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.KnowledgeProjectBean

class TabIntroductionAdapter(context: Context, datas: MutableList<KnowledgeProjectBean.Project.TicketType>, mLayoutId: Int) : CommonRecyclerAdapter<KnowledgeProjectBean.Project.TicketType>(context, datas, R.layout.item_tab_introduction) {

    override fun convert(holder: ViewHolder, item: KnowledgeProjectBean.Project.TicketType) {
        // A null ticketTypeName throws through !! rather than leaving the row blank.
        holder.setText(R.id.tv_title,item.ticketTypeName!!)
    }
}
