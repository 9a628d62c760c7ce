package cn.obsarix.common_config.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Sets the content view from setContentView(), creates and attaches the @InjectPresenter presenters,
 * then runs initData(); the presenters are released on destroy.
 */
abstract class BaseMvpActivity : AppCompatActivity(), IBaseView {

    protected val mContext: Context
        get() = this

    private val mPresenterProxy by lazy { ActivityPresenterProxyImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentView())
        mPresenterProxy.bindPresenter()
        initData()
    }

    abstract fun setContentView(): Int

    open fun initData() {}

    open fun back() {
        finish()
    }

    override fun onBackPressed() {
        back()
    }

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    fun finishAndStartActivity(clazz: Class<out Activity>) {
        startActivity(clazz)
        finish()
    }

    override fun onDestroy() {
        mPresenterProxy.unbindPresenter()
        super.onDestroy()
    }

    override fun showLoading(showLoading: Boolean) {}

    override fun showContent() {}

    override fun showEmpty() {}

    override fun showError() {}
}
