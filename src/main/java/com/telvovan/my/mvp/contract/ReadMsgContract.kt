/*
 * Pairs a read-message request by integer message id with a success callback that carries no data.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class ReadMsgContract {
    interface IReadMsgView : IBaseView {
        fun readMsgSuc()
    }

    interface IReadMsgPresenter {
        fun readMsg(msgId: Int)
    }
}
