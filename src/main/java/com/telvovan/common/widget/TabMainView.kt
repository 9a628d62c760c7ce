package com.telvovan.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvovan.R

/**
 * One tab of the main screen's bottom navigation: its icon (a selector on the selected state) and its name.
 */
class TabMainView private constructor(context: Context, name: String, icon: Int) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_tab_main, this)
        findViewById<ImageView>(R.id.iv_tab_icon)!!.setImageResource(icon)
        findViewById<TextView>(R.id.tv_tab_name)!!.text = name
    }

    class Builder(private val context: Context) {
        private var name = ""
        private var icon = 0

        fun name(name: String) = apply { this.name = name }

        fun icon(icon: Int) = apply { this.icon = icon }

        fun build() = TabMainView(context, name, icon)
    }
}
