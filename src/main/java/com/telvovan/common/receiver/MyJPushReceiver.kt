/*
 * Handles JPush broadcasts by their action. Registration, custom message, rich push and connection
 * broadcasts are only logged. A received notification may vibrate and play a sound, then raises
 * the launcher badge count. An opened notification goes to toActivity, which picks a screen from
 * the notification's JSON extra. The last context is kept in mContext for the Weex page, and a
 * saved token is added to the security H5 link.
 */
package com.telvovan.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import cn.obsarix.common_config.util.UserPref

import com.telvovan.common.activity.web.SecurityH5Activity
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.SoundPoolUtil2
import com.telvovan.common.util.VibratorUtil
import com.telvovan.common.weex.util.WeexUtil
import com.telvovan.config.Constants
import com.telvovan.my.activity.SystemMessageDetailActivity
import com.telvovan.order.inspect.activity.InspectOrderDetailActivity
import com.telvovan.tool.activity.train.OnlineTrainingActivity

import me.leolin.shortcutbadger.ShortcutBadger

import org.json.JSONException
import org.json.JSONObject

/**
 * Describe: 极光接收器
 */
class MyJPushReceiver : BroadcastReceiver() {

    /**
     * Read under PREF_OLD_TOKEN with an empty default; only the type 2, ticketType 2 link appends
     * it.
     */
    private var mToken: String by UserPref(Constants.PREF_OLD_TOKEN, "")

    private var mContext: Context? = null

    companion object {
        private var TAG = "jiguang"
    }

    //消息类型1系统消息推送详情页,2：巡检工单（维修和巡检）详情页,3:维修课堂推送详情
    override fun onReceive(context: Context, intent: Intent) {
        // Kept in the field so toActivity can use it when it opens the Weex order page.
        mContext = context
        val bundle = intent.extras
        println(TAG + " " + bundle + " titile:" + bundle.getString("cn.jpush.android.TITLE") + " message:"
                + bundle.getString("cn.jpush.android.MESSAGE") + " extra:" + bundle.getString("cn.jpush.android.EXTRA"))
        if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
            val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
            Log.d(TAG, "[MyReceiver] 接收Registration Id : ${regId!!}")
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
                    + bundle!!.getString("cn.jpush.android.MESSAGE") + bundle.getString("cn.jpush.android.TITLE")
            )
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
            val extras = bundle.getString("cn.jpush.android.EXTRA")
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知")
            //震动
            // A notification with no extra, or one that is not JSON, still counts on the badge.
            val jsonObj = try { JSONObject(extras ?: "") } catch (e: JSONException) { JSONObject() }
            // Only a nested ext object can trigger the alert; the badge increment below runs
            // either way.
            val ext = jsonObj.optJSONObject("ext")
            if (ext != null) {
                // The alert fires only when progress is the string "1"; a missing progress reads
                // as an empty string and gives no alert.
                var progress = ext.optString("progress")
                //震动和播放提示音
                if ("1" == progress) {
                    VibratorUtil.shortVibrator(mContext) //短震动
                    SoundPoolUtil2.getInstance(mContext).play()
                }
            }
            // The count is held in shared Constants.pushCount, so it keeps growing across
            // broadcasts; for example, from 0, three notifications set the badge to 3.
            Constants.pushCount = Constants.pushCount + 1
            ShortcutBadger.applyCount(context, Constants.pushCount)
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知 " + bundle.getString("cn.jpush.android.EXTRA"))
            // The raw extra string is passed on; toActivity opens nothing when it is null or
            // empty.
            toActivity(context, bundle.getString("cn.jpush.android.EXTRA"))
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)
        } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
            val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
            Log.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
        }
    }

    /**
     * Parses extraInfo as JSON and dispatches on type: 1 opens a system message by msgId, 2 opens
     * a ticket page chosen by ticketType, and 3 opens online training by projectId.
     */
    private fun toActivity(context: Context, extraInfo: String?) {
        if (!TextUtils.isEmpty(extraInfo)) {
            // Non-empty text that is not valid JSON makes this constructor throw JSONException.
            val jsonObj = JSONObject(extraInfo)
            // A missing "type", a missing "ext" or a non-numeric id opens nothing, as unknown types do.
            when (jsonObj.optString("type")) {
                "1" -> {
                    val msgId = jsonObj.optJSONObject("ext")?.optString("msgId")?.toIntOrNull()
                    if (msgId != null) {
                        SystemMessageDetailActivity.start2(context, msgId)
                    }
                }
                "2" -> {
                    val obj = jsonObj.optJSONObject("ext") ?: return
                    val ticketId = obj.optString("ticketId")
                    val ticketType = obj.optString("ticketType")
                    // optString returns an empty string rather than null, so an absent or unlisted
                    // ticketType reaches the inner when and matches no branch.
                    if (ticketId.toIntOrNull() != null && ticketType != null) {
                        when (ticketType) {
                            "1" -> {
                                // The parameters are built as JSON text with both values unquoted;
                                // for example, ticketId 42 with type 1 gives
                                // {"ticketId":42,"ticketKind":1}.
                                WeexUtil.startWeexPage(mContext!!, WeexUtil.orderDetail,
                                        "{\"ticketId\":$ticketId,\"ticketKind\":$ticketType}", true)
                            }
                            "2" -> {
                                // For example, ticketId "42" gives h5AppUrl +
                                // "#/securityDetail?id=42&token=" + the saved token.
                                SecurityH5Activity.start2(context, UrlConstainer.h5AppUrl +
                                        "#/securityDetail?id=${ticketId.toInt()}" + "&token=$mToken")
                            }
                            "3" -> {
                                // toInt cannot fail here because the toIntOrNull check above
                                // already succeeded.
                                InspectOrderDetailActivity.start2(context, ticketId.toInt())
                            }
                        }
                    }
                }
                "3" -> {
                    val projectId = jsonObj.optJSONObject("ext")?.optString("projectId")?.toIntOrNull()
                    if (projectId != null) {
                        OnlineTrainingActivity.start2(context, projectId)
                    }
                }
            }
        }
    }

}
