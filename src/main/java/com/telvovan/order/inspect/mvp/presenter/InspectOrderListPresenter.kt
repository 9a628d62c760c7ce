/*
 * Fetches a page of inspection orders through InspectOrderModel and delivers the list bean to the
 * bound view. Each search builds its own observer, which shows loading with true on start. On
 * success it restores content before passing on the bean. It is the only presenter here that
 * switches the view to an error state when the request fails.
 */
package com.telvovan.order.inspect.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.order.inspect.bean.InspectOrderListBean
import com.telvovan.order.inspect.mvp.InspectOrderModel
import com.telvovan.order.inspect.mvp.contract.InspectOrderListContract

class InspectOrderListPresenter : BasePresenter<InspectOrderListContract.IInspectOrderListView>(), InspectOrderListContract.IInspectOrderListPresenter {
    private var mInspectOrderModel = InspectOrderModel()

    override fun searchInspectOrderList(page: Int, size: Int, progress: String, planName: String, organName: String, checkNo: String) {
        val observer: BaseObserver<InspectOrderListBean> = object : BaseObserver<InspectOrderListBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: InspectOrderListBean?) {
                view.showContent()
                view.getInspectOrderListSucess(data)
            }

            override fun fail(e: CustomException) {
                // The screen is told of the failure and no list callback follows.
                view.showError()
            }
        }
        mInspectOrderModel.inspectOrderList(page, size, progress, planName, organName, checkNo, observer)
        addDisposable(observer)
    }

    /**
     * Shortcut for searches by progress alone. For example, getOrderList(1, 20, p) becomes
     * searchInspectOrderList(1, 20, p, "", "", ""), which sends blanks for the three other
     * filters.
     */
    fun getOrderList(page: Int, pageSize: Int, progress: String) {
        searchInspectOrderList(page, pageSize, progress, "", "", "")
    }

}
