/*
 * Pairs the request for one recruitment's detail, chosen by recruitId, with the view callback that
 * receives a RecruitDetailBean, which may be null.
 */
package com.telvovan.home.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.home.bean.RecruitDetailBean

class RecruitDetailContract {

    interface IRecruitDetailPresenter {
        fun getRecruitDetail(recruitId: Int)
    }

    interface IRecruitDetailView : IBaseView {
        fun getRecruitDetailSucess(data: RecruitDetailBean?)
    }
}
