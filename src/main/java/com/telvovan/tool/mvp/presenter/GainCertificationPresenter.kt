/*
 * Requests certification data from ToolModel with no arguments and hands it to the
 * gain-certification view. Each gainCertification call creates its own observer, shows loading
 * with false, and calls showContent on both outcomes, followed by gainCertificationSuc on success.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.GainCertificationBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.GainCertificationContract

class GainCertificationPresenter :
    BasePresenter<GainCertificationContract.IGainCertificationView>(),
    GainCertificationContract.IGainCertificationPresenter {

    private val mToolModel = ToolModel()

    override fun gainCertification() {
        val observer = object : BaseObserver<GainCertificationBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: GainCertificationBean?) {
                view.showContent()
                view.gainCertificationSuc(data)
            }

            override fun fail(e: CustomException) {
                // Failure only clears loading; gainCertificationSuc is skipped and the error is
                // not passed on.
                view.showContent()
            }
        }
        mToolModel.gainCertification(observer)
        addDisposable(observer)
    }

}
