/*
 * Shows a bank order list rendered by Weex in a portrait-only screen, with an error panel and a
 * reload control. initData builds a WXSDKInstance that loads a JS bundle from a fixed address
 * asynchronously. The instance reports back through the IWXRenderListener callbacks, which put the
 * produced view into fl_container and show or hide fl_error. The activity forwards its lifecycle
 * events and activity results to whichever instance is current, so mWXSDKInstance is the state
 * every method shares.
 */
package com.telvovan.order.weex

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View

import cn.obsarix.common_config.mvp.BaseMvpActivity

import com.taobao.weex.IWXRenderListener
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.WXRenderStrategy
import com.telvovan.R
import com.telvovan.common.bean.H5BaseBean
import com.telvovan.common.util.logWeex
import com.telvovan.device.bean.SettleAccountListBean
import kotlinx.android.synthetic.main.activity_security.*

class SecurityActivity : BaseMvpActivity(), IWXRenderListener {

    private var mH5BaseBean: H5BaseBean<SettleAccountListBean.X>? = null

    // Null until initWxSdk runs and replaced on each reload, so the ?. calls below reach only the
    // newest instance.
    private var mWXSDKInstance: WXSDKInstance? = null
    private val mBundUrl = "https://203.0.113.63:8081/dist/bankOrderList.js"
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SecurityActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun setContentView(): Int {
        return R.layout.activity_security
    }


    override fun initData() {
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        initListener()

        initWxSdk()
    }

    private fun initListener() {
        tv_reload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The old instance must be destroyed before mWXSDKInstance is overwritten, since
                // nothing else keeps a reference to it afterwards.
                mWXSDKInstance?.destroy()
                initWxSdk()
            }
        })
    }

    private fun initWxSdk() {
        mWXSDKInstance = WXSDKInstance(this)
        mWXSDKInstance?.registerRenderListener(this)
        // Rendering is asynchronous: the outcome arrives later through onViewCreated and
        // onRenderSuccess, or through onException.
        mWXSDKInstance?.renderByUrl(
            "orderList",
            mBundUrl, null, null, WXRenderStrategy.APPEND_ASYNC
        )
    }

    override fun onRefreshSuccess(
        instance: WXSDKInstance?,
        width: Int,
        height: Int
    ) {
        logWeex("onRefreshSuccess")
    }

    override fun onException(
        instance: WXSDKInstance?,
        errCode: String?,
        msg: String?
    ) {
        logWeex("onException errCode:$errCode msg:$msg")
        // The panel stays visible until a later onRenderSuccess hides it, for example after a
        // successful reload.
        fl_error.visibility = View.VISIBLE
    }

    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        logWeex("onViewCreated:$view")
        // The page enters the layout only here: the root view from Weex is appended to
        // fl_container.
        fl_container.addView(view)
    }

    override fun onRenderSuccess(
        instance: WXSDKInstance?,
        width: Int,
        height: Int
    ) {
        logWeex("onRenderSuccess")
        fl_error.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        mWXSDKInstance?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mWXSDKInstance?.rootComponent
        mWXSDKInstance?.onActivityPause()
    }

    override fun onStop() {
        super.onStop()
        mWXSDKInstance?.onActivityStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mWXSDKInstance?.onActivityDestroy()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        mWXSDKInstance?.onActivityResult(requestCode, resultCode, data)
    }
}
