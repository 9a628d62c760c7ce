/*
 * Reports readTime for one knowledgeId and tells the view whether the report went through. The
 * response is typed Any and ignored. Success is signalled by recordDocTimeSuc with no data and
 * failure by recordDocTimeFail, each after showContent.
 */
package com.telvovan.tool.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter
import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.tool.mvp.ToolModel
import com.telvovan.tool.mvp.contract.RecordDocTimeContract

class RecordDocTimePresenter : BasePresenter<RecordDocTimeContract.IRecordDocTimeView>(),
    RecordDocTimeContract.IRecordDocTimePresenter {
    private val mToolModel = ToolModel()

    override fun recordDocTime(readTime: Long, knowledgeId: Int) {
        val observer = object : BaseObserver<Any>() {
            override fun onStart() {
                view.showLoading(true)
            }

            override fun success(data: Any?) {
                view.showContent()
                view.recordDocTimeSuc()
            }

            override fun fail(e: CustomException) {
                view.showContent()
                view.recordDocTimeFail()
            }
        }
        mToolModel.recordDocTime(readTime, knowledgeId, observer)
        addDisposable(observer)
    }
}
