/*
 * Fetches a page of the study list and hands the StudyBean to the my-study view. myStudyList
 * creates one observer per call and shows loading with true on start. On success it calls
 * showContent then myStudyListSuc, and on failure it calls only showContent.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.bean.StudyBean
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.MyStudyContract

class MyStudyPresenter : BasePresenter<MyStudyContract.IMyStudyView>(),
    MyStudyContract.IMyStudyPresenter {

    private val mToolModel = ToolModel()

    override fun myStudyList(page: Int, size: Int) {
        val observer = object : BaseObserver<StudyBean>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: StudyBean?) {
                view.showContent()
                view.myStudyListSuc(data)
            }

            override fun fail(e: CustomException) {
                view.showContent()
            }
        }
        mToolModel.myStudyList(page, size, observer)
        addDisposable(observer)
    }
}
