/*
 * The presenter call needs no arguments, and the view's success callback takes a
 * GainCertificationBean that may be null.
 */
package com.telvovan.tool.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.tool.bean.GainCertificationBean

class GainCertificationContract {

    interface IGainCertificationView : IBaseView {

        fun gainCertificationSuc(data: GainCertificationBean?)

    }

    interface IGainCertificationPresenter {

        fun gainCertification()

    }
}
