/*
 * Pairs a request that sends an avator path string with a success callback that carries no data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class ModifyAvatorContract {
    interface IModifyAvatorView : IBaseView {
        fun modifyAvatorSuc()
    }

    interface IModifyAvatorPresenter {
        fun modifyAvator(avatorPath: String)
    }
}
