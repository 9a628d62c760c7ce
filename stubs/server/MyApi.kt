// Stand-in for the app's backend: the engineer's profile, wallet, settlement and messages.
package server

fun myRoutes(b: Backend) {
}
