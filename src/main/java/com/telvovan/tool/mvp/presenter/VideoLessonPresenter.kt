/*
 * Fetches one video lesson by course and lesson id through ToolModel and drives the view through
 * the request. It calls showLoading(false) at the start and showContent on either outcome, then
 * videoLessonSuc with the possibly null bean or videoLessonFail.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.VideoLessonBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.VideoLessonContract

class VideoLessonPresenter : BasePresenter<VideoLessonContract.IVideoLessonView>(), VideoLessonContract.IVideoLessonPresenter {

    private var mToolModel: ToolModel = ToolModel()

    override fun videoLesson(courseId: Int,lessonId: Int) {
        val observer = object : BaseObserver<VideoLessonBean>() {
            override fun onStart() {
                view.showLoading(false)
            }

            override fun success(data: VideoLessonBean?) {
                view.showContent()
                view.videoLessonSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
                view.videoLessonFail()
            }
        }
        mToolModel.videoLesson(courseId,lessonId,observer)
        // The observer is registered through addDisposable after the request is issued, in the
        // same order the training presenter uses.
        addDisposable(observer)
    }
}
