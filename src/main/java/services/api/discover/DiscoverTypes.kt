/*
 * Maps each discover category to its key in the response's results object.
 */
package services.api.discover

enum class DiscoverTypes(val value: String) {
    New("new"), Popular("popular"), Premium("premium")
}
