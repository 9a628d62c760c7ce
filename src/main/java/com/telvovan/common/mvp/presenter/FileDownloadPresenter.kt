/*
 * Downloads a file through CommonModel and forwards the observer's success, failure and progress
 * callbacks to the attached view. fileDownload builds an anonymous FileDownloadObserver, passes it
 * to the model with the URL, target directory and file name, then registers it with addDisposable
 * so the presenter can dispose it. Each callback checks mView for null first, so events after the
 * view is detached are only printed.
 */
package com.telvovan.common.mvp.presenter

import android.app.Activity
import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.helper.FileDownloadObserver
import com.telvovan.common.mvp.contract.FileDownloadContract
import com.telvovan.common.mvp.model.CommonModel

class FileDownloadPresenter : BasePresenter<FileDownloadContract.IFileDownloadView>(), FileDownloadContract.IFileDownloadPresenter {
    private var mCommonModel = CommonModel()
    override fun fileDownload(url: String, destDir: String, fileName: String) {
        val observer = object : FileDownloadObserver<Any>() {
            override fun onDownLoadSuccess(t: Any?) {
                println("下载成功！")
                // The view must be an Activity for this cast; runOnUiThread posts the view update
                // to the main thread whatever thread invokes the callback.
                if (mView != null) {
                    (mView as Activity).runOnUiThread { view.fileDownloadSucess() }
                }
            }

            override fun onDownLoadFail(throwable: Throwable?) {
                println("下载失败！" + throwable?.message);
                if (mView != null) {
                    (mView as Activity).runOnUiThread { view.fileDownloadFail() }
                }
            }

            override fun onProgress(progress: Int, total: Long) {
                println("文件下载中！progress:" + progress + " total:" + total);
                if (mView != null) {
                    (mView as Activity).runOnUiThread { view.fileOnProgress(progress) }
                }
            }
        }
        mCommonModel.download(url, destDir, fileName, observer)
        addDisposable(observer)
    }
}
