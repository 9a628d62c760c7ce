/*
 * Pairs the presenter call that enrolls with a city id and an area id with the view callback run
 * on success.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class RecruitEnrollContract {

    interface IRecruitEnrollPresenter {
        fun recruitEnroll(recruitCityId: Int,areaId: Int)
    }

    interface IRecruitDetailView : IBaseView {
        fun recruitEnrollSucess()
    }
}
