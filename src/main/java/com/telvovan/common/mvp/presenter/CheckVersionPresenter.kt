/*
 * Checks for an app update, showing loading when the request starts. On success it passes the
 * VersionBean to checkVersionSucess, and on failure it calls checkVersionFail with no details.
 * Either way the content view is shown again afterward.
 */
package com.telvovan.common.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.bean.VersionBean
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.common.mvp.contract.CheckVersionContract
import com.telvovan.common.mvp.model.CommonModel

class CheckVersionPresenter : BasePresenter<CheckVersionContract.ICheckVersionView>(), CheckVersionContract.ICheckVersionPresenter {

    private val mCommonModel = CommonModel()

    override fun checkVersion() {
        val observer = object : BaseObserver<VersionBean>() {

            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: VersionBean?) {
                // data is asserted non-null, so a success with no payload throws before
                // showContent runs.
                view.checkVersionSucess(data!!)
                view.showContent()
            }

            override fun fail(e: CustomException) {
                view.checkVersionFail()
                view.showContent()
            }

        }

        mCommonModel.checkVersion(observer)

        addDisposable(observer)

    }

}
