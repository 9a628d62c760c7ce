/*
 * Pairs a request that changes the area by integer id with a success callback that carries no
 * data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

/**
 * @Description 修改常驻地
 */
class ModifyAreaContract {
    interface IModifyAreaView : IBaseView {
        fun modifyAreaSuc()
    }

    interface IModifyAreaPresenter {
        fun modifyArea(areaId: Int)
    }
}
