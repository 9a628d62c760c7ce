/*
 * Binds each audit-failure record to one row. The row shows the failure reason, the images parsed
 * from attachedImg, and the remark or a "none" placeholder.
 */
package com.telvovan.order.project.adapter

import android.content.Context
import android.text.TextUtils

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.DataParseUtil
import com.telvovan.common.widget.ImageShowView
import com.telvovan.order.project.bean.OrderDetailBean

class AddInfoHistoryImgAdapter(
    context: Context,
    mDatas: List<OrderDetailBean.AuditFail>
) : CommonRecyclerAdapter<OrderDetailBean.AuditFail>(
    context,
    mDatas, R.layout.item_order_audit_fail
) {

    override fun convert(holder: ViewHolder, item: OrderDetailBean.AuditFail) {
        // The !! makes a null auditFailCause throw instead of showing "null".
        holder.setText(
            R.id.tv_add_info_history_desc,
            "审核未通过的原因：${item.auditFailCause!!}"
        )
        holder.getView<ImageShowView>(R.id.isv_add_info_history_img)
            .setData(DataParseUtil.parseImg(item.attachedImg))
        // isEmpty is true for both null and "", so either shows the placeholder, and !! below only
        // runs on a non-null value.
        if (TextUtils.isEmpty(item.attachedRemark)) {
            holder.setText(R.id.tv_add_info_history_remark, "备注：无")
        } else {
            holder.setText(R.id.tv_add_info_history_remark, "备注：${item.attachedRemark!!}")
        }
    }
}
