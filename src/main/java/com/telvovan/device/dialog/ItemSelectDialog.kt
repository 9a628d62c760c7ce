/*
 * Shows a dialog anchored to the bottom of the screen with a title, a wheel of string items, and
 * cancel and confirm buttons, then reports the chosen item to a listener. createDialog copies the
 * items, builds the dialog and wires the views, so it must run before show. The wheel's selection
 * callback keeps currentPosition up to date. Confirm looks up the item at that index, passes it
 * and the index to mItemClickListener when one is set, and then closes the dialog.
 */
package com.telvovan.device.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.obsarix.common_ui.dialog.AlertDialog

import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import com.telvovan.R
import com.telvovan.common.util.ResourceUtil

class ItemSelectDialog {

    /**
     * A private copy that each createDialog clears and refills, so later edits to the caller's
     * list do not reach the wheel.
     */
    private val itemNames = mutableListOf<String>()

    interface ItemClickListener {
        fun onClick(content:String, position:Int)
    }

    var mItemClickListener: ItemClickListener? = null
    private lateinit var dialog: AlertDialog
    private var mCenterTitle:String = ""
    private lateinit var mContext: Context
    /**
     * Starts at 0, so confirming before the wheel reports any selection picks the first item.
     */
    private var currentPosition = 0

    /**
     * dialog and mContext are lateinit, so calling show before this throws
     * UninitializedPropertyAccessException; returning this lets the caller chain show().
     */
    fun createDialog(context: Context,centerTitle:String,itemDatas:List<String>):ItemSelectDialog{
        this.mCenterTitle = centerTitle
        this.mContext = context
        this.itemNames.clear()
        this.itemNames.addAll(itemDatas)
        dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_item_select)
                .fromBottom(true).create()
        initView()

        return this
    }

    private fun initView(){
        // Each lookup result is used through a safe call, so a null view just has its setup
        // skipped.
        val mWhellyView = dialog.getView<WheelView<String>>(R.id.wheelview)
        val tvCancel = dialog.getView<TextView>(R.id.tv_cancel)
        val tvCenterTitle = dialog.getView<TextView>(R.id.tv_center_title)
        val tvConfirm = dialog.getView<TextView>(R.id.tv_confirm)
        tvCenterTitle?.text = mCenterTitle
        mWhellyView?.apply {
            skin = WheelView.Skin.Holo
            wheelAdapter = ArrayWheelAdapter(mContext)
        }
        mWhellyView?.style = WheelView.WheelViewStyle().apply {
            holoBorderColor = ResourceUtil.getColor(R.color.textDivider)
            selectedTextColor = ResourceUtil.getColor(R.color.textBlack)
            selectedTextZoom = 1.2f
        }
        mWhellyView?.setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener<String> {
            override fun onItemSelected(position: Int, o: String?) {
                currentPosition = position
            }
        })

        // When the list is empty the wheel is hidden and never gets data, so getOrNull on confirm
        // returns null and the listener is not called.
        if (itemNames.isEmpty()) {
            mWhellyView?.visibility = View.GONE
        } else {
            mWhellyView?.visibility = View.VISIBLE
            mWhellyView?.setWheelData(itemNames)
        }

        tvCancel?.setOnClickListener {
            dialog.dismiss()
        }

        tvConfirm?.setOnClickListener {
            // With an empty list there is nothing to report
            itemNames.getOrNull(currentPosition)?.let {
                mItemClickListener?.onClick(it,currentPosition)
            }
            dialog.dismiss()
        }
    }

    fun show(){
        dialog.show()
    }
}
