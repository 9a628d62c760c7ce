/*
 * Pairs the request for service information with the view callback that receives the ServiceBean,
 * which may be null.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.home.bean.ServiceBean

/**
 * 客服约contract
 */
class ServiceContract {

    interface IServicePresenter {
        fun getServiceInfo()
    }

    interface IServiceView : IBaseView {
        fun getServiceInfoSuc(data: ServiceBean?)
    }
}
