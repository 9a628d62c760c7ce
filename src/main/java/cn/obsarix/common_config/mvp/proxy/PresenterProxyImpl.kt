package cn.obsarix.common_config.mvp.proxy

import cn.obsarix.common_config.mvp.BasePresenter
import cn.obsarix.common_config.mvp.IBaseView
import cn.obsarix.common_config.mvp.InjectPresenter

/**
 * Creates the view's @InjectPresenter fields by reflection, attaches them to the view, and detaches them again.
 */
open class PresenterProxyImpl<V : IBaseView>(private val view: V) {

    private val mPresenters = ArrayList<BasePresenter<V>>()

    @Suppress("UNCHECKED_CAST")
    fun bindPresenter() {
        var clazz: Class<*>? = view.javaClass
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                if (field.getAnnotation(InjectPresenter::class.java) == null) continue
                val presenter = field.type.newInstance() as BasePresenter<V>
                presenter.attachView(view)
                field.isAccessible = true
                field.set(view, presenter)
                mPresenters.add(presenter)
            }
            clazz = clazz.superclass
        }
    }

    fun unbindPresenter() {
        mPresenters.forEach { it.detachView() }
        mPresenters.clear()
    }
}
