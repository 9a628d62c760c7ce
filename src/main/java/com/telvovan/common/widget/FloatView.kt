/*
 * Shows a draggable floating badge in a system overlay window that displays the app version and
 * whether the base URL is the one labelled 线上 or a test one, and lets the user switch
 * environments. createView must run first: it inflates the badge, sets up the shared WindowManager
 * and layout params, and attaches the touch and click listeners that the other methods rely on. A
 * short tap opens a confirmation dialog that rewrites the UrlConstainer URLs, refreshes the badge
 * and logs in again. A drag moves the window instead. The delete icon opens a menu whose exit
 * entry removes the window through dismiss.
 */
package com.telvovan.common.widget

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.SystemClock
import android.text.Html
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import cn.obsarix.common_config.util.PackageUtil

import com.telvovan.R
import com.telvovan.common.helper.UserManageHelper
import com.telvovan.common.http.UrlConstainer

/**
 * <p>悬浮窗</p>
 */
@SuppressLint("StaticFieldLeak")
object FloatView: View.OnTouchListener {

    /**
     * The inflated badge root, held from createView until dismiss clears it; the nullable child
     * views and every badge update go through it.
     */
    private var mView: View? = null
    /**
     * Assigned only in createView, so dismiss and onTouch must not run before it.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var layoutParams: WindowManager.LayoutParams
    private var isShowing = false
    private var tvState: TextView? = null
    private var tvVersion: TextView? = null
    private var ivDel: ImageView? = null
    /**
     * True while the switch dialog is open; the badge is disabled during that time so repeated
     * taps cannot stack dialogs.
     */
    private var isDialogShow = false

    fun createView(context: Context) {
        // Guards against adding a second overlay window while one is attached.
        if (isShowing){
            return
        }
        
        mView = View.inflate(context, R.layout.view_float, null)
        // The posted block runs once the view is attached, which happens later in this call at
        // addView, so the child lookups in initView find a laid-out view.
        mView?.post {
            initView(context)
            UserManageHelper.requestOverlayPermission()
        }
        windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.gravity = Gravity.LEFT or Gravity.TOP
        // Not focusable and not touch-modal, so touches outside the badge and key input still
        // reach the app beneath it.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.x = 100
        layoutParams.y = 100
        // Adding a window of these overlay types needs the overlay permission on current Android
        // versions.
        windowManager.addView(mView, layoutParams)

        mView?.setOnTouchListener(this)

        mView?.setOnClickListener{
            exchangeEnvironment()
        }
        isShowing = true
    }

    fun initView(context: Context) {
        tvState = mView?.findViewById(R.id.tv_state)
        tvVersion = mView?.findViewById(R.id.tv_version)
        ivDel = mView?.findViewById(R.id.iv_del)
        // The delete icon opens the menu rather than closing the badge directly.
        ivDel?.setOnClickListener {
            showPopMenu(context)
        }
        tvVersion?.text= PackageUtil.getCurrentVersionName(context)
        updateView()
    }

  private  var mPopupMenu: PopupMenu? = null
    /**
     * Each call builds a new PopupMenu anchored to the badge and replaces the earlier reference.
     */
    fun showPopMenu(context: Context) {
        mPopupMenu = PopupMenu(context, mView)
        mPopupMenu?.menuInflater?.inflate(R.menu.menu_flow, mPopupMenu!!.menu)
        mPopupMenu?.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.check_update -> {
                    //检查更新
                    pgyCheckVersion()
                }
                R.id.exit -> {
                    //退出应用
                    dismiss()
                    isShowing = true
                }
            }
            true
        }
        mPopupMenu?.show()
    }

    fun pgyCheckVersion() {
    }

    /**
     * The badge is green with 线上 only when appBaseUrl exactly equals that one base URL; any other
     * value, including a trailing-slash difference, shows yellow and 测试.
     */
    fun updateView() {
        when (UrlConstainer.appBaseUrl) {
            "https://api.example/" -> {
                tvState?.text = "线上"
                mView?.background = mView?.context?.resources?.getDrawable(R.drawable.shape_circle_green)
            }
            else -> {
                tvState?.text = "测试"
                mView?.background = mView?.context?.resources?.getDrawable(R.drawable.shape_circle_yellow)
            }
        }
    }

    /**
     * Returns the label used in the dialog text; in the non-线上 case it also paints the badge
     * yellow and sets appBaseUrl to the test API URL.
     */
    private fun checkEnvironment(): String {
        return when (UrlConstainer.appBaseUrl) {
            "https://api.example/" -> {
                "线上"
            }
            else -> {
                mView?.background = mView?.context?.resources?.getDrawable(R.drawable.shape_circle_yellow)
                 UrlConstainer.appBaseUrl = "http://api-test.example/"
                "测试"
            }
        }
    }

    fun reLogin(){
        UserManageHelper.reLogin()
    }

    fun dismiss() {
        if (!isShowing){
            return
        }
        if (mView != null) {
            // removeViewImmediate detaches synchronously, so mView can be nulled and createView
            // can attach a fresh badge straight after.
            windowManager.removeViewImmediate(mView)
            isShowing = false
            mView = null
        }
    }

    fun exchangeEnvironment() {

        // The dialog is built from PackageUtil.currentActivity because an AlertDialog needs an
        // activity context, not the application context stored by the window code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AlertDialog.Builder(PackageUtil.currentActivity as Context).setMessage(Html.fromHtml("当前处于<font color='#ff0000'>${checkEnvironment()}</font>环境，您确定要切换吗？"))
                    .setPositiveButton("确定") { dialogInterface, i ->
                        UrlConstainer.appBaseUrl = when (UrlConstainer.appBaseUrl) {
                            "https://api.example/" -> {
                                UrlConstainer.h5Url = "https://h5-test.example/"
                                UrlConstainer.h5AppUrl = "https://app-test.example/"
                                UrlConstainer.uploadTokenUrl = "http://api-test.example/"
                                UrlConstainer.weexUrl = "http://weex.example/"
                                "http://api-test.example/"
                            }
                            else -> {
                                UrlConstainer.h5Url = "https://h5.example/"
                                UrlConstainer.h5AppUrl = "https://app.example/"
                                UrlConstainer.uploadTokenUrl = "https://api.example/"
                                UrlConstainer.weexUrl = "http://weex.example/"
                                "https://api.example/"
                            }
                        }
                        // The badge is refreshed and a new login is started after the URLs change.
                        updateView()
                        reLogin()
                    }
                    .setNegativeButton("取消", null)
                    .setOnDismissListener {
                        isDialogShow = false
                        mView?.isEnabled = !isDialogShow
                    }
                    .show()
        }
        isDialogShow = true
        mView?.isEnabled = !isDialogShow
    }

    /**
     * Raw screen coordinates of the last touch event, used to compute each move delta.
     */
    private var x = 0
    private var y = 0
    private var downTimeMillis: Long = 0

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            // Returning false keeps the event flowing to the view's own handling, so a quick tap
            // still fires the click listener.
            MotionEvent.ACTION_DOWN -> {
                downTimeMillis = SystemClock.uptimeMillis()
                x = event.rawX.toInt()
                y = event.rawY.toInt()
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX.toInt()
                val newY = event.rawY.toInt()
                // Each move shifts the window by the finger's change since the last event; a move
                // from (300, 500) to (320, 490) adds 20 to layoutParams.x and subtracts 10 from
                // layoutParams.y.
                val movedX = newX - x
                val movedY = newY - y
                x = newX
                y = newY
                layoutParams.x += movedX
                layoutParams.y += movedY
                windowManager.updateViewLayout(view, layoutParams)

                return false
            }
            MotionEvent.ACTION_UP -> {
                // a press held longer than 150 ms is treated as a drag and consumes the click
                return if (SystemClock.uptimeMillis() - downTimeMillis > 150) {
                    true
                } else {
                    false
                }
            }
        }
        return false
    }
}
