/*
 * Lists inspection categories, with each row holding a nested vertical list of that category's
 * content items. mContentState picks the child adapter: 1 gives the editable one, and any other
 * value gives the read-only one. Each bind builds a new child adapter from the row's content.
 */
package com.telvovan.order.inspect.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.order.inspect.bean.InspectOrderDetailBean

///**
// * describe: 订单内容适配器
// */
class InspectOrderContentAdapter(context: Context, mDatas: MutableList<InspectOrderDetailBean.Detail>, contentState: Int) : CommonRecyclerAdapter<InspectOrderDetailBean.Detail>(context, mDatas, R.layout.item_inspect_order_content) {

    /**
     * 1编辑，其他为详情（2为已完成）
     */
    var mContentState = contentState
    /**
     * Worked out once at construction, so later changes to mContentState leave it as it was.
     * Constructing with 2 gives true, and constructing with 1 or 3 gives false.
     */
    var mIsFinish = contentState == 2

    override fun convert(holder: ViewHolder, item: InspectOrderDetailBean.Detail) {

        holder.setText(R.id.tv_cate_name, item.cateName.toString())
        val rvInspectCate = holder.getView<RecyclerView>(R.id.rv_inspect_cate)

        rvInspectCate.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)


        // The child adapter is rebuilt on every bind. The content list is asserted non-null, and
        // the row position passed is the one current at bind time.
        val adapter = if (mContentState == 1) {
            //编辑
            InspectContentCateEditAdapter(mContext, item.content!!, holder.adapterPosition)
        } else {
            //详情
            InspectContentCateAdapter(mContext, item.content!!, mIsFinish)
        }

        rvInspectCate.adapter = adapter
    }
}
