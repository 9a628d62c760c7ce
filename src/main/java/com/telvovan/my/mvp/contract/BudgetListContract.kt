/*
 * Pairs a paged budget-list request, by page, size and type, with a view callback receiving a
 * possibly null BudgetBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.BudgetBean

class BudgetListContract {
    interface IBudgetListView : IBaseView {
        fun budgetListSuc(data: BudgetBean?)
    }

    interface IBudgetListPresenter {
        fun budgetList(page: Int, size: Int, type: Int)
    }
}
