/*
 * Reports read time for a knowledge item; the view gets only success and failure callbacks, with
 * no data.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

class RecordDocTimeContract {

    interface IRecordDocTimeView : IBaseView {

        fun recordDocTimeSuc()

        fun recordDocTimeFail()

    }

    interface IRecordDocTimePresenter {

        fun recordDocTime(readTime: Long, knowledgeId: Int)

    }
}
