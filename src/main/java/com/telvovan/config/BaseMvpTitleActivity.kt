package com.telvovan.config

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cn.obsarix.common_config.mvp.BaseMvpActivity
import cn.obsarix.common_config.net.state.DefaultErrorCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.telvovan.R
import com.telvovan.common.widget.TitleView
import com.telvovan.config.callback.EmptyCallBack
import com.telvovan.config.callback.LoadingCallBack
import com.telvovan.config.callback.LoadingHasContentCallBack

/**
 * A screen under the title bar: the subclass's layout goes below it, and the LoadSir target (the layout,
 * unless setLoadSirTarget() names another) shows the loading, empty and error states; a reload calls
 * requestData(). The subclass requests its data itself.
 */
abstract class BaseMvpTitleActivity : BaseMvpActivity() {

    private lateinit var mContentView: View
    private var mLoadService: LoadService<*>? = null

    override fun setContentView(): Int = R.layout.activity_base_title

    abstract fun setContentViewResId(): Int

    /** The title's string id; 0 leaves it to setMainTitle(). */
    abstract fun setTitleResId(): Int

    final override fun initData() {
        val content = findViewById<FrameLayout>(R.id.fl_base_content)!!
        LayoutInflater.from(this).inflate(setContentViewResId(), content, true)
        mContentView = content.getChildAt(0)
        val titleView = findViewById<TitleView>(R.id.base_title_view)!!
        if (setTitleResId() != 0) titleView.setTitle(setTitleResId())
        titleView.setTitleListner(object : TitleView.OnTitleClickListener {
            override fun leftClick() {
                back()
            }

            override fun rightClick() {}
        })
        mLoadService = setLoadSirTarget()?.let { target -> LoadSir.getDefault().register(target) { requestData() } }
        initContent()
        initListener()
    }

    open fun initContent() {}

    open fun initListener() {}

    open fun requestData() {}

    open fun setLoadSirTarget(): Any? = mContentView

    fun setMainTitle(title: String) {
        findViewById<TitleView>(R.id.base_title_view)!!.setTitle(title)
    }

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
