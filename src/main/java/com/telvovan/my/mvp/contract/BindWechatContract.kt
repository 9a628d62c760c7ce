/*
 * Pairs a presenter call that binds WeChat from a code string with a view callback for success.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

/**
 * @Description 绑定微信
 */
class BindWechatContract {
    interface IBindWechatView : IBaseView {
        fun bindWechatSuc()
    }

    interface IBindWechatPresenter {
        fun bindWechat(code: String)
    }
}
