/*
 * Pairs a no-argument WeChat unbind request with a view callback that carries no data on success.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

/**
 * @Description 解绑微信
 */
class UnbindWechatContract {
    interface IUnbindWechatView : IBaseView {
        fun unbindWechatSuc()
    }

    interface IUnbindWechatPresenter {
        fun unbindWechat()
    }
}
