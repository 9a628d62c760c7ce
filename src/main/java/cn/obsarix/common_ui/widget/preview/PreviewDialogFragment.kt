/*
 * Shows a list of image URLs in a full-screen pager, starting at a given index and with an
 * "n/total" counter. newInstance puts both values into the arguments bundle, which survives the
 * fragment being recreated. onCreateView reads them back, builds one ImageView per page as the
 * pager asks for it, and keeps the counter in step with the selected page.
 */
package cn.obsarix.common_ui.widget.preview

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.obsarix.common_config.util.GlideUtil
import com.telvovan.R

/**
 * Full-screen preview of images, paged, opened at the tapped one; a tap on an image closes it.
 */
class PreviewDialogFragment : DialogFragment() {

    companion object {
        private const val POSITION = "position"
        private const val IMAGES = "images"

        fun newInstance(position: Int, images: ArrayList<String>) = PreviewDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(POSITION, position)
                putStringArrayList(IMAGES, images)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is made, so that the full-screen theme applies to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_preview, container, false)
        val images = arguments?.getStringArrayList(IMAGES) ?: arrayListOf()
        val tvIndex = view.findViewById<TextView>(R.id.tv_index)!!
        val viewPager = view.findViewById<ViewPager>(R.id.vp_preview)!!
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // Each page's key is its own ImageView, so an identity check finds it.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(container.context)
                // A tap on any image closes the whole preview.
                GlideUtil.load(container.context, images[position], iv)
                iv.setOnClickListener { dismiss() }
                container.addView(iv)
                return iv
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tvIndex.text = "${position + 1}/${images.size}"
            }
        })
        // Missing arguments start the pager at the first image.
        val position = arguments?.getInt(POSITION) ?: 0
        viewPager.currentItem = position
        // Setting the pager to the page it is already on (0) fires no page-selected event, so the
        // counter is also set here; for example, index 2 of 5 reads 3/5.
        tvIndex.text = "${position + 1}/${images.size}"
        return view
    }

    fun show(context: Context) {
        // The context must be a FragmentActivity.
        show((context as FragmentActivity).supportFragmentManager, "preview_dialog")
    }
}
