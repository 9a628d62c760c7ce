/*
 * Pairs a presenter that takes an order by checkId with a visit time given as a Long, and a view
 * that is told when this succeeds.
 */
package com.telvovan.order.inspect.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class InspectOrderTakeContract {

    interface IInspectOrderTakeView : IBaseView {
        fun inspectOrderTakeSuc()
    }

    interface IInspectOrderTakePresenter {
        fun inspectOrderTake(checkId: Int, visitTime: Long)
    }
}
