// Stand-in for the app's backend: devices and parts.
package server

fun deviceRoutes(b: Backend) {
}
