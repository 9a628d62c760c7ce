/*
 * Fragment base that inflates a subclass-chosen layout, keeps it and the host context, and passes
 * the view to a subclass hook before returning it.
 */
package cn.obsarix.common_config.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {

    protected lateinit var mContext: Context
    protected lateinit var contentView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if detached; startActivity relies on this being set first.
        mContext = activity!!
        // false: the framework attaches the returned view itself.
        contentView = inflater.inflate(setContentView(), container, false)
        initLoadSir(contentView)

        return contentView
    }

    protected abstract fun initLoadSir(contentView: View)

    protected abstract fun setContentView(): Int

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(mContext, clazz))
    }
}
