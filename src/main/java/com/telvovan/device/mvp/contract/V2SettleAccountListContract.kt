/*
 * Repeats SettleAccountListContract's signatures as separate nested types: a paged request with
 * String type and ticketId, and a callback taking a SettleAccountListBean that may be null.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.SettleAccountListBean

class V2SettleAccountListContract {

    interface ISettleAccountListPresenter {
        fun getSettleAccountList(page: Int, size: Int, keyword: String, type: String, ticketId: String)
    }

    interface ISettleAccountListView : IBaseView {
        fun getSettleAccountListSuc(data: SettleAccountListBean?)
    }
}
