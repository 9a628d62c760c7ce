/*
 * Loads the home banner ads. The observer shows loading when the request starts. On success it
 * shows content and passes the BannerAdBean, possibly null, to the view. On failure it only
 * restores content. The observer goes to HomeModel.homeBanner and is then registered with
 * addDisposable.
 */
package com.telvovan.home.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.home.bean.BannerAdBean
import com.telvovan.home.mvp.HomeModel
import com.telvovan.home.mvp.contract.HomeBannerContract

class HomeBannerPresenter : BasePresenter<HomeBannerContract.IHomeBannerView>(), HomeBannerContract.IHomeBannerPresenter {

    private val mHomeModel = HomeModel()

    override fun getHomeBanner() {
        val observer = object : BaseObserver<BannerAdBean>() {

            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: BannerAdBean?) {
                view.showContent()
                view.getHomeBannerSuc(data)
            }

            override fun fail(e: CustomException) {
                // Failure does not call getHomeBannerSuc, so the view gets no banner data.
                view.showContent()
            }
        }
        mHomeModel.homeBanner(observer)
        addDisposable(observer)
    }

}
