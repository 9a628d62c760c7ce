package cn.obsarix.common_config.mvp

import cn.obsarix.common_config.mvp.proxy.PresenterProxyImpl

/**
 * Activity生命周期绑定
 */
class ActivityPresenterProxyImpl<V : IBaseView>(view: V) : PresenterProxyImpl<V>(view)
