package cn.obsarix.common_config.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads a url, file path or drawable id into an ImageView: plain, with rounded corners, or as a circle.
 * A placeholder or error id of 0 means none.
 */
object GlideUtil {

    fun load(context: Context, url: Any?, iv: ImageView) {
        Glide.with(context).load(url).into(iv)
    }

    fun loadRec(context: Context, url: Any?, iv: ImageView, radiusDp: Float, placeholder: Int = 0, error: Int = 0) {
        val options = RequestOptions().transforms(CenterCrop(), RoundedCorners(UiUtils.dp2px(context, radiusDp)))
        Glide.with(context).load(url).apply(options.placeholder(placeholder).error(error)).into(iv)
    }

    fun loadCircle(context: Context, url: Any?, iv: ImageView, placeholder: Int = 0, error: Int = 0) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error)).into(iv)
    }
}
