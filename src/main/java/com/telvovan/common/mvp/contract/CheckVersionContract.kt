/*
 * Pairs a checkVersion presenter call with a view that gets either a VersionBean on success or a
 * bare failure callback.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.common.bean.VersionBean

class CheckVersionContract {

    interface ICheckVersionView : IBaseView {

        fun checkVersionSucess(data: VersionBean)

        fun checkVersionFail()
    }

    interface ICheckVersionPresenter {

        fun checkVersion()
    }
}
