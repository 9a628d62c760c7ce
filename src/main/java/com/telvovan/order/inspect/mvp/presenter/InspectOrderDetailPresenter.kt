/*
 * Loads one inspection order's detail by checkId through InspectOrderModel and hands the bean to
 * the bound view. Each call builds a new observer. Its onStart calls showLoading with false, while
 * the other order presenters here pass true. On success it restores content and forwards the bean,
 * which may be null. On failure it only restores content and leaves the view without any detail.
 */
package com.telvovan.order.inspect.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.inspect.bean.InspectOrderDetailBean
import com.telvovan.order.inspect.mvp.InspectOrderModel
import com.telvovan.order.inspect.mvp.contract.InspectOrderDetailContract

class InspectOrderDetailPresenter : BasePresenter<InspectOrderDetailContract.IInspectOrderDetailView>(), InspectOrderDetailContract.IInspectOrderDetailPresenter {
    private var mInspectOrderModel = InspectOrderModel()

    override fun searchInspectOrderDetail(checkId: Int) {
        val observer: BaseObserver<InspectOrderDetailBean> = object : BaseObserver<InspectOrderDetailBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: InspectOrderDetailBean?) {
                view.showContent()
                view.getInspectOrderDetailSucess(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mInspectOrderModel.inspectOrderDetail(checkId, observer)
        addDisposable(observer)
    }

}
