/*
 * Lists video lessons as numbered titles and marks each one through the view's selected state,
 * taken from the item's isSelected flag.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.VideoLessonBean

class VideoCourseAdapter(context: Context, datas: MutableList<VideoLessonBean.X>) :
    CommonRecyclerAdapter<VideoLessonBean.X>(context, datas, R.layout.item_video_lesson) {
    override fun convert(holder: ViewHolder, item: VideoLessonBean.X) {
        val textView = holder.getView(R.id.tv_title) as TextView
        // Numbering starts at 1, so adapterPosition 0 with name Intro shows 1.Intro. A null name
        // appears as the text null through string concatenation.
        textView.text = (holder.adapterPosition + 1).toString() + "." + item.name
        textView.isSelected = item.isSelected
    }
}
