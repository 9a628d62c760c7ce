/*
 * Pairs a no-argument wallet info request with a view callback that receives a possibly null
 * WalletInfo.
 */
package com.telvovan.my.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView
import com.telvovan.my.bean.WalletInfo

class WalletInfoContract {
    interface IWalletInfoView : IBaseView {
        fun getWalletInfoSuc(data: WalletInfo?)
    }

    interface IWalletInfoPresenter {
        fun getWalletInfo()
    }
}
