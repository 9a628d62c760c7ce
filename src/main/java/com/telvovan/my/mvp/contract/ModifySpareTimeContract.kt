/*
 * Pairs a request that sets spare time as an integer with a view success callback that carries no
 * data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

/**
 * @Description 修改接单时间
 */
class ModifySpareTimeContract {
    interface IModifySpareTimeView : IBaseView {
        fun modifySpareTimeSuc()
    }

    interface IModifySpareTimePresenter {
        fun modifySpareTime(spareTime: Int)
    }
}
