package com.telvovan.config

import cn.obsarix.common_config.mvp.BaseMvpActivity
import cn.obsarix.common_config.net.state.DefaultErrorCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.telvovan.config.callback.EmptyCallBack
import com.telvovan.config.callback.LoadingCallBack
import com.telvovan.config.callback.LoadingHasContentCallBack

/**
 * A screen of its own layout (setContentView()), which shows the loading, empty and error states; a reload
 * calls requestData(). The subclass requests its data and sets its listeners itself.
 */
abstract class BaseMvpNoTitleActivity : BaseMvpActivity() {

    private var mLoadService: LoadService<*>? = null

    override fun initData() {
        mLoadService = LoadSir.getDefault().register(this) { requestData() }
        initContent()
    }

    open fun initContent() {}

    open fun requestData() {}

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
