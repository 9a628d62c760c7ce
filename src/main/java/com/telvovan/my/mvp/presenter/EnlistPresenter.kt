/*
 * Loads one page of enlist data through MyModel and passes it to the view. Every call builds a new
 * observer that calls showLoading(true) on start, switches to content before delivering data, and
 * is registered with addDisposable after the model call.
 */
package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.EnlistBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.EnlistContract

class EnlistPresenter : BasePresenter<EnlistContract.IEnlistView>(),
    EnlistContract.IEnlistPresenter {

    private val mMyModel = MyModel()

    override fun getEnlist(page: Int, size: Int) {
        val observer = object : BaseObserver<EnlistBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            // data may be null even on success and goes on unchecked, so getEnlistSuc must handle
            // null.
            override fun success(data: EnlistBean?) {
                view.showContent()
                view.getEnlistSuc(data)
            }

            // Failure shows the error state, whose reload asks for the same page again.
            override fun fail(e: CustomException) {
                view.showError()
            }

        }
        mMyModel.getMyEnlist(page, size,observer)
        addDisposable(observer)
    }
}
