/*
 * Shows a PDF in a bottom dialog and lets the user save a copy to external storage. createDialog
 * stores the URL, title and save name, builds the dialog, and then calls initView. initView opens
 * a copy already in the cache directory, or else starts a RemotePDFViewPager download that reports
 * back through the DownloadFile.Listener callbacks. Both paths record the local file in
 * mOriginalPath, which the download button later copies. createDialog has to run before show,
 * because dialog and mContext are lateinit.
 */
package com.telvovan.common.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import cn.obsarix.common_config.util.logee
import cn.obsarix.common_ui.dialog.AlertDialog

import com.telvovan.R

import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import com.telvovan.common.util.FileUtil as AppFileUtil

import java.io.File
import java.io.IOException

import kotlin.concurrent.thread

class PrePdfDialog : DownloadFile.Listener {
    /**
     * Returns this so that show can be chained onto the call.
     */
    fun createDialog(context: Context, pdfUrl: String, title: String, savaName: String): PrePdfDialog {
        mContext = context
        mPdfUrl = pdfUrl
        mSavaName = savaName
        mTitle = title

        dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_preview_pdf)
            .fromBottom(true)
            .setOnDismissListener(object : DialogInterface.OnDismissListener {
                // Closes whichever adapter exists: the one on the cached-file viewer or the one
                // built in onSuccess.
                override fun onDismiss(p0: DialogInterface?) {
                    if (localPDFViewPager?.adapter != null) {
                        (localPDFViewPager?.adapter as PDFPagerAdapter).close()
                    }
                    adapter?.close()
                }

            })
            .create()
        initView()
        return this
    }

    fun show() {
        dialog.show()
    }

    private lateinit var dialog: AlertDialog
    private var flContainer: FrameLayout? = null
    var llLoading: LinearLayout? = null
    var tvLoading: TextView? = null
    private var pb: ProgressBar? = null

    private fun initView() {
        // The cache name comes from the URL through the library's file-name extraction, so the
        // same URL reuses the same cached file.
        val targetFile = File(mContext.cacheDir, FileUtil.extractFileNameFromURL(mPdfUrl))
        flContainer = dialog.getView(R.id.fl_pdf_container)
        val download: ImageView? = dialog.getView(R.id.iv_download)
        val close: TextView? = dialog.getView(R.id.tv_close)
        val title: TextView? = dialog.getView(R.id.tv_pdf_title)
        tvLoading = dialog.getView(R.id.tv_loading)
        llLoading = dialog.getView(R.id.ll_loading)
        pb = dialog.getView(R.id.pb)
        llLoading?.visibility = View.VISIBLE
        tvLoading?.text = "加载中..."
        title?.text = mTitle
        // Reuse the cached file if present, otherwise download it
        if (targetFile.exists()) {
            logee("文件存在：路径：${targetFile.absolutePath}")
            mOriginalPath = targetFile.absolutePath
            // Builds the viewer on the UI thread after a 100 ms delay, through the container's
            // message queue.
            flContainer?.postDelayed(object : Runnable {
                override fun run() {
                    try {
                        localPDFViewPager = PDFViewPager(mContext, targetFile.absolutePath)
                        flContainer?.addView(localPDFViewPager)
                        llLoading?.visibility = View.GONE
                    } catch (e: IOException) {
                        // If the cached file cannot be opened, it is deleted and the path is
                        // cleared, so saving is refused until onSuccess records a fresh download.
                        AppFileUtil.delete(mContext, mOriginalPath)
                        mOriginalPath = ""
                        remotePDFViewPager = RemotePDFViewPager(
                            mContext,
                            mPdfUrl,
                            this@PrePdfDialog
                        )
                    }

                }
            }, 100)

        } else {
            // Passing this makes onSuccess, onFailure and onProgressUpdate receive this download's
            // results.
            remotePDFViewPager = RemotePDFViewPager(mContext, mPdfUrl, this)
        }

        download?.setOnClickListener {
            Toast.makeText(mContext, "文件开始下载...", Toast.LENGTH_LONG).show()
            llLoading?.visibility = View.VISIBLE
            tvLoading?.text = "文件下载中..."
            // mOriginalPath is only set by a readable cached file or by onSuccess, so saving stops
            // here before either has happened.
            if (TextUtils.isEmpty(mOriginalPath)) {
                Toast.makeText(mContext, "目标文件不存在", Toast.LENGTH_LONG).show()
                llLoading?.visibility = View.GONE
                return@setOnClickListener
            }
            // The copy runs on a background thread, and the UI is updated through runOnUiThread,
            // which needs mContext to be an Activity.
            thread {
                val targetName = if (TextUtils.isEmpty(mSavaName)) {
                    "${Environment.getExternalStorageDirectory()}/${mPdfUrl.substring(
                        mPdfUrl.lastIndexOf("/") + 1
                    )}"
                } else {
                    "${Environment.getExternalStorageDirectory()}/${mSavaName}"
                }
                AppFileUtil.copyFile(mContext, mOriginalPath, targetName)

                (mContext as Activity).runOnUiThread {
                    llLoading?.visibility = View.GONE
                    tvLoading?.text = "文件下载完成"
                    Toast.makeText(mContext, "文件已成功保存到${targetName}", Toast.LENGTH_LONG).show()
                }
            }
        }
        close?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Absolute path of the local PDF copy; an empty string means no copy is available yet.
     */
    var mOriginalPath = ""
    var mSavaName = ""
    var mPdfUrl = ""
    private var mTitle = ""
    private var adapter: PDFPagerAdapter? = null
    private var remotePDFViewPager: RemotePDFViewPager? = null
    private var localPDFViewPager: PDFViewPager? = null

    lateinit var mContext: Context

    /**
     * Only hides the loading view; nothing retries the download.
     */
    override fun onFailure(e: Exception?) {
        println("pdf->$e")
        llLoading?.visibility = View.GONE
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        println("pdf->$progress")
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        llLoading?.visibility = View.GONE
        // A null destination leaves the path empty, which keeps the save button disabled.
        mOriginalPath = destinationPath ?: ""
        println("pdf->$destinationPath")
        // The adapter is given the text after the last "/" of the URL as the file name.
        val name = url?.substring(url.lastIndexOf("/") + 1)
        adapter = PDFPagerAdapter(mContext, name)
        // The remote pager replaces any existing views in the container.
        if (remotePDFViewPager != null) {
            remotePDFViewPager?.adapter = adapter
            flContainer?.removeAllViews()
            flContainer?.addView(remotePDFViewPager)
        }
    }

}
