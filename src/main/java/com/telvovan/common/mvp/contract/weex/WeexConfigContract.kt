/*
 * Pairs a presenter that requests the Weex configuration with a view that receives the possibly
 * null result.
 */
package com.telvovan.common.mvp.contract.weex

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.common.weex.bean.WeexConfigBean

class WeexConfigContract {

    interface IWeexConfigPresenter{
        fun getWeexConfig()
    }

    interface IWeexConfigView:IBaseView{

        fun getWeexConfigSuc(data: WeexConfigBean?)

    }

}
