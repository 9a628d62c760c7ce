/*
 * Builds and shows modal dialogs from layout resources through AlertDialog.Builder. Each helper
 * inflates a layout, writes strings into text views by id, wires the cancel and confirm views, and
 * then calls show(). A confirm tap calls the optional SimpleClickListener first and then dismisses
 * the dialog. A cancel tap only dismisses it. Click lambdas reach the dialog through
 * builder.dialog when the tap happens, which is after show() has run. Only showUploadDialog hands
 * the dialog back to the caller; every other helper keeps no reference.
 */
package com.telvovan.common.util

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView

import cn.obsarix.common_ui.dialog.AlertDialog

import com.telvovan.R

/**
 * 简单的Dialog的一些封装
 */
object SimpleDialogUtil {

    /**
     * Shows dialog_common with the given message. A null listener turns confirm into a plain
     * close, and cancel never notifies the listener.
     */
    fun confirmAndCancel(
        context: Context,
        message: String,
        simpleClickListener: SimpleClickListener?,
    ) {
        // The builder is held in a local so that the click lambdas below can reach builder.dialog
        // later.
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_common)
            .setText(R.id.tv_message, message)
            .setOnClickListener(R.id.tv_cancel) {
                builder.dialog.dismiss()
            }
            .setOnClickListener(R.id.tv_confirm) {
                // The listener runs while the dialog is still showing, because the dismiss call
                // follows it.
                simpleClickListener?.confirm()
                builder.dialog.dismiss()
            }
        builder.show()
    }

    /**
     * Same flow as the String overload, but the message is looked up once with
     * ResourceUtil.getString while the dialog is built.
     */
    fun confirmAndCancel(
        context: Context,
        stringId: Int,
        simpleClickListener: SimpleClickListener?,
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_common)
            .setText(R.id.tv_message, ResourceUtil.getString(stringId))
            .setOnClickListener(R.id.tv_cancel) {
                builder.dialog.dismiss()
            }
            .setOnClickListener(R.id.tv_confirm) {
                simpleClickListener?.confirm()
                builder.dialog.dismiss()
            }
        builder.show()
    }

    /**
     * The cancel and confirm strings replace whatever text dialog_common puts on those two views.
     * The click behaviour matches the other confirmAndCancel overloads.
     */
    fun confirmAndCancel(context: Context, message: String, cancel:String,confirm:String,simpleClickListener: SimpleClickListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_common)
                .setText(R.id.tv_cancel,cancel).setText(R.id.tv_confirm,confirm)
                .setText(R.id.tv_message, message)
                .setOnClickListener(R.id.tv_cancel) {
                    builder.dialog.dismiss()
                }
                .setOnClickListener(R.id.tv_confirm) {
                    simpleClickListener?.confirm()
                    builder.dialog.dismiss()
                }
        builder.show()
    }

    /**
     * A single-button tip with a title and a message. Its only button dismisses the dialog and
     * triggers no callback.
     */
    fun confirm(context: Context, title: String, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_single_tip)
                .setText(R.id.tv_message, message).setText(R.id.tv_title,title)
                .setOnClickListener(R.id.tv_confirm) {
                    builder.dialog.dismiss()
                }
        builder.show()
    }

    /**
     * A title-only variant that uses dialog_single_tip2. Its single button only dismisses.
     */
    fun confirm(context: Context, title: String) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_single_tip2)
                .setText(R.id.tv_title,title)
                .setOnClickListener(R.id.tv_confirm) {
                    builder.dialog.dismiss()
                }
        builder.show()
    }

    /**
     * Shows a dialog stretched to match its parent in both directions. The message is treated as
     * HTML for a WebView, not as plain text.
     */
    fun sop(context: Context, title: String, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_sop)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setText(R.id.tv_title,title)
                .setOnClickListener(R.id.tv_confirm) {
                    builder.dialog.dismiss()
                }
        builder.show()
        // The WebView is fetched only after show(). If getView returns null, the safe call skips
        // loading and the body stays empty. The HTML loads with a null base URL and a null history
        // URL.
        builder.dialog.getView<WebView>(R.id.tv_message)?.loadDataWithBaseURL(null,message,"text/html", "utf-8",null)
    }

    /**
     * Uses dialog_double_tip and fills both the title and the message, with the same confirm and
     * cancel behaviour as confirmAndCancel.
     */
    fun doubleBtnWithTip(context: Context, title: String, message: String, simpleClickListener: SimpleClickListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_double_tip)
                .setText(R.id.tv_message, message)
                .setText(R.id.tv_title,title)
                .setOnClickListener(R.id.tv_cancel) {
                    builder.dialog.dismiss()
                }
                .setOnClickListener(R.id.tv_confirm) {
                    simpleClickListener?.confirm()
                    builder.dialog.dismiss()
                }
        builder.show()
    }

    /**
     * Same as the four-argument doubleBtnWithTip, with caller-supplied labels for both buttons.
     */
    fun doubleBtnWithTip(context: Context, title: String, message: String, cancel:String,confirm:String,simpleClickListener: SimpleClickListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_double_tip)
                .setText(R.id.tv_cancel,cancel)
                .setText(R.id.tv_confirm,confirm)
                .setText(R.id.tv_message, message)
                .setText(R.id.tv_title,title)
                .setOnClickListener(R.id.tv_cancel) {
                    builder.dialog.dismiss()
                }
                .setOnClickListener(R.id.tv_confirm) {
                    simpleClickListener?.confirm()
                    builder.dialog.dismiss()
                }
        builder.show()
    }

    /**
     * Uses dialog_notification with the message. Confirm calls the listener and then dismisses;
     * cancel only dismisses.
     */
    fun notificationTip(context: Context, message: String, simpleClickListener: SimpleClickListener?) {
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_notification)
                .setText(R.id.tv_message, message)
                .setOnClickListener(R.id.tv_cancel) {
                    builder.dialog.dismiss()
                }
                .setOnClickListener(R.id.tv_confirm) {
                    simpleClickListener?.confirm()
                    builder.dialog.dismiss()
                }
        builder.show()
    }


    /**
     * Sets no text, so the dialog shows dialog_content_preview exactly as the layout defines it.
     */
    fun contentPreview(context: Context,simpleClickListener: SimpleClickListener?){
       val builder = AlertDialog.Builder(context)
       builder.setContentView(R.layout.dialog_content_preview)
                .setOnClickListener(R.id.tv_cancel) {
                    builder.dialog.dismiss()
                }
                .setOnClickListener(R.id.tv_confirm) {
                    simpleClickListener?.confirm()
                    builder.dialog.dismiss()
                }
        builder.show()

    }

    /**
     * Shows dialog_exam_tip unchanged. Its confirm view only dismisses.
     */
    fun examTip(context: Context){
        val builder = AlertDialog.Builder(context)
        builder.setContentView(R.layout.dialog_exam_tip)
                .setOnClickListener(R.id.tv_confirm){
                    builder.dialog.dismiss()
                }
        builder.show()
    }

    /**
     * The callback covers confirm taps only, so callers cannot observe a cancel.
     */
    interface SimpleClickListener {
        fun confirm()
    }

    /**
     * This dialog has no click handlers; it is returned so that the caller closes it when the upload
     * finishes.
     */
    fun showUploadDialog(context:Context,desc:String): AlertDialog {
        val builder = AlertDialog.Builder(context).setContentView(R.layout.layout_text_loading)
                .setText(R.id.tv_desc, desc)
        // create() is used here instead of the builder's show() so that the dialog object can be
        // returned.
        val dialog = builder.create()
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }

}
