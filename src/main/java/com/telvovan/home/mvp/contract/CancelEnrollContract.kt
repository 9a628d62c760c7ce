/*
 * Pairs the presenter call that cancels an enrollment by city id with the view callback run after
 * it succeeds.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class CancelEnrollContract {

    interface ICancelEnrollPresenter {
        fun cancelEnroll(recruitCityId: Int)
    }

    interface IRecruitDetailView : IBaseView {
        fun cancelEnrollSucess()
    }
}
