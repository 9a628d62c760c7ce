/*
 * Declares the finish pair: a request with repair text, image list and sign file id, and its
 * success callback.
 */
package com.telvovan.order.project.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class OrderFinishContract {
    interface IOrderFinishPresenter {
        fun orderFinish(ticketId:Int,repairText:String,repairImg:List<String>,consumerSignFileId:String)
    }

    interface IOrderFinishView : IBaseView {
        fun orderFinishSucess()
    }

}
