/*
 * Pairs a presenter that requests one inspection order's detail by checkId with a view that
 * receives the detail bean, which may be null.
 */
package com.telvovan.order.inspect.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.order.inspect.bean.InspectOrderDetailBean

class InspectOrderDetailContract {

    interface IInspectOrderDetailView : IBaseView {
        fun getInspectOrderDetailSucess(data: InspectOrderDetailBean?)
    }

    interface IInspectOrderDetailPresenter {
        fun searchInspectOrderDetail(checkId: Int)
    }
}
