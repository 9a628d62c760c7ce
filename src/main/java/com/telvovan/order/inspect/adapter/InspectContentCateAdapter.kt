/*
 * Binds each inspection content item into a read-only row that shows its content, its reference
 * standard, the qualified and rectification answers, the suggestion and images parsed from the
 * item's img string. The pass, rectification and suggestion rows and the picture block each appear
 * only when the order is finished and that item's own flag is not 0. With an unfinished order, all
 * four are hidden whatever the flags say.
 */
package com.telvovan.order.inspect.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.telvovan.R
import com.telvovan.common.util.DataParseUtil
import com.telvovan.common.widget.ImageShowView
import com.telvovan.order.inspect.bean.InspectOrderDetailBean

///**
// * describe: 检查项子列表适配器
// */
class InspectContentCateAdapter(context: Context, mDatas: List<InspectOrderDetailBean.Detail.Content>, isFinish: Boolean) : CommonRecyclerAdapter<InspectOrderDetailBean.Detail.Content>(context, mDatas, R.layout.item_inspect_content_cate) {

    /**
     * Set once from the constructor and never reassigned here, so a change in finished state needs
     * a new adapter instance.
     */
    private var mIsFinish = isFinish

    override fun convert(holder: ViewHolder, item: InspectOrderDetailBean.Detail.Content) {

        val tvCheckContent = holder.getView<TextView>(R.id.tv_check_content)
        val tvCheckStand = holder.getView<TextView>(R.id.tv_check_stand)
        val tvPass = holder.getView<TextView>(R.id.tv_pass)
        val tvChange = holder.getView<TextView>(R.id.tv_change)
        val llPic = holder.getView<LinearLayout>(R.id.ll_pic)
        val tvSuggestion = holder.getView<TextView>(R.id.tv_suggestion)
        val tvCheckPic = holder.getView<TextView>(R.id.tv_check_pic)
        val isvCheck = holder.getView<ImageShowView>(R.id.isv_check)

        tvCheckContent.text = item.inspectionContent.toString()
        tvCheckStand.text = "参考标准：${item.standard}"
        // Only a qualified value of exactly 1 reads as yes (是). Null and any other value, such as
        // 0 or 2, all read as no (否).
        tvPass.text = if (item.qualified == null) {
            "是否合格：否"
        } else {
            "是否合格：" + if (item.qualified == 1) {
                "是"
            } else {
                "否"
            }
        }
        // Works the same way as the qualified label: only a rectification value of 1 reads as yes.
        tvChange.text = if (item.rectification == null) {
            "是否整改：否"
        } else {
            "是否整改：" + if (item.rectification == 1) {
                "是"
            } else {
                "否"
            }
        }
        tvSuggestion.text = "整改意见：${item.suggest}"

        // The same parsed list feeds both the image view and the label, so an empty list gives the
        // "none" (无) label text.
        val list = DataParseUtil.parseImg(item.img)
        isvCheck.setData(list)
        tvCheckPic.text = if (list.isEmpty()) {
            "检查图片：无"
        } else {
            "检查图片："
        }

        // Only a flag of exactly 0 hides the row by itself. For example, isQualified = 1 with
        // mIsFinish false still gives GONE, and isQualified = 1 with mIsFinish true gives VISIBLE.
        tvPass.visibility = if (item.isQualified == 0 || !mIsFinish) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tvChange.visibility = if (item.isRectification == 0 || !mIsFinish) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tvSuggestion.visibility = if (item.isSuggest == 0 || !mIsFinish) {
            View.GONE
        } else {
            View.VISIBLE
        }
        llPic.visibility = if (item.isImg == 0 || !mIsFinish) {
            View.GONE
        } else {
            View.VISIBLE
        }

    }
}
