/*
 * Requests a page of exam papers for a project and forwards the ExamPaperBean to the exam-list
 * view. projectId, page and size go straight to ToolModel.examList. A new observer per call shows
 * loading with false in onStart, calls showContent before examListSuc on success, and calls only
 * showContent on failure.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.ExamPaperBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.ExamListContract

class ExamListPresenter : BasePresenter<ExamListContract.IExamListView>(),
    ExamListContract.IExamListPresenter {

    private val mToolModel = ToolModel()

    override fun examList(projectId: Int, page: Int, size: Int) {
        val observer = object : BaseObserver<ExamPaperBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: ExamPaperBean?) {
                view.showContent()
                view.examListSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.examList(projectId, page, size, observer)
        addDisposable(observer)
    }

}
