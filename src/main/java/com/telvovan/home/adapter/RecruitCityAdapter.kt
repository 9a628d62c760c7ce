/*
 * Binds each RecruitDetailBean.City to an item_recruit_city row showing the area, the planned
 * places and the remaining places, plus one action button. The button's label, colours and click
 * target depend on isEnroll. Clicks are not handled here but are forwarded to mOperateListener
 * with an action type and the row position. endJudge then overrides the button when no places
 * remain.
 */
package com.telvovan.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.home.bean.RecruitDetailBean

class RecruitCityAdapter(context: Context, mDatas: MutableList<RecruitDetailBean.City>) : CommonRecyclerAdapter<RecruitDetailBean.City>(context, mDatas, R.layout.item_recruit_city) {
    /**
     * Callback for the action button: type 1 asks to enrol and type 2 asks to cancel. The position
     * is the row's adapter position.
     */
    interface OperateListener{
        fun operate(type:Int,position:Int)
    }
    /**
     * Set by the owner; while it is null, button clicks do nothing.
     */
    var mOperateListener:OperateListener?=null
    override fun convert(holder: CommonRecyclerAdapter.ViewHolder, item: RecruitDetailBean.City) {
        holder.setText(R.id.tv_city_name,item.getAreaName()!!)
        holder.setText(R.id.tv_plan_number,"计划招募${item.getRecruitNum()}人")
        // Remaining places are the plan minus those already recruited, so 10 planned and 7
        // recruited gives 3.
        val extraNum:Int=item.getRecruitNum()!!-item.getHasRecruited()!!
        // Only the remaining number is coloured, through the font tag.
        holder.setText(R.id.tv_extra_number, Html.fromHtml("剩余<font color='#0A92FF'>${extraNum}</font>个名额"))
        val tvOperate=holder.getView<TextView>(R.id.tv_operate)
        when(item.isEnroll()){
            0 -> {
                tvOperate.text = "立即报名"
                tvOperate.setTextColor(Color.WHITE)
                tvOperate.setBackgroundResource(R.drawable.rec_btn_blue4)
                tvOperate.setOnClickListener {
                    // The position is read at click time, not at bind time, so it follows rows
                    // that moved after binding.
                    mOperateListener?.operate(1,holder.adapterPosition)
                }
                // Runs after the enrol setup so that a full city replaces it with the finished
                // state.
                endJudge(extraNum,tvOperate)
            }
            1 -> {
                tvOperate.text = "取消报名"
                tvOperate.setTextColor(Color.WHITE)
                tvOperate.setBackgroundResource(R.drawable.rec_btn_light_blue2)
                tvOperate.setOnClickListener {
                    mOperateListener?.operate(2,holder.adapterPosition)
                }
                endJudge(extraNum,tvOperate)
            }
            2 -> {
                // Called first so the hired text and colours overwrite the finished state; a
                // recycled row's enrol or cancel listener is dropped.
                tvOperate.setOnClickListener(null)
                endJudge(extraNum,tvOperate)
                tvOperate.text = "已录用"
                tvOperate.setTextColor(Color.BLACK)
                tvOperate.setBackgroundResource(R.drawable.rec_btn_gray4)
            }
        }
    }

    // When no places are left, show the finished state and disable the action.
    private fun endJudge(extraNum:Int,tvOperate:TextView){
        if (extraNum==0){
            tvOperate.text = "已结束"
            tvOperate.setTextColor(Color.BLACK)
            tvOperate.setBackgroundResource(R.drawable.rec_btn_gray4)
            // This empty listener replaces any earlier one, so the button does nothing.
            tvOperate.setOnClickListener {

            }
        }
    }
}
