/*
 * Pairs a delete request by integer message id with a success callback that carries no data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class DelMsgContract {
    interface IDelMsgView : IBaseView {
        fun delMsgSuc()
    }

    interface IDelMsgPresenter {
        fun delMsg(msgId: Int)
    }
}
