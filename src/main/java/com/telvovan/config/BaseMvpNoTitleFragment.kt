package com.telvovan.config

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.obsarix.common_config.base.BaseFragment
import cn.obsarix.common_config.mvp.FragmentPresenterProxyImpl
import cn.obsarix.common_config.mvp.IBaseView
import cn.obsarix.common_config.net.state.DefaultErrorCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.telvovan.config.callback.EmptyCallBack
import com.telvovan.config.callback.LoadingCallBack
import com.telvovan.config.callback.LoadingHasContentCallBack

/**
 * A fragment of its own layout: its @InjectPresenter presenters live while its view does, initData() runs once
 * the view is created, and the LoadSir target (the layout, unless setLoadSirTarget() names another) shows the
 * loading, empty and error states; a reload calls requestData().
 */
abstract class BaseMvpNoTitleFragment : BaseFragment(), IBaseView {

    private val mPresenterProxy by lazy { FragmentPresenterProxyImpl(this) }
    private var mLoadService: LoadService<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the target is the layout itself, LoadSir holds it in a new parent, which is then the root.
        return contentView.parent as? View ?: contentView
    }

    override fun initLoadSir(contentView: View) {
        mLoadService = setLoadSirTarget()?.let { target -> LoadSir.getDefault().register(target) { requestData() } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenterProxy.bindPresenter()
        initData()
    }

    override fun onDestroyView() {
        mPresenterProxy.unbindPresenter()
        super.onDestroyView()
    }

    /** BaseFragment's mContext in the getter form that some callers use. */
    @JvmName("getContextOfFragment")
    fun getMContext(): Context = mContext

    open fun initData() {}

    open fun requestData() {}

    open fun setLoadSirTarget(): Any? = contentView

    /** true: a loading page in place of the content; false: loading over content that is coming. */
    override fun showLoading(showLoading: Boolean) {
        mLoadService?.showCallback(if (showLoading) LoadingCallBack::class.java else LoadingHasContentCallBack::class.java)
    }

    override fun showContent() {
        mLoadService?.showSuccess()
    }

    override fun showEmpty() {
        mLoadService?.showCallback(EmptyCallBack::class.java)
    }

    override fun showError() {
        mLoadService?.showCallback(DefaultErrorCallback::class.java)
    }
}
