/*
 * Pairs a message detail request by integer id with a view callback receiving a possibly null
 * MsgListBean.X.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.MsgListBean

class MsgDetailContract {
    interface IMsgDetailView : IBaseView {
        fun getMsgDetailSuc(data: MsgListBean.X?)
    }

    interface IMsgDetailPresenter {
        fun getMsgDetail(msgId: Int)
    }
}
