// Stand-in for the app's backend: training projects, courses, lessons, exams and certificates.
package server

fun trainRoutes(b: Backend) {
}
