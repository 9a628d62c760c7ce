/*
 * Reports lesson learn time by lessonId; the view is told only success or failure, with no data.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class RecordLessonContract {

    interface IRecordLessonView : IBaseView {

        fun recordLessonSuc()

        fun recordLessonFail()

    }

    interface IRecordLessonPresenter {

        fun recordLesson(learnTime: Long, lessonId: Int)

    }
}
