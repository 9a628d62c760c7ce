/*
 * Pairs a paged recruitment-list request, taking page and size, with the view callback that
 * receives the RecruitListBean, which may be null.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.home.bean.RecruitListBean

/**
 * @Description 招聘列表Contract
 */
class RecruitListContract {

    interface IRecruitListPresenter {
        fun getRecruitList(page: Int, size: Int)
    }

    interface IRecruitListView : IBaseView {
        fun getRecruitListSucess(data: RecruitListBean?)
    }
}
