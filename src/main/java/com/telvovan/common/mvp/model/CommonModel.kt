/*
 * Wraps the network calls shared across the app: each method builds its parameters, calls rxApi
 * and subscribes the caller's observer, returning nothing. Calls with a body put fields in a
 * LinkedHashMap, which keeps insertion order, and pass it through getRequestBody from BaseModel.
 * Most calls apply RxSchedulers.io_main() before the observer sees the result. The two download
 * overloads instead save the response body on the computation scheduler and deliver the saved
 * result there. Callers keep the observer they pass in, because that observer is the only handle
 * for disposing the request.
 */
package com.telvovan.common.mvp.model

import cn.obsarix.common_config.base.BaseApplication
import cn.obsarix.common_config.net.helper.RxSchedulers
import cn.obsarix.common_config.util.PackageUtil

import com.telvovan.common.bean.AuthStatusBean
import com.telvovan.common.bean.AuthTokenBean
import com.telvovan.common.bean.LoginBean
import com.telvovan.common.bean.TimeBean
import com.telvovan.common.bean.UploadResponseBean
import com.telvovan.common.bean.VersionBean
import com.telvovan.common.helper.FileDownloadObserver
import com.telvovan.common.http.BaseBean
import com.telvovan.common.http.BaseModel

import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

class CommonModel : BaseModel() {

    /**
     * 下载文件
     */
    fun download(url: String, destDir: String, fileName: String, observer: FileDownloadObserver<Any>) {

        // The second observeOn overrides the first, so saveFile runs on the computation scheduler
        // after the request is subscribed on io, and the observer receives saveFile's return
        // value, not the raw body.
        rxApi
            .downLoadFile(url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                observer.saveFile(
                    responseBody,
                    destDir,
                    fileName
                )
            }
            .subscribe(observer)

    }

    /**
     * 下载文件
     */
    fun download(
        url: String,
        fileName: String,
        observer: FileDownloadObserver<String>
    ) {

        // Same pipeline as the three-argument overload, but saveFile2 takes no destination
        // directory and the observer is typed to String.
        rxApi
            .downLoadFile(url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { responseBody ->
                observer.saveFile2(
                    responseBody,
                    fileName
                )
            }
            .subscribe(observer)

    }

    /**
     * 注册
     */
    fun register(
        phoneNum: String,
        phoneIDCode: String,
        areaId: Int,
        observer: Observer<BaseBean<LoginBean>>
    ) {
        // areaId goes in as an Int while phone and identCode are strings.
        val map = LinkedHashMap<String, Any>()
        map["phone"] = phoneNum
        map["identCode"] = phoneIDCode
        map["areaId"] = areaId
        rxApi.register(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 登录
     */
    fun loginByCode(
        phoneNum: String,
        phoneIDcode: String,
        observer: Observer<BaseBean<LoginBean>>
    ) {
        // Same two fields as register, without areaId.
        val map = LinkedHashMap<String, Any>()
        map["phone"] = phoneNum
        map["identCode"] = phoneIDcode
        rxApi.login(getRequestBody(map))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 获取服务器时间
     */
    fun getServerTime(
        observer: Observer<BaseBean<TimeBean>>
    ) {
        rxApi.getServerTime()
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 注册设备信息
     */
    fun regDevice(
        did: String,
        regId: String,
        deviceModel: String,
        systemVersion: String,
        appVersion: String,
        observer: Observer<BaseBean<Any>>
    ) {
        // DeviceInfoPresenter passes a stored device id that defaults to an empty string, so did
        // may be empty here.
        val params = LinkedHashMap<String, Any>()
        params["did"] = did
        params["regId"] = regId
        params["deviceModel"] = deviceModel
        params["systemVersion"] = systemVersion
        params["appVersion"] = appVersion
        rxApi.regDevice(getRequestBody(params))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 登出
     */
    fun logout(
        did: String,
        observer: Observer<BaseBean<Any>>
    ) {
        val params = LinkedHashMap<String, Any>()
        params["did"] = did
        rxApi.logout(getRequestBody(params))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 游客登录
     */
    fun visitorLogin(
        observer: Observer<BaseBean<LoginBean>>
    ) {
        rxApi.visitorLogin()
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 版本检测
     */
    fun checkVersion(
        observer: Observer<BaseBean<VersionBean>>
    ) {
        // Sends the installed version name, read through the application context so no activity is
        // needed, plus a constant second argument.
        rxApi.checkVersion(PackageUtil.getCurrentVersionName(BaseApplication.context), "1")
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 获取上传文件凭证
     */
    fun getUploadToken(
        observer: Observer<UploadResponseBean>
    ) {
        // The observer gets UploadResponseBean directly rather than wrapped in BaseBean, unlike
        // the other calls here.
        rxApi.getUploadToken(0)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 获取验证码
     */
    fun getSmsCode(
        phone: String,
        type: Int,
        observer: Observer<BaseBean<Any>>
    ) {
        // No body map here: phone and type go straight to rxApi.getCode as arguments.
        rxApi.getCode(phone, type)
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 线上认证
     */
    fun toAuth(
        observer: Observer<BaseBean<AuthTokenBean>>
    ) {
        rxApi.toAuth()
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * Fetches the current verification status; AuthStatusPresenter reads code, message and data
     * from the returned BaseBean.
     */
    fun getAuthStatus(
        observer: Observer<BaseBean<AuthStatusBean>>
    ) {
        rxApi.getAuthStatus()
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }

    /**
     * 上传坐标
     */
    fun uploadLocation(
        lat: Double,
        lng: Double,
        observer: Observer<BaseBean<Any>>
    ) {
        // Coordinates are converted to strings before they go into the map, e.g. 31.2 is stored as
        // "31.2".
        val params = LinkedHashMap<String, Any>()
        params["lat"] = lat.toString()
        params["lng"] = lng.toString()
        rxApi.uploadLocation(getRequestBody(params))
            .compose(RxSchedulers.io_main())
            .subscribe(observer)
    }
}
