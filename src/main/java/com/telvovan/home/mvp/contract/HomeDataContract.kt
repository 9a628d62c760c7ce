/*
 * Pairs the request for home page data with the view callback that gets the HomeBean, which may be
 * null.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.home.bean.HomeBean

/**
 * 首页数据
 */
class HomeDataContract {
    interface IHomeDataPresenter {
        fun getHomeData()
    }

    interface IHomeDataView: IBaseView {
        fun getHomeDataSucess(data: HomeBean?)
    }
}
