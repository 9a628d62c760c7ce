/*
 * Lets a Weex page pick or shoot photos, upload them, and report the outcome to a JS callback.
 * takePhoto stores the callback and flag, then opens TakePhotoDialog with a TakePhoto proxy that
 * is built on first use. Picked images come back through takeSuccess. It uploads their original
 * paths and shows a loading dialog, which the upload's complete callback dismisses. Permission
 * checks pass through invoke, which parks a waiting InvokeParam so onRequestPermissionsResult can
 * resume it. onActivityResult must be forwarded here so activity results reach the TakePhoto
 * instance.
 */
package com.telvovan.common.weex.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import cn.obsarix.common_sdk.takephoto.core.TakePhoto
import cn.obsarix.common_sdk.takephoto.core.TakePhotoImpl
import cn.obsarix.common_sdk.takephoto.model.InvokeParam
import cn.obsarix.common_sdk.takephoto.model.TContextWrap
import cn.obsarix.common_sdk.takephoto.model.TResult
import cn.obsarix.common_sdk.takephoto.permission.InvokeListener
import cn.obsarix.common_sdk.takephoto.permission.PermissionManager
import cn.obsarix.common_sdk.takephoto.permission.TakePhotoInvocationHandler
import cn.obsarix.common_ui.dialog.AlertDialog

import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.R
import com.telvovan.common.fragment.TakePhotoDialog
import com.telvovan.common.util.logWeex
import com.telvovan.common.util.UploadImageUtil
import com.telvovan.common.weex.ResponseCode
import com.telvovan.common.weex.bean.WeexResponseBean

/**
 * WEEX调用相机选择图片并上传
 */
class CameraModule : WXModule(),TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Resolved from the Weex instance on first use and never refreshed afterwards; the !! throws
     * if that instance has no context.
     */
    private val mContext by lazy { mWXSDKInstance.context!! }
    /**
     * The last non-null callback passed to takePhoto; both upload success and upload failure
     * answer through it.
     */
    private var mPicChooseCallBack: JSCallback? = null
    private var takePhoto: TakePhoto? = null
    private var invokeParam: InvokeParam? = null
    /**
     * The flag from the latest takePhoto options, handed to the uploader unchanged; it is null
     * when the options omit it.
     */
    private var mFlag: String? = ""
    private var mLoadingDialog : AlertDialog? = null
    //------------------------------WEEX相机拍照上传图片的方法--------------------------------
    private fun showUploadDialog(desc : String) {
        // Each call builds a fresh dialog and overwrites the reference, so hideUPloadDialog only
        // dismisses the most recent one.
        mLoadingDialog = AlertDialog.Builder(mContext)
                .setContentView(R.layout.layout_text_loading)
                .setText(R.id.tx_loading, desc)
                .create()
        mLoadingDialog?.setCanceledOnTouchOutside(false)
        mLoadingDialog?.show()
    }
    private fun hideUPloadDialog() {
        mLoadingDialog?.dismiss()
    }
    override fun takeSuccess(result: TResult?) {
        logWeex("takeSuccess:")
        val imgs = result?.images
        val imgePaths = ArrayList<String>()
        // A null result or a null image list leaves imgePaths empty, and the upload is still
        // started with that empty list.
        imgs?.forEach {
            imgePaths.add(it.originalPath)
        }
        val uploadImageUtil = UploadImageUtil()
        uploadImageUtil.callBackImage = object : UploadImageUtil.CallBackImage {
            override fun success(imgePaths: List<String>, flag: String) {
                // Replies with the path list the uploader reports; this parameter shadows the
                // local list of original paths.
                mPicChooseCallBack?.invoke(WeexResponseBean(ResponseCode.RESULT_OK,"success",imgePaths))
            }

            override fun fail(cause: String) {
                // A failure replies with an empty list and appends the cause to the message,
                // giving "fail:<cause>".
                mPicChooseCallBack?.invoke(WeexResponseBean(ResponseCode.RESULT_UPLOAD_FAIL,"fail:$cause", emptyList<String>()))
            }

            override fun complete(flag: String) {
                // The dialog is dismissed here rather than in success or fail, so one place covers
                // both outcomes.
                hideUPloadDialog()
            }

        }
        uploadImageUtil.uploadImg(imgePaths,mFlag)
        showUploadDialog("图片上传中...")
    }

    override fun takeCancel() {
        logWeex("takeCancel:")
    }

    override fun takeFail(result: TResult?, msg: String?) {
        logWeex("takeFail:$msg")
    }

    /**
     * 请求权限返回之后调用
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        // Turns the raw grant results into a permission type, which handlePermissionsResult uses
        // together with the InvokeParam parked by invoke.
        val type= PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(mContext is Activity)
            PermissionManager.handlePermissionsResult(mContext as Activity, type, invokeParam, this)
    }

    /**
     * activity返回调用
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Goes through getTakePhoto so the instance exists even if no photo request was made yet;
        // outside an Activity it returns null and the result is dropped.
        getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 具体的请求
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        if(mContext is Activity) {
            // The !! throws if invokeParam is null; only a WAIT answer keeps the parameter for the
            // later permission result.
            val type = PermissionManager.checkPermission(TContextWrap.of(mContext as Activity), invokeParam?.method!!)
            if(PermissionManager.TPermissionType.WAIT == type) {
                this.invokeParam = invokeParam
            }
            return type
        }
        // Without an Activity, no check is done and the call is reported as not needing
        // permission.
        return  PermissionManager.TPermissionType.NOT_NEED
    }

    /**
     * 获取TakePhoto实例，仅在上下文为Activity时创建一次并复用
     */
    private fun getTakePhoto() :TakePhoto? {
        // Built at most once, and only when the context is an Activity; otherwise every call
        // returns null.
        if(takePhoto == null && mContext is Activity) {
            //得到proxy
            val handler = TakePhotoInvocationHandler.of(this)
            //绑定TakePhotoImpl，得到代理对象
            takePhoto = handler.bind(TakePhotoImpl(mContext as Activity, this)) as TakePhoto
        }
        return takePhoto
    }
    @JSMethod(uiThread = true)
    fun takePhoto(optionsObj: JSONObject?, jSCallback: JSCallback?) {
        if (jSCallback != null) {
            // A null callback keeps the previous one, so a later upload may answer an earlier
            // caller.
            mPicChooseCallBack = jSCallback
        }
        val flag = optionsObj?.getString("flag")
        val limit = optionsObj?.getString("limit")
        mFlag = flag
        //调用照片选择器
        logWeex("flag:$flag limit:$limit")
        // 使用公共的弹窗
        val dialog = TakePhotoDialog.newInsatance()
        try {
            if (getTakePhoto() != null) {
                // limit is parsed here: "3" gives 3, a missing limit gives null, and a non-numeric
                // value such as "abc" throws NumberFormatException, which is caught below.
                dialog.setTakePhoto(getTakePhoto()!!, false, limit?.toInt())
                dialog.show(mContext)
            } else {
                Toast.makeText(mContext, "相机初始化失败！", Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            logWeex("异常：${e.message}")
            // Any exception from the dialog setup ends here with a generic toast; the JS callback
            // is not invoked.
            Toast.makeText(mContext, "请设置合法的参数！", Toast.LENGTH_SHORT).show()
        }
    }
}
