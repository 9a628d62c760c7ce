/*
 * Pairs a presenter that ends a ticket with a list of check results and a view that is told when
 * this succeeds.
 */
package com.telvovan.order.inspect.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class InspectOrderEndContract {

    interface IInspectOrderEndView : IBaseView {
        fun inspectOrderEndSuc()
    }

    interface IInspectOrderEndPresenter {
        fun inspectOrderEnd(ticketId: Int, checkResult: List<*>)
    }
}
