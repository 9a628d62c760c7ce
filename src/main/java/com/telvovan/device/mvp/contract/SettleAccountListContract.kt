/*
 * Pairs a paged settlement list request, whose type and ticketId are Strings rather than the Int
 * ids used in other contracts, with a callback receiving a SettleAccountListBean that may be null.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.SettleAccountListBean

class SettleAccountListContract {

    interface ISettleAccountListPresenter {
        fun getSettleAccountList(page: Int, size: Int, keyword: String, type: String, ticketId: String)
    }

    interface ISettleAccountListView : IBaseView {
        fun getSettleAccountListSuc(data: SettleAccountListBean?)
    }
}
