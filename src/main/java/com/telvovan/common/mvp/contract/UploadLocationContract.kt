/*
 * Location upload contract: the presenter sends lat and lng as doubles, and the view gets a
 * no-argument success callback.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class UploadLocationContract {

    interface IUploadLocationView : IBaseView {

        fun uploadLocationSuc()
    }

    interface IUploadLocationPresenter {

        fun uploadLocation(lat: Double, lng: Double)
    }
}
