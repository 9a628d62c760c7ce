/*
 * Binds each certification project to a row, loading its icon into iv_icon through GlideUtil and
 * showing its name, which must be non-null because of the !! assertion.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.CertificationItemBean

class CertificationItemsAdapter(context: Context,datas:List<CertificationItemBean.Project>, mLayoutId: Int):
    CommonRecyclerAdapter<CertificationItemBean.Project>(context,datas,R.layout.item_certification_item){
    override fun convert(holder: ViewHolder, item: CertificationItemBean.Project) {
        GlideUtil.load(mContext,item.icon,holder.getView(R.id.iv_icon) as ImageView)
        holder.setText(R.id.txName,item.name!!)
    }

}
