/*
 * Checks two network rules. One is how UrlInterceptor rewrites an outgoing request; the other is
 * how BaseObserver sorts replies into success and failure. No request leaves the JVM: a last
 * interceptor captures what UrlInterceptor passes on and answers with an empty 200.
 */
package com.telvovan.common.http

import cn.obsarix.common_config.util.UserPref
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telvovan.common.http.intercerpt.UrlInterceptor
import com.telvovan.common.util.ConfigPref
import com.telvovan.config.Constants
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetRulesTest {

    /** The request as UrlInterceptor hands it on to the network. */
    private fun sent(request: Request): Request {
        var seen: Request? = null
        // The second interceptor runs after UrlInterceptor and never calls proceed, so it sees the
        // rewritten request and ends the chain.
        OkHttpClient.Builder().addInterceptor(UrlInterceptor()).addInterceptor { chain ->
            seen = chain.request()
            Response.Builder().request(seen!!).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                .body(ResponseBody.create(null, "")).build()
        }.build().newCall(request).execute()
        return seen!!
    }

    @Test
    fun interceptorPicksTheHostByReqAuthShiftsTheTimeAndSigns() {
        // These preferences drive the rewrite: the time offset, the v1 and v2 tokens and both base
        // URLs.
        var offset by ConfigPref(Constants.PREF_TIME_INSTANCE, 0L)
        var token by UserPref(Constants.PREF_TOKEN, "")
        var v2Token by UserPref(Constants.PREF_OLD_TOKEN, "")
        offset = 100_000L
        token = "t1"
        v2Token = "t2"
        UrlConstainer.appBaseUrl = "http://app.local:8081/"
        UrlConstainer.v2AppBaseUrl = "http://v2.local:8082/"

        // Without req_auth the request goes to appBaseUrl's host and port. It carries an auth
        // header starting with the first token and a 32-character sign. Its timestamp is the clock
        // minus the offset, so with 100000 ms the shift must fall between 100000 and 105000,
        // leaving five seconds for the call.
        val v1 = sent(Request.Builder().url("http://api.test.example/nretail/a?x=1").build())
        assertEquals("app.local:8081", "${v1.url().host()}:${v1.url().port()}")
        assertTrue(v1.header("auth")!!.startsWith("t1 "))
        assertEquals(32, v1.header("sign")!!.length)
        val shift = System.currentTimeMillis() - v1.url().queryParameter("timestamp")!!.toLong()
        assertTrue(shift in 100_000L..105_000L)
        assertEquals("android", v1.url().queryParameter("client"))

        // req_auth v2 sends the request to the v2 host with the second token, and the header
        // itself is stripped before sending.
        val v2 = sent(Request.Builder().url("http://api.test.example/nretail/b").header("req_auth", "v2").build())
        assertEquals("v2.local:8082/nretail/b", "${v2.url().host()}:${v2.url().port()}${v2.url().encodedPath()}")
        assertTrue(v2.header("auth")!!.startsWith("t2 "))
        assertNull(v2.header("req_auth"))
    }

    @Test
    fun baseObserverJudgesTheReply() {
        val got = ArrayList<String>()
        val observer = object : BaseObserver<String>() {
            override fun success(data: String?) { got.add("success $data") }
            override fun fail(e: CustomException) { got.add("fail ${e.code} ${e.msg}"); super.fail(e) }
        }
        val type = object : TypeToken<BaseBean<String>>() {}.type
        // Code 200 goes to success with its data, and code 1003 goes to fail with its code and
        // message. An IOException becomes code -1 with the network-failure message, which the
        // super call shows as a toast.
        observer.onNext(Gson().fromJson("""{"code":200,"message":"ok","data":"d"}""", type))
        observer.onNext(Gson().fromJson("""{"code":1003,"message":"验证码错误"}""", type))
        observer.onError(IOException("no route"))
        assertEquals(listOf("success d", "fail 1003 验证码错误", "fail -1 网络连接失败，请检查网络"), got)
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast())
    }
}
