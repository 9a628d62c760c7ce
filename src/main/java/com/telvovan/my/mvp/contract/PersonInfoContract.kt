/*
 * Pairs a no-argument personal info request with a view callback that receives a possibly null
 * PerInfoBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.PerInfoBean

/**
 * @Description 个人信息
 */
class PersonInfoContract {
    interface IPersonInfoView : IBaseView {
        fun getPersonInfoSuc(data: PerInfoBean?)
    }

    interface IPersonInfoPresenter {
        fun getPersonInfo()
    }
}
