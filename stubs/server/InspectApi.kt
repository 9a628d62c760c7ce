// Stand-in for the app's backend: inspection tasks (the v2 host).
package server

fun inspectRoutes(b: Backend) {
}
