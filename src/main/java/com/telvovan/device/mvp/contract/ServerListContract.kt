/*
 * Pairs a request with no parameters with a view callback that receives a List of ServerListBean,
 * which may be null, rather than a wrapper bean.
 */
package com.telvovan.device.mvp.contract

import cn.obsarix.common_config.mvp.IBaseView

import com.telvovan.device.bean.ServerListBean

class ServerListContract {

    interface IServerListPresenter {
        fun getServerList()
    }

    interface IServerListView : IBaseView {
        fun getServerListSuc(data: List<ServerListBean>?)
    }
}
