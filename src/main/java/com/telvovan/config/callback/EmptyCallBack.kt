/*
 * The empty-state page that the base screens' showEmpty() shows.
 */
package com.telvovan.config.callback

import com.kingja.loadsir.callback.Callback
import com.telvovan.R

class EmptyCallBack : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty
}
