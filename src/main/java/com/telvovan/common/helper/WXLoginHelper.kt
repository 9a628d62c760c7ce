package com.telvovan.common.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telvovan.R
import com.telvovan.common.http.UrlConstainer
import java.io.ByteArrayOutputStream

/**
 * WeChat: registers the app, asks for a sign-in code (answered in WXEntryActivity) and shares the recruitment
 * mini program page.
 */
object WXLoginHelper {
    /** The app's and the mini program's registration with WeChat. */
    private const val APP_ID = "wx_telvovan_app"
    private const val MINI_PROGRAM_ID = "gh_telvovan_recruit"
    private const val RECRUIT_PATH = "pages/recruit/detail?recruitId="

    private lateinit var api: IWXAPI

    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, true)
        api.registerApp(APP_ID)
    }

    fun getApi(): IWXAPI = api

    fun sendAuthReq() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "telvovan_bind"
        api.sendReq(req)
    }

    /** Shares the page at path, or the recruitment recruitId's page when no path is given. */
    fun shareMiniProgram(context: Context, recruitId: Int = 0, path: String = "") {
        val program = WXMiniProgramObject()
        program.webpageUrl = UrlConstainer.h5Url
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        program.userName = MINI_PROGRAM_ID
        program.path = if (path.isEmpty()) "$RECRUIT_PATH$recruitId" else path
        val msg = WXMediaMessage(program)
        msg.title = context.getString(R.string.app_name)
        val out = ByteArrayOutputStream()
        BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher1)?.compress(Bitmap.CompressFormat.PNG, 100, out)
        msg.thumbData = out.toByteArray()
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram${System.currentTimeMillis()}"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
