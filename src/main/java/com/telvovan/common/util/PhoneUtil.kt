/*
 * Opens the dialer with the number pre-filled, and does nothing for a null or empty number.
 */
package com.telvovan.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object PhoneUtil {

    fun call(context: Context, phone: String?) {
        if (TextUtils.isEmpty(phone)) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phone"))
        // Lets the call start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

}
