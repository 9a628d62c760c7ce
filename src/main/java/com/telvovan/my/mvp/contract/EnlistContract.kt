/*
 * Pairs a paged enlist request, by page and size, with a view callback receiving a possibly null
 * EnlistBean.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.EnlistBean

class EnlistContract {
    interface IEnlistView : IBaseView {
        fun getEnlistSuc(data: EnlistBean?)
    }

    interface IEnlistPresenter {
        fun getEnlist(page: Int, size: Int)
    }
}
