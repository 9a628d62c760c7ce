package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class UploadImageContract {

    interface IUploadImageView : IBaseView {

        fun uploadImgSucess(resultPath: List<String>, flag: String)
    }

    interface IUploadImagePresenter {

        /**
         * Takes the local paths; the uploaded paths come back as a List.
         */
        fun uploadImg(filePath: List<String>)
    }
}
