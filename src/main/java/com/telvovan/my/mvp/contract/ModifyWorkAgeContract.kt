/*
 * Pairs a request that sets working age, passed as a string, with a view success callback carrying
 * no data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

/**
 * @Description 修改工龄
 */
class ModifyWorkAgeContract {
    interface IModifyWorkAgeView : IBaseView {
        fun modifyWorkAgeSuc()
    }

    interface IModifyWorkAgePresenter {
        fun modifyWorkAge(workingAge: String)
    }
}
