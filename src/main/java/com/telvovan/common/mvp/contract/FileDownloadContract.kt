/*
 * File download contract: the presenter takes a url, destination directory and file name. The view
 * receives integer progress updates plus a success or failure callback.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class FileDownloadContract {

    interface IFileDownloadView : IBaseView {

        fun fileDownloadSucess()

        fun fileDownloadFail()

        fun fileOnProgress(progress: Int)
    }

    interface IFileDownloadPresenter {

        fun fileDownload(url: String, destDir: String, fileName: String)
    }
}
