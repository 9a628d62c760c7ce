/*
 * Receives JPush alias operation results and, after the base handling, logs the alias, sequence,
 * error code and tags; with a null message each part logs as null.
 */
package com.telvovan.common.receiver

import android.content.Context

import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import cn.obsarix.common_config.util.logee

/**
 * Describe: 极光MessageReceiver
 */
class MyJPushMessageReceiver : JPushMessageReceiver() {
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        logee("alias:" + jPushMessage?.alias + " sequence:" + jPushMessage?.sequence + " errorCode:" + jPushMessage?.errorCode
                + " tags:" + jPushMessage?.tags)
    }
}
