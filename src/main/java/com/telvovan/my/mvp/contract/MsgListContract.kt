/*
 * Pairs a paged message-list request, by page, size and type, with a view callback receiving a
 * possibly null MsgListBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.MsgListBean

class MsgListContract {
    interface IMsgListView : IBaseView {
        fun getMsgListSuc(data: MsgListBean?)
    }

    interface IMsgListPresenter {
        fun getMsgList(page: Int, size: Int, type: Int)
    }
}
