/*
 * Groups small helpers that Weex pages can call: encrypting two strings, reporting the app version
 * code, previewing a service ticket with PrePdfDialog, showing a SOP text dialog, and measuring
 * the distance to a coordinate. Methods that return data answer through the optional JSCallback,
 * wrapped in a WeexResponseBean with RESULT_OK. The two viewer methods show a toast instead when
 * their option is missing or empty.
 */
package com.telvovan.common.weex.module

import android.text.TextUtils

import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.toast

import com.alibaba.fastjson.JSONObject
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import com.telvovan.common.fragment.PrePdfDialog
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.util.EncryptUtil
import com.telvovan.common.util.SimpleDialogUtil
import com.telvovan.common.weex.ResponseCode
import com.telvovan.common.weex.bean.DistanceBean
import com.telvovan.common.weex.bean.WeexResponseBean

/**
 * 提供公共功能的Module如：获取当前版本号等
 */
class CommonFuncModule : WXModule() {
    @JSMethod(uiThread = true)
    fun encryptWithdrawMsgWithNameString(name: String, num: String, jSCallback: JSCallback?) {
        val encryptedName = EncryptUtil.encryptDocByRsa(name)
        val encryptedNum = EncryptUtil.encryptDocByRsa(num)
        val map = hashMapOf<String, String>()
        // num is stored under the key "money" and name under "name"; both values are the encrypted
        // output, not the inputs.
        map["money"] = encryptedNum
        map["name"] = encryptedName
        jSCallback?.invoke(WeexResponseBean(ResponseCode.RESULT_OK,"RSA加密成功",map))
    }
    /**
     * 获取当前的版本号
     */
    @JSMethod(uiThread = true)
    fun getCurrentVersion(jSCallback: JSCallback?) {
        // Wraps the version code that PackageUtil reports for the current Weex context.
        jSCallback?.invoke(WeexResponseBean(ResponseCode.RESULT_OK,"获取版本号成功",PackageUtil.getCurrentVersionCode(mWXSDKInstance.context)))
    }

    /**
     * 检查服务单
     */
    @JSMethod(uiThread = true)
    fun checkServerTicket(optionsObj: JSONObject?) {
        val url = optionsObj?.getString("serverTicket")
        // isEmpty is true for both null and "", so a missing key and an empty string both lead to
        // the toast.
        if(!TextUtils.isEmpty(url)) {
            val dialog = PrePdfDialog()
            dialog.createDialog(mWXSDKInstance.context,url!!,"服务单预览","").show()
        } else {
            toast("无服务单")
        }
    }

    /**
     * 查看SOP
     */
    @JSMethod(uiThread = true)
    fun checkSop(optionsObj: JSONObject?) {
        val sop = optionsObj?.getString("ticketSop")
        // Follows the same null-or-empty rule as checkServerTicket.
        if(!TextUtils.isEmpty(sop)) {
            SimpleDialogUtil.sop(mWXSDKInstance.context,"SOP详情",sop!!)
        }else {
            toast("无工单sop")
        }
    }

    /**
     * 计算目的地和当前的距离
     */
    @JSMethod(uiThread = true)
    fun getDistanceFormDestination(optionsObj: JSONObject?,jSCallback: JSCallback?) {
        val lng = optionsObj?.getString("lng")?:"0.0"
        val lat = optionsObj?.getString("lat")?:"0.0"
        // Latitude is passed first and longitude second, the opposite of the order they are read
        // above.
        val distance = LocationHelper.calculateLineDistance1(lat.toDouble(),lng.toDouble())
        jSCallback?.invoke(WeexResponseBean(ResponseCode.RESULT_OK,"获取距离成功",DistanceBean(distance)))
    }
}
