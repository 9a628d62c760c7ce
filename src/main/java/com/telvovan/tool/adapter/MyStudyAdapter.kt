/*
 * Binds each study record to a row with an image loaded through GlideUtil, its title, and a
 * progress bar showing how much of the record's duration has been reached.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.ImageView

import cn.obsarix.common_config.util.GlideUtil
import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.widget.HorizonProgressBar
import com.telvovan.tool.bean.StudyBean

class MyStudyAdapter(context: Context,datas:List<StudyBean.Record>) : CommonRecyclerAdapter<StudyBean.Record>(context,datas,
    R.layout.item_my_study) {

    override fun convert(holder: ViewHolder, item: StudyBean.Record) {
        val view  = holder.getView(R.id.iv_image) as ImageView
        GlideUtil.load(mContext,item.img,view)
        holder.setText(R.id.tv_title,item.title!!)
        val progress = holder.getView(R.id.pbb) as HorizonProgressBar
        progress.setMax(100f)
        // Progress is longTime over durationTime as a percentage, and the leading 1f makes the
        // division Float rather than Long: 30 of 120 gives 0.25 × 100 = 25 of the max 100.
        progress.setCurrent(1f*item.longTime!!.toLong()/item.durationTime!!.toLong()*100)
    }
}
