/*
 * Rewrites outgoing OkHttp requests onto a configured base URL and attaches signing headers before
 * passing them down the chain. intercept reads the internal req_auth header to pick a route. The
 * default and v2 routes add a timestamp, compute auth and sign values over the method, scheme and
 * host, path, body length and query, then append client=android. The download route passes the
 * request through untouched, and the weex route hands off to weexSignResponse, which signs the
 * query plus the JSON body fields instead. The only shared state is the stored time offset read
 * through ConfigPref.
 */
package com.telvovan.common.http.intercerpt

import android.text.TextUtils
import cn.obsarix.common_config.base.BaseApplication
import cn.obsarix.common_config.util.EncryptUtil
import cn.obsarix.common_config.util.PackageUtil
import cn.obsarix.common_config.util.logee
import com.telvovan.common.http.UrlConstainer
import com.telvovan.common.util.ConfigPref
import com.telvovan.common.util.SignUtil
import com.telvovan.common.util.TimeUtil
import com.telvovan.config.Constants
import java.nio.charset.Charset
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class UrlInterceptor : Interceptor {

    /**
     * Offset subtracted from the current time to form the timestamp parameter. It is persisted
     * through ConfigPref under PREF_TIME_INSTANCE and defaults to 0. For example, a current time
     * of 1000 and an offset of 30 give timestamp 970.
     */
    private var mTimeInstance: Long by ConfigPref(Constants.PREF_TIME_INSTANCE, 0L)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val oldHttpUrl = request.url()
        var newBaseHttpUrl = HttpUrl.parse(UrlConstainer.appBaseUrl)
        // Only the first req_auth value is examined. An absent or unrecognised value keeps the app
        // base URL and the non-v2 auth scheme.
        val flag = request.headers("req_auth")
        var isv2 = false
        // The "req_auth" header selects the target base url and signing scheme
        if (flag.isNotEmpty()){
            // Stripped so the routing marker is not forwarded on the default and v2 routes; the
            // download and weex branches return without using this builder.
            requestBuilder.removeHeader("req_auth")
            when(flag[0]){
                "upload" -> {
                    newBaseHttpUrl = HttpUrl.parse(UrlConstainer.uploadTokenUrl)
                }
                "v2" -> {
                    newBaseHttpUrl = HttpUrl.parse(UrlConstainer.v2AppBaseUrl)
                    isv2 = true
                }
                "download" -> {
                    // Sent exactly as received: no base URL change, timestamp, signature or extra
                    // headers.
                    return chain.proceed(request)
                }
                "weex" -> {
                    return weexSignResponse(request, HttpUrl.parse(UrlConstainer.weexUrl), chain)
                }
            }
        }

        val currentTimeInstance = TimeUtil.getCurrentTime() - mTimeInstance
        // The timestamp is added before the auth and sign strings are computed, so it is part of
        // the signed query. Only the scheme, host and port are replaced, and the original path is
        // kept. A base URL that fails to parse leaves port null, which throws NullPointerException
        // here.
        val newFullHttpUrl = oldHttpUrl.newBuilder()
                .addQueryParameter("timestamp", currentTimeInstance.toString())
                .scheme(newBaseHttpUrl?.scheme())
                .host(newBaseHttpUrl?.host())
                .port(newBaseHttpUrl?.port()?:throw NullPointerException())
                .build()

        val body = request.body()
        // Stays -1 when there is no body and is passed to the signers as is; a body can also
        // report -1 itself when its length is unknown.
        var contentLength = -1L
        if (body != null) {
            contentLength = body.contentLength()
        }

        // Scheme and host only; the port is not part of the signed host string.
        val host = "${newBaseHttpUrl?.scheme()}://${newBaseHttpUrl?.host()}"

        // v2 requests use v2GenerateAuth and all others use generateAuth, with identical
        // arguments. The sign header on this path is computed the same way for both.
        val authStr = if (isv2){
            SignUtil.v2GenerateAuth(request.method(),  host + newFullHttpUrl.encodedPath(), host, contentLength, newFullHttpUrl.encodedQuery())
        }else{
            SignUtil.generateAuth(request.method(), host + newFullHttpUrl.encodedPath(), host, contentLength, newFullHttpUrl.encodedQuery())
        }

        val signStr = SignUtil.generateSign(request.method(), host + newFullHttpUrl.encodedPath(), host, contentLength, newFullHttpUrl.encodedQuery())

        // client=android is appended after signing, so it is not covered by the auth or sign
        // values.
        val requestHttpUrl = newFullHttpUrl.newBuilder()
                .addQueryParameter("client", "android")
                .scheme(newBaseHttpUrl?.scheme())
                .host(newBaseHttpUrl?.host())
                .port(newBaseHttpUrl?.port()?:throw NullPointerException())
                .build()

        return chain.proceed(requestBuilder.addHeader("Accept", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("auth", authStr)
                .addHeader("sign", signStr)
                .addHeader("version", PackageUtil.getCurrentVersionName(BaseApplication.context))
                .url(requestHttpUrl)
                .build())
    }

    /**
     * Weex route: signs the original query plus the top-level fields of a JSON body and sends only
     * a sign header, with no timestamp, auth or version header. The path and query are kept while
     * the scheme, host and port come from weexUrl.
     */
    private fun weexSignResponse(request: Request?, newBaseHttpUrl: HttpUrl?, chain: Interceptor.Chain): Response {
        val oldHttpUrl = request?.url()
        var urlParams = oldHttpUrl?.encodedQuery()
        logee(this@UrlInterceptor, "urlParams:$urlParams")
        val body = request?.body()
        val buffer = Buffer()
        body?.writeTo(buffer)
        // Builds the string to sign: the encoded query first, then each body field as key=value,
        // all joined with &.
        val sb = StringBuffer()
        if (!TextUtils.isEmpty(urlParams)) {
            sb.append(urlParams)
        }
        // A request with no body (a GET) signs its query alone; a non-object body makes JSONObject throw.
        val requestBody = buffer.readString(Charset.forName("UTF-8"))
        logee(this@UrlInterceptor, "requestBody:$requestBody")
        val json = JSONObject(requestBody.ifEmpty { "{}" })
        val ite = json.keys()
        while (ite.hasNext()) {
            val key = ite.next()
            logee(this@UrlInterceptor, "key:" + key + " value:" + json.get(key))
            if (!TextUtils.isEmpty(sb)) {
                sb.append("&")
            }
            sb.append("$key=${json.get(key)}")
        }
        // Sign = md5(prefix + lower-case method + lower-case params + params length)
        val weexSign = sb.toString().toLowerCase().run {
            // Worked example: a POST with query a=1 and body {"B":"X"} yields a=1&B=X. That is
            // lower-cased to a=1&b=x, which has length 7, so the hashed text is the prefix, then
            // post, then a=1&b=x, then 7.
            val content = "www.weex.app.example${request?.method()?.toLowerCase()}${this}${this.length}"
            EncryptUtil.encryptMD5(content)
        }

        // The non-null assertions rely on intercept passing the chain's own request, which is
        // never null.
        val newFullHttpUrl = oldHttpUrl!!.newBuilder()
                .addQueryParameter("client", "android")
                .scheme(newBaseHttpUrl?.scheme())
                .host(newBaseHttpUrl?.host())
                .port(newBaseHttpUrl?.port() ?: throw NullPointerException())
                .build()
        return chain.proceed(request!!.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("sign", weexSign)
                .url(newFullHttpUrl)
                .build())
    }
}
