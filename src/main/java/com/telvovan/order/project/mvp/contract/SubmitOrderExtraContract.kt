/*
 * Declares the extra-submission pair: a request with an image list and remark, and its success
 * callback.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class SubmitOrderExtraContract {
    interface ISubmitOrderExtraPresenter {
        fun submitOrderExtra(ticketId:Int,attachedImg:List<String>,attachedRemark :String)
    }

    interface ISubmitOrderExtraView : IBaseView {
        fun submitOrderExtraSuc()
    }
}
