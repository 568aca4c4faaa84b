/*
 * Declares an empty class with no members, state or behaviour.
 */
package nl.daldalin.app.ui.main.search.views

class MapView
