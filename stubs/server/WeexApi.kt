// Stand-in for the app's backend: Weex bundle configuration and bundle files.
package server

fun weexRoutes(b: Backend) {
}
