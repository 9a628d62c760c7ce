/*
 * Pairs a view that is told when an arrival is recorded with a presenter that sends a ticket id,
 * coordinates and an address as strings.
 */
package com.telvovan.order.inspect.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class InspectOrderArriveContract {

    interface IInspectOrderArriveView : IBaseView {
        fun inspectOrderArriveSuc()
    }

    interface IInspectOrderArrivePresenter {
        fun inspectOrderArrive(ticketId: Int, longitude: String, latitude: String, address: String)
    }
}
