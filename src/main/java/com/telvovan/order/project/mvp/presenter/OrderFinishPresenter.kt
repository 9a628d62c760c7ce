/*
 * Sends the finish request for its view. The repair text, image list and sign file id pass
 * unchanged to OrderModel.orderFinish, which subscribes a new observer that is then given to
 * addDisposable. Loading is shown with true and cleared on both outcomes.
 */
package com.telvovan.order.project.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.project.mvp.OrderModel
import com.telvovan.order.project.mvp.contract.OrderFinishContract

class OrderFinishPresenter:BasePresenter<OrderFinishContract.IOrderFinishView>(), OrderFinishContract.IOrderFinishPresenter {
    private val mOrderModel = OrderModel()

    override fun orderFinish(ticketId:Int,repairText:String,repairImg:List<String>,consumerSignFileId:String) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }
            // orderFinishSucess fires only on success, after showContent.
            override fun success(data: Any?) {
                view.showContent()
                view.orderFinishSucess()
            }
            // Failure clears loading without any other view call.
            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mOrderModel.orderFinish(ticketId,repairText,repairImg,consumerSignFileId,observer)
        addDisposable(observer)
    }
}
