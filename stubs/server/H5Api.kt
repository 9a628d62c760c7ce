// Stand-in for the app's backend: the H5 pages.
package server

fun h5Routes(b: Backend) {
}
