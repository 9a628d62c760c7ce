/*
 * Process-wide singleton holding one fixed string and a nullable, reassignable Toast slot.
 */
package cn.obsarix.common_config

import android.widget.Toast

object Constant {
    val USER_PREF_NAME = "user_sp"
    var toast: Toast? = null
}
