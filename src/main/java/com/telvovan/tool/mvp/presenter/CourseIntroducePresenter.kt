/*
 * Loads one course's detail through ToolModel and hands it to the course-introduce view.
 * courseIntroduce builds a fresh BaseObserver for each call, starts the request with it and then
 * registers it through addDisposable. onStart shows loading with true, and both outcomes call
 * showContent first to leave that state.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.ProjectTrainDetailBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.CourseIntroduceContract

class CourseIntroducePresenter : BasePresenter<CourseIntroduceContract.ICourseIntroduceView>(),
    CourseIntroduceContract.ICourseIntroducePresenter {

    private val mToolModel = ToolModel()

    override fun courseIntroduce(courseId: Int) {
        val observer = object : BaseObserver<ProjectTrainDetailBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: ProjectTrainDetailBean?) {
                view.showContent()
                view.courseIntroduceSuc(data)
            }

            override fun fail(e: CustomException) {
                // On failure the CustomException is dropped and courseIntroduceSuc is not called,
                // so the view gets no course data.
                view.showContent()
            }
        }
        mToolModel.courseIntroduce(courseId, observer)
        addDisposable(observer)
    }

}
