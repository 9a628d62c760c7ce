// Stand-in for the app's backend: project orders and the upload token.
package server

fun orderRoutes(b: Backend) {
}
