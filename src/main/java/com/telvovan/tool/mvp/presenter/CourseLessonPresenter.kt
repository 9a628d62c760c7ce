/*
 * Requests one page of a course's lessons from ToolModel and delivers the result to the lesson
 * view. Each courseLesson call builds its own observer, so page and size are simply forwarded and
 * nothing is kept between calls. onStart shows loading with true, and both outcomes end it with
 * showContent.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.CourseLessonBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.CourseLessonContract

class CourseLessonPresenter : BasePresenter<CourseLessonContract.ICourseLessonView>(),
    CourseLessonContract.ICourseLessonPresenter {

    private val mToolModel = ToolModel()

    override fun courseLesson(courseId: Int, page: Int, size: Int) {
        val observer = object : BaseObserver<CourseLessonBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: CourseLessonBean?) {
                view.showContent()
                // data is nullable and is passed on unchecked, so the view must handle null.
                view.courseLessonSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.courseLesson(courseId, page, size, observer)
        addDisposable(observer)
    }

}
