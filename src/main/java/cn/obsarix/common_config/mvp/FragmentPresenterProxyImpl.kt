package cn.obsarix.common_config.mvp

import cn.obsarix.common_config.mvp.proxy.PresenterProxyImpl

/**
 * Fragment生命周期绑定
 */
class FragmentPresenterProxyImpl<V : IBaseView>(view: V) : PresenterProxyImpl<V>(view)
