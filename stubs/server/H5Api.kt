// Stand-in for the app's backend: the H5 pages. The security-order H5 app is one page, h5/security.html beside this file
// (its routes #/securityList and #/securityDetail?id=..&token=.. stay in the browser); it calls the app through
// window.appBridge and takes the app's answers in the functions its script defines.
package server

import java.io.File

fun h5Routes(b: Backend) {
    b.route("GET", "h5app/") { Raw(File("stubs/server/h5/security.html").readBytes(), "text/html; charset=utf-8") }
}
