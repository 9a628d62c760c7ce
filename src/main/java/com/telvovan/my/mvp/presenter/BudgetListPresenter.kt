package com.telvovan.my.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.my.bean.BudgetBean
import com.telvovan.my.mvp.MyModel
import com.telvovan.my.mvp.contract.BudgetListContract

class BudgetListPresenter :
    BasePresenter<BudgetListContract.IBudgetListView>(),
    BudgetListContract.IBudgetListPresenter {

    private val mMyModel = MyModel()

    override fun budgetList(page: Int, size: Int, type: Int) {
        val observer = object : BaseObserver<BudgetBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: BudgetBean?) {
                view.showContent()
                // data may be null and is forwarded as is; the view decides how to show an empty
                // page.
                view.budgetListSuc(data)
            }

            // Failure shows the error state, whose reload asks for the same page again;
            // budgetListSuc is not called, so the view gets no empty result.
            override fun fail(e: CustomException) {
                view.showError()
            }

        }
        mMyModel.getBudgetList(page, size, type, observer)
        addDisposable(observer)
    }
}
