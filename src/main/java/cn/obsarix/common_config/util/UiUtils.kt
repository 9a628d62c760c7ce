package cn.obsarix.common_config.util

import android.content.Context

object UiUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
