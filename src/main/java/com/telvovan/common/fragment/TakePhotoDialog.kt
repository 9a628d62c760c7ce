/*
 * Offers camera, album or cancel in a dialog at the bottom of the screen. Each choice closes the
 * dialog first and then passes the request to the TakePhoto given through setTakePhoto.
 */
package com.telvovan.common.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.obsarix.common_sdk.takephoto.core.TakePhoto

import com.telvovan.R

/**
 * Bottom dialog: take a picture with the camera, pick from the album, or cancel.
 */
class TakePhotoDialog : DialogFragment() {

    companion object {
        fun newInsatance(): TakePhotoDialog {
            return TakePhotoDialog()
        }
    }

    /**
     * Until setTakePhoto is called, the camera and album choices only close the dialog.
     */
    private var mTakePhoto: TakePhoto? = null
    private var mLimit = 1

    /** Crop is not offered: the picture is used as taken. limit is how many the album may pick (null: one). */
    fun setTakePhoto(takePhoto: TakePhoto, crop: Boolean, limit: Int?) {
        mTakePhoto = takePhoto
        mLimit = limit ?: 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists when onCreateView runs, so its window can be moved to the
        // bottom here.
        dialog.window?.setGravity(Gravity.BOTTOM)
        val root = inflater.inflate(R.layout.dialog_take_photo, container, false)
        root.findViewById<View>(R.id.tv_camera)?.setOnClickListener {
            dismiss()
            mTakePhoto?.onPickFromCapture()
        }
        root.findViewById<View>(R.id.tv_album)?.setOnClickListener {
            dismiss()
            // A limit above one asks for several pictures, so 9 calls onPickMultiple(9); a limit
            // of one or less picks a single picture.
            if (mLimit > 1) mTakePhoto?.onPickMultiple(mLimit) else mTakePhoto?.onPickFromGallery()
        }
        root.findViewById<View>(R.id.tv_cancel)?.setOnClickListener { dismiss() }
        return root
    }

    /**
     * Does nothing unless the context is an AppCompatActivity.
     */
    fun show(context: Context) {
        (context as? AppCompatActivity)?.let { show(it.supportFragmentManager, "take_photo_dialog") }
    }
}
