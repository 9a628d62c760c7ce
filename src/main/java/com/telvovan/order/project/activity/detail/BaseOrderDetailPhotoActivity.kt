/*
 * Base order-detail activity that hosts the TakePhoto component and its runtime-permission
 * handling. onCreate, onSaveInstanceState and onActivityResult each forward to the lazily built
 * takePhoto before calling super. Calls made through the takePhoto proxy are checked by invoke().
 * If a permission is still pending, invoke() keeps the request in invokeParam.
 * onRequestPermissionsResult later passes it to PermissionManager. Subclasses read the order id
 * and type from the starting intent, and can override the take* callbacks, which here only print
 * the result.
 */
package com.telvovan.order.project.activity.detail

import android.content.Intent
import android.os.Bundle

import cn.obsarix.common_config.util.logee
import cn.obsarix.common_sdk.takephoto.core.TakePhoto
import cn.obsarix.common_sdk.takephoto.core.TakePhotoImpl
import cn.obsarix.common_sdk.takephoto.model.InvokeParam
import cn.obsarix.common_sdk.takephoto.model.TContextWrap
import cn.obsarix.common_sdk.takephoto.model.TResult
import cn.obsarix.common_sdk.takephoto.permission.InvokeListener
import cn.obsarix.common_sdk.takephoto.permission.PermissionManager
import cn.obsarix.common_sdk.takephoto.permission.TakePhotoInvocationHandler

import com.telvovan.R
import com.telvovan.config.BaseMvpTitleActivity

/**
 * TakePhoto 相册拍照基类
 * 统一处理
 */
abstract class BaseOrderDetailPhotoActivity : BaseMvpTitleActivity(),
    TakePhoto.TakeResultListener,
    InvokeListener {

    /**
     * Backing field for takePhoto; stays null until the getter first runs and is then reused for
     * the activity's lifetime.
     */
    private var takePhotoField: TakePhoto? = null

    /**
     * Set only when a permission check returns WAIT, so the pending call can be handed back to
     * PermissionManager after the user answers.
     */
    private var invokeParam: InvokeParam? = null

    /**订单id*/
    protected val mOrderId by lazy { intent.getIntExtra(EXTRA_ORDER_ID, 0) }

    /**订单类型*/
    protected open val mOrderType by lazy { intent.getStringExtra(EXTRA_ORDER_TYPE) }

    /**
     * Intent extra keys; the id must be put as an Int, otherwise mOrderId reads the default 0.
     */
    companion object {
        val EXTRA_ORDER_ID = "extra_order_id"
        val EXTRA_ORDER_TYPE = "extra_order_type"
    }

    /**
     * takePhoto is built and given the saved state before super.onCreate, so subclass setup
     * already sees the restored instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // invokeParam may still be null here if no call was waiting on a permission.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    val takePhoto: TakePhoto
        get() {
            // The impl is bound through TakePhotoInvocationHandler with this activity, so its
            // calls reach invoke() for a permission check.
            if (takePhotoField == null) {
                takePhotoField = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
            }
            return takePhotoField as TakePhoto
        }

    override fun takeSuccess(result: TResult) {
        logee("takeSuccess：${result.images}")
    }

    override fun takeFail(result: TResult?, msg: String) {
        println("takeFail:$msg")
    }

    override fun takeCancel() {
        println(resources.getString(R.string.msg_operation_canceled))
    }

    /**
     * Returns the checked state to the handler; only WAIT causes the request to be remembered for
     * onRequestPermissionsResult.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(
            TContextWrap.of(this), invokeParam.method
        )
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun setTitleResId(): Int {
        return R.string.order_detail
    }
}
