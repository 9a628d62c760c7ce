/*
 * Pairs a no-argument message check request with a view callback receiving a possibly null
 * CheckMsgBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.CheckMsgBean

class CheckMsgContract {
    interface ICheckMsgView : IBaseView {
        fun checkMsgSuc(data: CheckMsgBean?)
    }

    interface ICheckMsgPresenter {
        fun checkMsg()
    }
}
