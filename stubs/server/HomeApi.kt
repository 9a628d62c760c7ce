// Stand-in for the app's backend: the home page and recruitment.
package server

fun homeRoutes(b: Backend) {
}
