/*
 * Loads home page data and passes the HomeBean, possibly null, to the view on success.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.home.bean.HomeBean
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.HomeDataContract

class HomeDataPresenter : BasePresenter<HomeDataContract.IHomeDataView>(), HomeDataContract.IHomeDataPresenter {

    private val mHomeModel = HomeModel()

    override fun getHomeData() {
        // Neither onStart nor fail is overridden, so this presenter never calls showLoading,
        // showContent or showError itself.
        val observer = object : BaseObserver<HomeBean>() {

            override fun success(data: HomeBean?) {
                view.getHomeDataSucess(data)
            }
        }
        mHomeModel.getHomeData(observer)
        // Added only after the model has subscribed the observer.
        addDisposable(observer)
    }
}
