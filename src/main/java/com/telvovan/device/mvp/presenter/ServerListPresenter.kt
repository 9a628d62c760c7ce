/*
 * Fetches the server list, which takes no parameters, through DeviceModel.applyServerList. The
 * observer shows loading at start, shows content and passes the list on success, and only shows
 * content on failure.
 */
package com.telvovan.device.mvp.presenter

import cn.obsarix.common_config.mvp.BasePresenter

import com.telvovan.common.http.BaseObserver
import com.telvovan.common.http.CustomException
import com.telvovan.device.bean.ServerListBean
import com.telvovan.device.mvp.DeviceModel
import com.telvovan.device.mvp.contract.ServerListContract

class ServerListPresenter : BasePresenter<ServerListContract.IServerListView>(), ServerListContract.IServerListPresenter {

    private var mDeviceModel: DeviceModel = DeviceModel()

    override fun getServerList() {
        // The observer is typed to a plain List, so the view receives the list itself or null, not
        // a paging wrapper.
        val observer = object : BaseObserver<List<ServerListBean>>() {
            override fun onStart() {
                getView().showLoading(true)
            }

            override fun success(data: List<ServerListBean>?) {
                getView().showContent()
                getView().getServerListSuc(data)
            }

            override fun fail(e: CustomException) {
                getView().showContent()
            }
        }
        mDeviceModel.applyServerList(observer)
        addDisposable(observer)
    }
}
