/*
 * Reports learnTime for one lesson and tells the view the outcome through recordLessonSuc or
 * recordLessonFail, both without data.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.RecordLessonContract

class RecordLessonPresenter : BasePresenter<RecordLessonContract.IRecordLessonView>(),
    RecordLessonContract.IRecordLessonPresenter {

    private val mToolModel = ToolModel()

    override fun recordLesson(learnTime: Long, lessonId: Int) {
        // There is no onStart override, so unlike the other presenters here no showLoading call is
        // made before the request, yet both outcomes still call showContent.
        val observer = object : BaseObserver<Any>() {
            override fun success(data: Any?) {
                view.showContent()
                view.recordLessonSuc()
            }

            override fun fail(e: CustomException) {
                view.showContent()
                view.recordLessonFail()
            }
        }
        mToolModel.recordLesson(learnTime, lessonId, observer)
        addDisposable(observer)
    }
}
