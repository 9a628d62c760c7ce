/*
 * Gives a title activity a TakePhoto whose pick calls go through invoke() first. Calls that need a
 * permission wait there until onRequestPermissionsResult hands the stored call back to
 * PermissionManager. TakePhoto gets the activity's create, save and result callbacks, and its
 * outcomes arrive at takeSuccess, takeFail or takeCancel.
 */
package com.telvovan.config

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

/**
 * A title activity that takes pictures: takePhoto's pick calls ask this activity for the permissions
 * first, and the results come back to takeSuccess/takeFail/takeCancel.
 */
abstract class BasePhotoTitleActivity : BaseMvpTitleActivity(), TakePhoto.TakeResultListener, InvokeListener {

    /**
     * The call that is waiting for a permission, kept so the permission result can be matched to
     * it; it stays null until invoke() sees WAIT.
     */
    private var invokeParam: InvokeParam? = null

    val takePhoto: TakePhoto by lazy {
        // The invocation handler wraps TakePhotoImpl, with this activity as the listener for both
        // results and permission checks.
        TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TakePhoto restores its saved state before super.onCreate runs the base class's own
        // creation steps.
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // TakePhoto sees each activity result first and turns its own results into takeSuccess,
        // takeFail or takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Turns the grant results into a permission type, which is then handled together with the
        // stored invokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    override fun takeSuccess(result: TResult) {
        // By default the results are only logged, as each image's original path; subclasses
        // override this to use the pictures.
        logee("takeSuccess：${result.images.map { it.originalPath }}")
    }

    override fun takeFail(result: TResult?, msg: String?) {
        logee("takeFail：$msg")
    }

    override fun takeCancel() {
        logee("takeCancel")
    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        // The type returned here tells the handler whether the call may run now.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        // WAIT means a permission request is out, so the call is kept for when the answer arrives.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }
}
