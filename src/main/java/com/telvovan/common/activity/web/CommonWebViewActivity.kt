/*
 * Opens a given URL in the titled web screen: start() passes the link as an intent extra, and
 * initContent loads it after the base setup has configured the WebView.
 */
package com.telvovan.common.activity.web

import android.content.Context
import android.content.Intent

import kotlinx.android.synthetic.main.activity_common_base_view.*

class CommonWebViewActivity : BaseTitleWebViewActivity() {
    companion object {
        private var LINK_URL = "link_url"
        fun start(context: Context, url: String) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra(LINK_URL, url)
            context.startActivity(intent)
        }
    }

    override fun initContent() {
        // Runs the base setup first so the clients and settings apply to this first load.
        super.initContent()
        if (intent != null) {
            val linkUrl = intent.getStringExtra(LINK_URL)
            web.loadUrl(linkUrl)
        }
    }
}
