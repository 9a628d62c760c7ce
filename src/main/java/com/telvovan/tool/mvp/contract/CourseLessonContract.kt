/*
 * Defines the view and presenter sides of a paged course-lesson request, whose result may reach
 * the view as null.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.CourseLessonBean

class CourseLessonContract {

    interface ICourseLessonView : IBaseView {

        fun courseLessonSuc(data: CourseLessonBean?)

    }

    interface ICourseLessonPresenter {

        fun courseLesson(courseId: Int, page: Int, size: Int)

    }
}
