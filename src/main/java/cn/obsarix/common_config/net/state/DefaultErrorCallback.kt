package cn.obsarix.common_config.net.state

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.telvovan.R

/**
 * The error state: a tap on it, or on its tv_reload, reloads.
 */
class DefaultErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_error

    override fun onAttach(context: Context, view: View) {
        view.findViewById<View>(R.id.tv_reload)!!.setOnClickListener { view.performClick() }
    }
}
