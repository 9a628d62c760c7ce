/*
 * Pairs a view callback for a course's detail with a presenter call that requests it by courseId;
 * the delivered data may be null.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.ProjectTrainDetailBean

class CourseIntroduceContract {

    interface ICourseIntroduceView : IBaseView {

        fun courseIntroduceSuc(data: ProjectTrainDetailBean?)

    }

    interface ICourseIntroducePresenter {

        fun courseIntroduce(courseId: Int)

    }
}
