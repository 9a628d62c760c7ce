/*
 * Pairs a presenter that queries a page of inspection orders, filtered by progress, plan name,
 * organ name and check number, with a view that receives the list bean, which may be null.
 */
package com.telvovan.order.inspect.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.order.inspect.bean.InspectOrderListBean

class InspectOrderListContract {

    interface IInspectOrderListView : IBaseView {
        fun getInspectOrderListSucess(data: InspectOrderListBean?)
    }

    interface IInspectOrderListPresenter {
        fun searchInspectOrderList(page: Int, size: Int, progress: String, planName: String, organName: String, checkNo: String)
    }
}
