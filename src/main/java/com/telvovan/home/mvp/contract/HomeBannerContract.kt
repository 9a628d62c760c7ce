/*
 * Pairs the request for home banner ads with the view callback that receives the BannerAdBean,
 * which may be null.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.home.bean.BannerAdBean

class HomeBannerContract {
    interface IHomeBannerPresenter{
        fun getHomeBanner()
    }

    interface IHomeBannerView : IBaseView {
        fun getHomeBannerSuc(data: BannerAdBean?)
    }
}
