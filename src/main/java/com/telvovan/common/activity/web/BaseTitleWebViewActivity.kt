/*
 * Web screen with a title bar that shows the loaded page's title through setMainTitle. initContent
 * configures the `web` view through initWebView before any subclass loads a URL: tel: links and
 * links to other hosts leave for intents, PDF links open in a PrePdfDialog, same-host links stay
 * in the view, and certificate errors cancel the load. JavaScript is on and the activity is
 * exposed to scripts as `android`; caching is off. The WebView follows the activity's pause,
 * resume and destroy, and back walks its history before finishing.
 */
package com.telvovan.common.activity.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.obsarix.common_config.util.logee

import com.telvovan.R
import com.telvovan.common.fragment.PrePdfDialog
import com.telvovan.config.BaseMvpTitleActivity
import kotlinx.android.synthetic.main.activity_common_base_view.*

import java.lang.reflect.InvocationTargetException

abstract class BaseTitleWebViewActivity : BaseMvpTitleActivity() {

    override fun setContentViewResId(): Int {
        return R.layout.activity_common_base_view
    }

    override fun setTitleResId(): Int {
        // Zero means no fixed title resource, leaving the title to the page.
        return 0
    }
    override fun initContent() {
        showLoading(false)
        initWebView(web)
    }

    @SuppressLint("JavascriptInterface")
    protected open fun initWebView(webview: WebView) {
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                } else if (url.endsWith(".pdf")) {
                    // The dialog is built with mContext, the link and a preview title; returning
                    // true keeps the WebView off the link.
                    PrePdfDialog().createDialog(mContext, url, "文件预览", "").show()
                    return true
                } else if (Uri.parse(url).host == Uri.parse(view.url).host) {
                    view.loadUrl(url)
                    return true
                } else {
                    //其他网站的链接交给浏览器打开，JS接口只留给本站页面
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showContent()
            }

            override fun onLoadResource(view: WebView, url: String) {
                loadResource(view, url)
            }

            // Any certificate error cancels the request.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }

        }
        val webSettings = webview.settings
        //设置启动JS交互
        webSettings?.javaScriptEnabled = true
        //添加JS调起端类接口（属性key可以根据自己需要改写）
        webview.addJavascriptInterface(this, "android")
        //JS 这里最为重要的代码，允许JS弹出窗口
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https页面不加载http内容，以免被篡改的脚本拿到JS接口
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        //本地文件页面不可跨域读取其他来源和本地文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 and later call the setter directly; below that reflection is tried and any
            // failure is printed and skipped.
            webview.settings.setAllowUniversalAccessFromFileURLs(false)
        } else {
            val clazz = webview.settings.javaClass
            try {
                val method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", java.lang.Boolean.TYPE!!)
                if (method != null) {
                    method.invoke(webview.settings, false)
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // With wide viewport and overview mode the page uses its own viewport width and starts
        // zoomed out to fit.
        webSettings?.useWideViewPort = true
        //JS 这里最为重要的代码，允许JS弹出窗口
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.setSupportZoom(true)
        webSettings?.domStorageEnabled = true
        // Caching is disabled, so each load is fetched fresh.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE



        webview.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String) {
                receiveTitle(title)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
    }

    protected fun receiveTitle(title: String) {
        setMainTitle(title)
    }

    /**
     * Receives every resource URL the page loads; the default only logs it.
     */
    protected open fun loadResource(view: WebView, url: String) {
        logee(this,"页面加载->$url")
    }

    override fun back() {
        // Back pops WebView history, finishing the activity only when none is left.
        if (web!!.canGoBack()) {
            web!!.goBack()
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        if (web != null) {
            web!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (web != null) {
            web!!.onResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView after the activity is destroyed; skipped when the view is null.
        if (web != null) {
            web!!.destroy()
        }
    }
}
