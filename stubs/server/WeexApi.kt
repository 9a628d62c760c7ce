// Stand-in for the app's backend: Weex bundle configuration and bundle files.
package server

import com.google.gson.JsonObject
import java.security.MessageDigest

fun weexRoutes(b: Backend) {
    // The app's bundle list: each bundle's hash is the MD5 of its text now, its file URL RSA-encrypted for the app.
    b.route("POST", "api/config/getConfigByKey") { c ->
        if (b.db.getAsJsonObject("weexApps").get(c.s("appKey"))?.asString != c.s("appSecret")) throw Fail(403, "应用未授权")
        mapOf("list" to bundles(b).map { x ->
            val name = x.get("name").asString
            // Its file, served as it stands now from the state, also for a bundle added after start.
            b.route("GET", "bundles/$name.js") { Raw(x.get("text").asString.toByteArray(), "application/javascript; charset=utf-8") }
            mapOf("name" to name, "fileUrl" to b.rsa.encrypt(b.url + "bundles/$name.js"), "diffFileUrl" to "", "hash" to md5(x.get("text").asString),
                "minVersion" to x.get("minVersion").asString, "weexVersion" to x.get("weexVersion").asString)
        })
    }
}

private fun bundles(b: Backend): List<JsonObject> = b.list("weexBundles").map { it.asJsonObject }

fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
