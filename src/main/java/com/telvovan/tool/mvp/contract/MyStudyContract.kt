/*
 * The presenter requests study records by page and size, and the view receives a nullable
 * StudyBean.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.StudyBean

class MyStudyContract {

    interface IMyStudyView : IBaseView {

        fun myStudyListSuc(data: StudyBean?)

    }

    interface IMyStudyPresenter {

        fun myStudyList(page: Int, size: Int)

    }
}
