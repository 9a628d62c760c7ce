/*
 * The presenter asks for one lesson's video by course and lesson id; the view has a nullable
 * success callback and a failure callback with no arguments.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.VideoLessonBean

class VideoLessonContract {

    interface IVideoLessonView : IBaseView {

        fun videoLessonSuc(data: VideoLessonBean?)

        fun videoLessonFail()
    }

    interface IVideoLessonPresenter {

        fun videoLesson(courseId: Int, lessonId: Int)

    }
}
