/*
 * Pairs a presenter that starts the order for a ticket id with a view that is told when this
 * succeeds.
 */
package com.telvovan.order.inspect.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class InspectOrderStartContract {

    interface IInspectOrderStartView : IBaseView {
        fun inspectOrderStartSuc()
    }

    interface IInspectOrderStartPresenter {
        fun inspectOrderStart(ticketId: Int)
    }
}
