/*
 * Uploads local images to Qiniu storage one at a time and reports their URLs to the view with a
 * caller-chosen flag. Each file first fetches a fresh upload token and then puts the file; a
 * successful put records its URL and starts the next file. index, totalCount and imgPaths are
 * shared across that chain, and each uploadImg call resets them.
 */
package com.telvovan.common.mvp.presenter

import android.app.Activity
import android.os.SystemClock
import android.util.Log

import cn.obsarix.common_config.mvp.BasePresenter
import cn.obsarix.common_config.util.toast

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.telvovan.common.bean.UploadResponseBean
import com.telvovan.common.mvp.contract.UploadImageContract
import com.telvovan.common.mvp.model.CommonModel

import io.reactivex.observers.DisposableObserver

import java.io.File

import org.json.JSONObject

/**
 * 上传图片的接口
 *
 */
class UploadImagePresenter : BasePresenter<UploadImageContract.IUploadImageView>(), UploadImageContract.IUploadImagePresenter {
    /**
     * Position of the file in flight; it only advances after the previous file has been stored.
     */
    internal var index = 0
    internal var totalCount: Int = 0
    /**
     * Returned unchanged with the URLs; the one-argument uploadImg does not reset it, so it keeps
     * the value from the last two-argument call.
     */
    internal var flag: String = ""
    internal val imgPaths = ArrayList<String>()
    private var mCommonModel = CommonModel()
    internal var mUploadManager = UploadManager()

    override fun uploadImg(filePaths: List<String>) {
        view.showLoading(true)
        index = 0
        totalCount = filePaths.size
        imgPaths.clear()
        upload(filePaths)
    }

    fun uploadImg(filePaths: List<String>, flag: String) {
        view.showLoading(true)
        this.flag = flag
        index = 0
        totalCount = filePaths.size
        imgPaths.clear()
        upload(filePaths)
    }

    internal fun upload(filePaths: List<String>) {
        val observer = object : DisposableObserver<UploadResponseBean>() {
            override fun onNext(data: UploadResponseBean) {
                // Storage key is the calling thread's CPU time in milliseconds followed by the
                // file name, for example 1234photo.jpg.
                mUploadManager.put(filePaths[index], SystemClock.currentThreadTimeMillis().toString() + File(filePaths[index]).name, data.uptoken, object : UpCompletionHandler {
                    override fun complete(key: String?, info: ResponseInfo, json: JSONObject?) {
                        //json包含hash、key等信息，具体字段取决于上传策略的设置。
                        if (info.isOK) {
                            imgPaths.add("https://image.example/" + json!!.get("key"))//存地址
                            // With three files: index 0 and 1 each move on because 3 > 1 and 3 >
                            // 2; at index 2, 3 > 3 fails and the three URLs are reported.
                            if (totalCount > index + 1) {//数量不够继续上传
                                ++index
                                upload(filePaths)
                            } else {//上传图片结束
                                view.showContent()
                                view.uploadImgSucess(imgPaths, flag)
                            }
                        } else {
                            Log.i("qiniu", "Upload Fail")
                            val e = IllegalArgumentException("图片上传失败")
                            // A failed put goes through the same error path as a failed token
                            // request, and the URLs collected so far are not reported.
                            onError(e)
                            //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                        }
                        Log.i("qiniu", "$key,\r\n $info,\r\n $json")
                    }
                }, null)
            }

            override fun onError(e: Throwable) {
                view.showContent()
                if (mView != null && mView is Activity) {
                    (mView as Activity).runOnUiThread {
                        toast("图片上传失败，请重试")
                    }
                }
            }

            override fun onComplete() {}
        }
        mCommonModel.getUploadToken(observer)
        addDisposable(observer)
    }
}
