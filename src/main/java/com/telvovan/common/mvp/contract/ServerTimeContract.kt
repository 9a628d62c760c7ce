/*
 * Server time contract with a no-argument presenter request and a no-argument success callback on
 * the view.
 */
package com.telvovan.common.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class ServerTimeContract {

    interface IServerTimeView : IBaseView {

        fun serverTimeSucess()
    }

    interface IServerTimePresenter {

        fun serverTime()
    }
}
