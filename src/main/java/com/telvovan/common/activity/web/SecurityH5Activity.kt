/*
 * Hosts a web page in a WebView and gives it native functions it can call: photo upload, QR
 * scanning, location, opening a map app, clipboard copy, and jumps to the settlement and apply
 * screens. Results go back to the page through responseDataToH5, which turns an H5BaseBean into
 * JSON with Gson and calls a global JavaScript function chosen by a type code. Photos go from
 * takePhoto to the dialog, then takeSuccess, then the presenter upload, then uploadImgSucess.
 * Scans go from scanCode to CustomCaptureActivity, then onActivityResult. Settlement results
 * arrive as an EventBus event, which is registered in initContent and unregistered in onDestroy.
 */
package com.telvovan.common.activity.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

import cn.obsarix.common_config.mvp.InjectPresenter
import cn.obsarix.common_config.util.logee
import cn.obsarix.common_config.util.toast
import cn.obsarix.common_sdk.takephoto.model.TResult

import com.amap.api.location.AMapLocation
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvovan.R
import com.telvovan.common.activity.CustomCaptureActivity
import com.telvovan.common.bean.H5BaseBean
import com.telvovan.common.bean.H5LocationBean
import com.telvovan.common.bean.H5PhotoBean
import com.telvovan.common.bean.H5ScanBean
import com.telvovan.common.fragment.MapDialog
import com.telvovan.common.fragment.TakePhotoDialog
import com.telvovan.common.helper.LocationHelper
import com.telvovan.common.helper.UserManageHelper
import com.telvovan.common.mvp.contract.UploadImageContract
import com.telvovan.common.mvp.presenter.UploadImagePresenter
import com.telvovan.common.util.ClipboardUtil
import com.telvovan.common.util.MapUtil
import com.telvovan.common.weex.ResponseCode
import com.telvovan.common.widget.TitleView
import com.telvovan.device.activity.ApplyDeviceActivity
import com.telvovan.device.activity.SettleAccountActivity
import com.telvovan.device.activity.V2ApplyDeviceActivity
import com.telvovan.device.activity.V2SettleAccountActivity
import com.telvovan.device.bean.SettleAccountEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements IUploadImageView so the upload presenter can report finished uploads back through
 * uploadImgSucess.
 */
class SecurityH5Activity : BasePhotoTitleWebViewActivity(), UploadImageContract.IUploadImageView{
    /**
     * Filled in by the annotation-driven injection; takeSuccess uses it, so it must be set before
     * any photo result arrives.
     */
    @InjectPresenter
    private lateinit var mUploadImagePresenter: UploadImagePresenter
    override fun pageFinish() {

    }

    /**
     * onActivityResult matches on this to tell scan results apart from other results.
     */
    internal val REQUEST_CODE_SCAN = 100; //扫一扫请求码

    /**
     * 选择图片的  区分字段
     */
    private var mSelectPiclFlag = ""
    private var isFirst = true
    /**
     * Lazy, so RxPermissions is only built on the first permission request, after the activity
     * exists.
     */
    private val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    companion object {
        /**
         * Intent extra key that carries the page URL from start/start2 to initContent.
         */
        private var LINK_URL = "link_url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, SecurityH5Activity::class.java)
            intent.putExtra(LINK_URL, url)
            context.startActivity(intent)
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK, which Android needs when the caller's context is not an
         * Activity.
         */
        fun start2(context: Context, url: String) {
            val intent = Intent(context, SecurityH5Activity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(LINK_URL, url)
            context.startActivity(intent)
        }

    }

    override fun initContent() {
        super.initContent()
        // Paired with the unregister call in onDestroy so this activity gets SettleAccountEvent
        // only while it exists.
        EventBus.getDefault().register(this)
        if (intent != null) {
            val linkUrl = intent.getStringExtra(LINK_URL)
            findViewById<WebView>(R.id.web).loadUrl(linkUrl)
        }
    }


    override fun initListener() {
        findViewById<TitleView>(R.id.base_title_view).setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or a missing Intent sends nothing to the page, so the page gets no
        // getScanData call.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SCAN) {
                // Reads the decoded text that the capture activity put under this key.
                val scanResult = data.getStringExtra("SCAN_RESULT")
                val bean = H5BaseBean<H5ScanBean>()
                bean.code = ResponseCode.RESULT_OK
                bean.msg = "扫码成功"
                bean.data = H5ScanBean(scanResult)
                responseDataToH5(2, bean)
            }

        }
    }

    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        val imgPaths = ArrayList<String>()
        // Collects the local original path of each picked or captured image for upload.
        for (image in result.getImages()) {
            imgPaths.add(image.originalPath)
        }
        // The stored flag goes along with the paths and comes back in uploadImgSucess. A later
        // takePhoto call before the upload ends overwrites it.
        mUploadImagePresenter.uploadImg(imgPaths, mSelectPiclFlag)
    }

    override fun uploadImgSucess(resultPath: List<String>, flag: String) {
        val bean = H5BaseBean<H5PhotoBean>()
        bean.code = ResponseCode.RESULT_OK
        bean.msg = "上传成功"
        // Returns the server paths with the flag the page passed to takePhoto, so the page can
        // tell which picker they belong to.
        bean.data = H5PhotoBean(flag, resultPath)
        responseDataToH5(1, bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 给h5返回数据
     * @param type 类型   1 为图片   2为扫描数据 3为定位数据 4 结算后的数据
     * @param data  返回的数据
     */
    internal fun responseDataToH5(type: Int, data: H5BaseBean<*>) {
        // The whole bean becomes a JSON literal written straight into the script as the argument,
        // e.g. getPhoto({...}).
        val dataStr = Gson().toJson(data)
        var callName = ""
        // A type outside 1–4 leaves callName empty, so the script becomes just "(json)".
        when (type) {
            1 -> callName = "getPhoto"
            2 -> callName = "getScanData"
            3 -> callName = "getLocation"
            4 -> callName = "getAppViewBackInfo"
        }
        // evaluateJavascript exists from API 19 and gives back the script's result, which is
        // logged. Older devices run the call as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<WebView>(R.id.web).evaluateJavascript("$callName($dataStr)") { value -> logee(this@SecurityH5Activity, value) }
        } else {
            findViewById<WebView>(R.id.web).loadUrl("javascript:$callName($dataStr)")
        }
    }

    /**
     *  选号  结算完毕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SettleAccountEvent) {
        logee(this, "event:$event")
        val bean = H5BaseBean<Any>()
        bean.code = ResponseCode.RESULT_OK
        bean.msg = "选择成功"
        // The event payload is passed on unchanged as data, with a fixed success code.
        bean.data = event.data
        responseDataToH5(4, bean)
    }

    /**
     * The page picks the action by flag; an unknown flag does nothing. Unlike the other bridge
     * methods, this one does not post its work to the UI thread.
     */
    @JavascriptInterface
    fun toAppPage(flag: String, json: String) {
        //登录 login  选号 settleAccount  申请 apply
        logee(this, "flag:$flag json:$json")
        when (flag) {
            "settleAccount" -> { //选号
                // JSONObject throws JSONException on bad json. optString gives "" for missing
                // keys.
                val obj = JSONObject(json)
                val ticketId = obj.optString("ticketId")
                val deviceIds = obj.optString("deviceIds")
                val ticketType = obj.optString("ticketType")
                //用于格式化 成list（没有deviceIds时为空list）
                val dList:List<String> = Gson().fromJson(deviceIds,List::class.java) as List<String>? ?: arrayListOf()
                logee(this,"list:$dList")
                V2SettleAccountActivity.start(mContext,
                        SettleAccountActivity.APPLY_TYPE_ORDER,
                        ticketType,
                        ticketId,
                        dList)
            }
            "login" -> {     //登录
                UserManageHelper.reLogin()
            }
            "apply" -> { //申请
                val obj = JSONObject(json)
                val ticketId = obj.optString("ticketId")
                val ticketNo = obj.optString("ticketNo")
                val organId = obj.optString("organId")
                val organName = obj.optString("organName")
                val serviceProviderId = obj.optString("serviceProviderId")
                val providerName = obj.optString("providerName")
                val serviceStationId = obj.optString("serviceStationId")
                var stationName = obj.optString("stationName")
                // optInt gives 0 when the key is missing. The value is sent shifted by one, so 0
                // becomes "1".
                val ticketType = obj.optInt("ticketType")

                // optString turns a JSON null into the text "null", so both that and an empty
                // value show as "无".
                if (TextUtils.isEmpty(stationName) || TextUtils.equals("null",stationName)) {
                    stationName = "无"
                }
                V2ApplyDeviceActivity.start(mContext,
                        ApplyDeviceActivity.APPLY_TYPE_ORDER,
                        (ticketType + 1).toString(),
                        organId,
                        ticketId,
                        ticketNo,
                        organName,
                        serviceProviderId,
                        serviceStationId,
                        providerName,
                        stationName)
            }
        }
    }


    /**
     * 打开地图
     */
    @JavascriptInterface
    fun openMap(address: String?) {
        // Bridge calls arrive off the main thread, so toasts and dialogs are posted to the UI
        // thread.
        runOnUiThread {
            if (TextUtils.isEmpty(address)) {
                toast("目的地不能为空！")
            } else if (MapUtil.getAvailableMapPackge(mContext).isEmpty()) {
                toast("您还没有安装任何地图应用！")
            } else {
                // The !! holds here because TextUtils.isEmpty is true for null, so a null address
                // never reaches this branch.
                MapDialog.newInsatance(address!!).show(mContext)
            }
        }
    }

    /**
     * 定位
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    fun toLocation(isReLoc: Boolean) {
        println("toLocation")
        runOnUiThread {
            // RxPermissions sends a single true only when all three permissions are granted.
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                    .subscribe { granted ->
                        if (granted) {
                            // The loading overlay is shown only for a re-location request; both
                            // callbacks hide it again under the same condition.
                            if (isReLoc) {
                                showLoading(true)
                            }
                            // One bean is shared by both callbacks; whichever callback runs fills
                            // it in.
                            val h5BaseBean = H5BaseBean<H5LocationBean>()
                            LocationHelper.star( object : LocationHelper.LocationCallBack{
                                override fun locationSuc(location: AMapLocation) {
                                    if (isReLoc) {
                                        showContent()
                                    }
                                    h5BaseBean.code = ResponseCode.RESULT_OK
                                    h5BaseBean.msg = "定位成功"
                                    val locationBean = H5LocationBean()
                                    locationBean.longitude = location.longitude
                                    locationBean.latitude = location.latitude
                                    locationBean.address = location.address
                                    h5BaseBean.data = locationBean
                                    responseDataToH5(3, h5BaseBean)
                                }

                                override fun locationFail(errorCode: Int, errorInfo: String) {
                                    if (isReLoc) {
                                        showContent()
                                    }
                                    // On failure the location error code and text go to the page
                                    // as code and msg, and data is not set.
                                    h5BaseBean.code = errorCode
                                    h5BaseBean.msg = errorInfo
                                    responseDataToH5(3, h5BaseBean)
                                }

                            })

                        } else {
                            // Resets the view even when no loading overlay was shown, then asks
                            // the user for location permission.
                            showContent()
                            toast("请打开定位权限！")
                        }
                    }
        }
    }

    /**
     * 扫描二维码
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    fun scanCode() {
        runOnUiThread {
            rxPermissions.request(Manifest.permission.CAMERA).subscribe { granted ->
                if (granted) {
                    val openCameraIntent = Intent(mContext, CustomCaptureActivity::class.java)
                    // The result comes back in onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(openCameraIntent, REQUEST_CODE_SCAN)
                } else {
                    toast("请打开相机权限!")
                }
            }
        }
    }

    /**
     * h5 调用照相
     * @param flag 标记   及返回给h5的字段
     * @param count  选择图片的数量
     */
    @JavascriptInterface
    fun takePhoto(flag: String, count: Int) {
        runOnUiThread {
            var count = count
            // Caps the request at nine images, e.g. 12 becomes 9; zero or negative values are
            // passed on unchanged.
            if (count > 9) {
                count = 9
            }
            // Kept for takeSuccess, which runs later and passes it to the upload so it comes back
            // to the page.
            mSelectPiclFlag = flag
            val takePhotoDialog = TakePhotoDialog.newInsatance()
            takePhotoDialog.setTakePhoto(takePhoto, false, count)
            takePhotoDialog.show(mContext)
        }
    }

    /**
     * 复制到剪切板
     */
    @JavascriptInterface
    fun copyToClipboard(content:String) {
        runOnUiThread {
            // Runs on the UI thread like the other bridge actions; the text is passed on as given.
            ClipboardUtil.copyToClipboard(mContext,content)
        }
    }


}
