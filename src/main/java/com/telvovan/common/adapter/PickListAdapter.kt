/*
 * Shows each area detail's name in a pick-list row; convert throws if areaName is null, since it
 * is unwrapped with !!.
 */
package com.telvovan.common.adapter

import android.content.Context

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.bean.AreaBean

class PickListAdapter(context: Context, mDatas: List<AreaBean.Detail>) : CommonRecyclerAdapter<AreaBean.Detail>(context, mDatas, R.layout.item_pick_list) {
    override fun convert(holder: ViewHolder, item: AreaBean.Detail) {
        holder.setText(R.id.tv_name, item.areaName!!)
    }
}
