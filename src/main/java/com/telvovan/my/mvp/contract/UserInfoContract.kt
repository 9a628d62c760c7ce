/*
 * Pairs a no-argument user info request with a view interface named IEnlistView whose callback
 * receives a possibly null UserInfoBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.UserInfoBean

class UserInfoContract {
    interface IEnlistView : IBaseView {
        fun getUserInfoSuc(data: UserInfoBean?)
    }

    interface IUserInfoPresenter {
        fun getUserInfo()
    }
}
