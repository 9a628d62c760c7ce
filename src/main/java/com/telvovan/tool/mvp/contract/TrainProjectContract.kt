/*
 * The presenter searches training projects by page, size and name, and the view's callback
 * receives a CertificationItemBean that may be null.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.CertificationItemBean

class TrainProjectContract {

    interface ITrainProjectView : IBaseView {

        fun trainProjectSuc(data: CertificationItemBean?)

    }

    interface ITrainProjectPresenter {

        fun trainProject(page: Int, size: Int, projectName: String)

    }
}
