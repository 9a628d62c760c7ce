/*
 * Shows payment choices as rows with an icon loaded through GlideUtil, a name and a select marker.
 * The marker's selected state mirrors PaySelectBean.isSelect, so changing the choice means
 * updating the beans and rebinding.
 */
package com.telvovan.my.adapter

import android.content.Context
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.my.bean.PaySelectBean

class PaySelectAdapter(context: Context, mDatas: MutableList<PaySelectBean>) : CommonRecyclerAdapter<PaySelectBean>(context, mDatas, R.layout.item_pay_select) {
    override fun convert(holder: ViewHolder, item: PaySelectBean) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        GlideUtil.load(mContext, item.icon, ivIcon)
        holder.setText(R.id.tv_name, item.name)
        // The selected state drives the marker's look, for example through a selector drawable.
        ivSelect.isSelected = item.isSelect

    }
}
