/*
 * Uploads a list of local image files to Qiniu storage one at a time, asking CommonModel for a
 * fresh upload token before each file and collecting the resulting image URLs. uploadImg resets
 * the shared index, count, flag and URL list. upload then calls itself, moving index forward after
 * each successful put until the last file is done. Results reach the caller through callBackImage,
 * which echoes the caller's flag.
 */
package com.telvovan.common.util

import android.os.SystemClock
import android.util.Log

import com.qiniu.android.storage.UploadManager
import com.telvovan.common.bean.UploadResponseBean
import com.telvovan.common.mvp.model.CommonModel

import cn.obsarix.common_config.util.toast

import io.reactivex.observers.DisposableObserver

import java.io.File

class UploadImageUtil {

    private val mCommonModel = CommonModel()
    var callBackImage : CallBackImage? = null
    private var mUploadManager = UploadManager()
    private var index = 0// 记录数量
    private var totalCount = 0// 照片数量
    private var flag=""

    private val imgPaths=ArrayList<String>()

    fun uploadImg(filePaths : List<String>,flag :String?){
        this.flag=flag?:""
        index = 0
        totalCount=filePaths.size
        imgPaths.clear()

        upload(filePaths)
    }

    private fun upload(filePaths : List<String>){
        mCommonModel.getUploadToken(object :DisposableObserver<UploadResponseBean>(){
            override fun onNext(t: UploadResponseBean) {
                // The storage key is the current thread time in milliseconds followed by the file
                // name.
                mUploadManager.put(filePaths[index], SystemClock.currentThreadTimeMillis().toString()+ File(filePaths[index]).name,t.uptoken, { key, info, response ->
                    if (info.isOK) {
                        imgPaths.add("https://image.example/"+response.get("key"))
                        // With three files, index goes 0, 1, 2; after the third upload 3>3 is
                        // false, so complete and then success receive all three URLs.
                        if (totalCount>index+1){
                            index++
                            upload(filePaths)
                        }else{
                            callBackImage?.complete(flag)
                            callBackImage?.success(imgPaths,flag)
                        }
                    } else {
                        Log.i("qiniu", "Upload Fail")
                        // On failure, complete runs here and again in onError before fail, and
                        // URLs gathered so far are not delivered.
                        callBackImage?.complete(flag)
                        onError(IllegalArgumentException("图片上传失败"))
                    }
                    Log.i("qiniu", "$key,\r\n $info,\r\n $response")
                },null)
            }

                        override fun onError(e: Throwable) {
                            toast("图片上传失败，请重试")
                            callBackImage?.complete(flag)
                            callBackImage?.fail(e.message.toString())
                        }

            override fun onComplete() {
            }
        })
    }

    interface CallBackImage{
        fun complete(flag: String)
        fun fail(cause : String)
        fun success(imgePaths : List<String>,flag: String)
    }
}
