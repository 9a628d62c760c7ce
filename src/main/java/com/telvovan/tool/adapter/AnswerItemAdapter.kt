/*
 * Shows each answer option of a question as a row with a letter badge and the option text, and
 * scrolls long text as a marquee.
 */
package com.telvovan.tool.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.tool.bean.PaPerBean

/**
 *
 * Description : 答案列表适配器
 */
class AnswerItemAdapter(context: Context,datas:List<PaPerBean.Paper.Option>, mLayoutId: Int):
    CommonRecyclerAdapter<PaPerBean.Paper.Option>(context,datas,R.layout.item_answer_item){
    /**
     * Rows are recycled, so the badge's selected state is reset from item.select on every bind.
     * The name must be non-null, or the !! assertion throws.
     */
    override fun convert(holder: ViewHolder, item: PaPerBean.Paper.Option) {
        val tvSel = holder.getView(R.id.tv_selection_flag) as TextView
        tvSel.isSelected = item.select
        tvSel.text = getSelctFlag(holder.adapterPosition)

        val tv = holder.getView(R.id.tv_answer_selection) as TextView
        holder.setText(R.id.tv_answer_selection,item.name!!)
        setTextMarquee(tv)
    }

    /**
     * Positions 0 to 7 map to A to H. Any other position yields an empty string, including -1 when
     * the holder is detached.
     */
    private fun getSelctFlag(adapterPosition: Int?): String {
        when(adapterPosition){
            0 ->
                return "A"
            1 ->
                return "B"
            2 ->
                return "C"
            3 ->
                return "D"
            4 ->
                return "E"
            5 ->
                return "F"
            6 ->
                return "G"
            7 ->
                return "H"
        }
        return ""
    }

    /**
     * A marquee only scrolls on a single-line TextView that is selected and focusable, so these
     * settings work together. Null input is ignored.
     */
    fun setTextMarquee(textView:TextView?) {
        if (textView == null) {
            return
        }
        //开启单行
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE//设置此属性可以让textview滚动
        textView.isSingleLine = true//设置此属性可以让textview填充的是一行，使宽度增长
        textView.isSelected = true//设置跑马灯获得焦点
        textView.isFocusable = true
        textView.isFocusableInTouchMode = true//上面两个属性是用来使当前的textView获得焦点的。保证跑马灯是起作用的！

    }
}
