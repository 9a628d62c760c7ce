package com.telvovan.order.project.activity.detail

import cn.obsarix.common_config.util.toast

import com.telvovan.common.helper.LocationHelper

import io.reactivex.functions.Consumer

/**
 * 申请权限结果
 */
class HistoryOrderLocationConsumer(val activity: HistoryOrderActivity) : Consumer<Boolean> {

    /**
     * granted tells whether the permission was granted. When it was, the loading view stays until the
     * location callback calls showContent.
     */
    override fun accept(granted: Boolean) {
        if (granted) {
            activity.showLoading(true)
            LocationHelper.star(HistoryOrderLocationCallback(this))
        } else {
            activity.showContent()
            activity.toast("请打开定位权限！")
        }
    }
}
