/*
 * Binds an earned certificate row: the result of TimeUtil.parseTimeStr on createTime with the
 * yyyy-MM-dd pattern followed by 获取, then the name, then the icon loaded through GlideUtil.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.tool.bean.GainCertificationBean

class GainCertificationItemsAdapter(context: Context, datas: List<GainCertificationBean.ProjectCert>) :
    CommonRecyclerAdapter<GainCertificationBean.ProjectCert>(context, datas, R.layout.item_gain_certification_item) {
    override fun convert(holder: ViewHolder, item: GainCertificationBean.ProjectCert) {
        // 获取时间
        val time = TimeUtil.parseTimeStr(item.createTime!!, "yyyy-MM-dd")
        holder.setText(R.id.tv_time, time + "获取")
        holder.setText(R.id.txName, item.name!!)
        GlideUtil.load(mContext, item.icon, holder.getView(R.id.iv_icon) as ImageView)
    }

}
