/*
 * Binds one enrollment per row: project name, icon loaded by GlideUtil, a status label, and an
 * action button chosen by enrollStatus, plus the formatted apply time. Statuses 0 and 2 show the
 * button, which leads to the training page or the online exam. Statuses 1 and 3 hide it.
 */
package com.telvovan.my.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.my.bean.EnlistBean
import com.telvovan.tool.activity.train.OnlineExamActivity

class EnlistAdapter(context: Context, mDatas: List<EnlistBean.Enroll>): CommonRecyclerAdapter<EnlistBean.Enroll>(context, mDatas, R.layout.item_enlist) {
    override fun convert(holder: CommonRecyclerAdapter.ViewHolder, item: EnlistBean.Enroll) {
        holder.setText(R.id.tv_title, item.projectName!!)
        GlideUtil.load(mContext, item.icon, holder.getView<ImageView>(R.id.iv_icon))
        val tvMenu = holder.getView<TextView>(R.id.tv_operate)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        // No branch matches any other status, so the status text, button text and visibility stay
        // as the view already holds them.
        when (item.enrollStatus) {
            3 -> {
                tvStatus.text = "待遴选"
                tvMenu.visibility = View.GONE
            }
            1 -> {
                tvStatus.text = "已录取"
                tvMenu.visibility = View.GONE
            }
            0 -> {
                tvStatus.text = "待培训"
                tvMenu.text = "去培训"
                tvMenu.visibility = View.VISIBLE
                // projectId is joined into the JSON as raw text. For example, 12 gives
                // {"projectId":12}, and a null gives {"projectId":null}.
                tvMenu.setOnClickListener { WeexUtil.startWeexPage(mContext, WeexUtil.projectTrain, "{\"projectId\":"+item.projectId+"}") }
            }
            2 -> {
                tvStatus.text = "待考试"
                tvMenu.text = "去考试"
                // projectId is asserted non-null only when the button is tapped, not when the row
                // is bound.
                tvMenu.setOnClickListener { OnlineExamActivity.start(mContext, item.projectId!!) }
                tvMenu.visibility = View.VISIBLE
            }
        }

        // createTime is asserted non-null for every status, so a missing value throws while
        // binding.
        holder.setText(R.id.tv_apply_time, "报名时间：${TimeUtil.parseTimeStr(item.createTime!!,"yyyy-MM-dd HH:mm:ss")}")
    }
}
