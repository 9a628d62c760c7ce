/*
 * Binds each RecruitBean to an item_home_project row: its name, the city, recruit and enrolled
 * counts, an urgent badge and an icon loaded through GlideUtil.
 */
package com.telvovan.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.home.bean.RecruitBean

class RecruitAdapter(context: Context, mDatas: MutableList<RecruitBean>) : CommonRecyclerAdapter<RecruitBean>(context, mDatas, R.layout.item_home_project) {
    override fun convert(holder: CommonRecyclerAdapter.ViewHolder, item: RecruitBean) {
        holder.setText(R.id.tv_name,item.getProjectName()!!)
        // Each count is shown as the number followed by 个, so a city count of 3 reads 3个.
        holder.setText(R.id.tv_city_number,"${item.getCityNum()}个")
        holder.setText(R.id.tv_recruit_number,"${item.getRecruitNum()}个")
        holder.setText(R.id.tv_exist_number,"${item.getEnrollNum()}个")
        val ivUrgent = holder.getView<ImageView>(R.id.iv_project_state)
        val ivIcon = holder.getView<ImageView>(R.id.iv_project_icon)
        // Only an isUrgent value of 1 shows the badge. Both branches set visibility, so a recycled
        // row never keeps a stale badge.
        ivUrgent.visibility=if (item.isUrgent()==1) View.VISIBLE else View.GONE
        GlideUtil.load(mContext,item.getIcon(),ivIcon)
    }
}
