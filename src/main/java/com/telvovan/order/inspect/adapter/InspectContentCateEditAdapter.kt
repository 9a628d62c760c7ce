/*
 * Binds each inspection content item as an editable form that writes every change straight back
 * into the bound Content object. The radio groups set qualified and rectification to 1 or 0, and
 * the suggestion box stores its trimmed text in suggest. Deleting an image empties img. Adding an
 * image asks the hosting InspectOrderDetailActivity to open the gallery, passing the outer row
 * index and this row's index so the result can be routed to the right item. Each bind first
 * detaches the listeners and subscription left by the previous bind, then loads the item's values,
 * then attaches new ones. Without that order, a recycled view could write into the wrong item.
 */
package com.telvovan.order.inspect.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import cn.obsarix.common_ui.adapter.CommonRecyclerAdapter

import com.jakewharton.rxbinding2.widget.RxTextView
import com.telvovan.R
import com.telvovan.order.inspect.activity.InspectOrderDetailActivity
import com.telvovan.order.inspect.bean.InspectOrderDetailBean
import com.telvovan.order.project.adapter.AddImageAdapter
import io.reactivex.disposables.Disposable

import java.util.ArrayList

///**
// * describe: 检查项编辑子列表适配器
// */
class InspectContentCateEditAdapter(context: Context, mDatas: List<InspectOrderDetailBean.Detail.Content>, parentPositon: Int) : CommonRecyclerAdapter<InspectOrderDetailBean.Detail.Content>(context, mDatas, R.layout.item_inspect_content_cate_edit) {

    /**
     * This is the index of the parent category row in the outer list, taken when the outer adapter
     * bound that row. It is only forwarded to openGallery.
     */
    private var mParentPositon = parentPositon

    @SuppressLint("CheckResult")
    override fun convert(holder: ViewHolder, item: InspectOrderDetailBean.Detail.Content) {

        val tvEditCheckContent = holder.getView<TextView>(R.id.tv_edit_check_content)
        val tvEditCheckStand = holder.getView<TextView>(R.id.tv_edit_check_stand)
        val rlEditQualify = holder.getView<ViewGroup>(R.id.rl_edit_qualify)
        val rlEditChange = holder.getView<ViewGroup>(R.id.rl_edit_change)
        val llEditCheckPic = holder.getView<ViewGroup>(R.id.ll_edit_check_pic)
        val llEditSuggest = holder.getView<ViewGroup>(R.id.ll_edit_suggest)

        val rgEditQualify = holder.getView<RadioGroup>(R.id.rg_edit_qualify)
        val rgEditChange = holder.getView<RadioGroup>(R.id.rg_edit_change)
        val tvEditCurrentNumber = holder.getView<TextView>(R.id.tv_edit_current_number)
        val etEditSuggest = holder.getView<EditText>(R.id.et_edit_suggest)

        val rvEditCheckPic = holder.getView<RecyclerView>(R.id.rv_edit_check_pic)

        // Unlike the read-only adapter, visibility here depends only on the item's own flags, not
        // on whether the order is finished.
        rlEditQualify.visibility = if (item.isQualified == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }

        rlEditChange.visibility = if (item.isRectification == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }

        llEditCheckPic.visibility = if (item.isImg == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }

        llEditSuggest.visibility = if (item.isSuggest == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }


        // The groups show the item's choice; the previous bind's listeners are dropped first so
        // they do not write it into another item.
        rgEditQualify.setOnCheckedChangeListener(null)
        rgEditChange.setOnCheckedChangeListener(null)
        // Any value other than 1, including null, checks the "no" button. Because the listener is
        // attached only afterwards, a null value stays null until the user picks an option.
        rgEditQualify.check(if (item.qualified == 1) R.id.rb_edit_qualify_yes else R.id.rb_edit_qualify_no)
        rgEditChange.check(if (item.rectification == 1) R.id.rb_edit_change_yes else R.id.rb_edit_change_no)

        // The checked id maps to 1 for the "yes" button and to 0 for anything else.
        rgEditQualify.setOnCheckedChangeListener { _, checkedId ->
            item.qualified = when (checkedId) {
                R.id.rb_edit_qualify_yes -> 1
                else -> 0
            }
        }

        rgEditChange.setOnCheckedChangeListener { _, checkedId ->
            item.rectification = when (checkedId) {
                R.id.rb_edit_change_yes -> 1
                else -> 0
            }
        }


        // The previous bind's subscription, kept on the view, is disposed so it writes no more into
        // its item. This must run before subscribing. textChanges emits the current text at once, so
        // the first emission carries the stored suggestion rather than text left in a recycled view.
        (etEditSuggest.tag as? Disposable)?.dispose()
        etEditSuggest.setText(item.suggest.toString())
        //输入文字监听
        etEditSuggest.tag = RxTextView.textChanges(etEditSuggest)
                .subscribe {
                    // The counter shows the raw text length, but the stored value is trimmed. For
                    // example, " ab " shows 4/100 while suggest becomes "ab".
                    tvEditCurrentNumber.text = "（${it.length}/100字）"
                    item.suggest = it.toString().trim()
                }

        //检查内容
        tvEditCheckContent.text = item.inspectionContent.toString()
        //参考标准
        tvEditCheckStand.text = "参考标准：${item.standard}"

        //图片添加列表
        rvEditCheckPic.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        // A fresh list is built on each bind, holding at most one path, because img is a single
        // string.
        val extraImgPaths = ArrayList<String>()//图片列表
        extraImgPaths.clear()
        if (!TextUtils.isEmpty(item.img)) extraImgPaths.add(item.img!!)

        val adapter = AddImageAdapter(mContext, extraImgPaths)
        rvEditCheckPic.adapter = adapter

        adapter.setOnItemClickListener(object : AddImageAdapter.OnItemClickListener {
            override fun add() {
                val activity = mContext as InspectOrderDetailActivity
                // The count passed is the number of image slots left: 1 - 0 = 1 with no image, and
                // 1 - 1 = 0 once one is set. adapterPosition is read at click time. The cast
                // throws if the context is not InspectOrderDetailActivity.
                activity.openGallery("editContent", 1 - extraImgPaths.size, mParentPositon, holder.adapterPosition)
            }

            override fun delete(count: Int) {
                // Clearing img here is what makes the next bind, and anything that reads the item,
                // see no image.
                item.img = ""
                extraImgPaths.clear()

            }
        })

    }


}
