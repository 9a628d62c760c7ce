/*
 * Binds each message in MsgListBean.X into an item_msg_list row showing push time, title, content
 * and an unread dot. Each row's SlidingMenu click and its delete button forward the row's position
 * to mOperateListener. The adapter also implements SlideInterface: holdOpenMenu stores the menu
 * reported as open, and closeOpenMenu later closes it if it is still open.
 */
package com.telvovan.my.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.adapter.SlideInterface
import com.telvovan.common.util.TimeUtil
import com.telvovan.common.widget.SlidingMenu
import com.telvovan.my.bean.MsgListBean

class MsgListAdapter(context: Context, mDatas: List<MsgListBean.X>) :
        CommonRecyclerAdapter<MsgListBean.X>(context, mDatas, R.layout.item_msg_list),SlideInterface {

    //记录打开的slideMenu
    private var mOpenMenu:SlidingMenu?=null

    override fun convert(holder: ViewHolder, item: MsgListBean.X) {

        // The !! throws if pushTime is null. The pattern uses "a" for the AM/PM marker with
        // 12-hour "hh".
        holder.setText(R.id.tv_date, TimeUtil.parseTimeStr(item.pushTime!!,"yyyy年MM月dd日 a hh:mm:ss "))
        holder.setText(R.id.tv_type_name, item.title!!)
        // Only is_read == 0 shows the dot, and any other value hides it. Both branches are needed
        // because recycled rows keep their old visibility.
        if(item.is_read==0)
            holder.getView<ImageView>(R.id.iv_read_tip).visibility=View.VISIBLE
        else
            holder.getView<ImageView>(R.id.iv_read_tip).visibility=View.GONE
        holder.setText(R.id.tv_status, item.content!!)

        var slideMenu=holder.getView<SlidingMenu>(R.id.slide_menu)
        slideMenu.setMCustomOnClickListener(object :SlidingMenu.CustomOnClickListener{
            override fun onClick() {

                 // adapterPosition is read at click time, not bind time, so it reflects later
                 // inserts and removals. It is RecyclerView.NO_POSITION (-1) if the holder has
                 // been detached.
                 mOperateListener?.onItemClick(holder.adapterPosition)
            }

        })

        holder.getView<LinearLayout>(R.id.ll_del).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mOperateListener?.delete(holder.adapterPosition)
            }
        })

    }

    /**
     * While this is null, row and delete clicks do nothing.
     */
    var mOperateListener: OperateListener?=null

    interface OperateListener {


        fun delete(position: Int)

        fun onItemClick(position: Int)
    }

    override fun holdOpenMenu(slidingMenu: SlidingMenu) {
        mOpenMenu=slidingMenu
    }

    override fun closeOpenMenu() {
        // The stored reference is kept after closing, so a repeated call finds isOpen false and
        // does nothing.
        if (mOpenMenu != null && mOpenMenu!!.isOpen) {
            mOpenMenu!!.closeMenu()
        }
    }
}
