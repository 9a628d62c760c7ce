// Stand-in for the app's backend: the knowledge base.
package server

fun knowledgeRoutes(b: Backend) {
}
