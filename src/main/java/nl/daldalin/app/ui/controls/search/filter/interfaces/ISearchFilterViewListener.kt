/*
 * Callback contract that receives new distance and time filter value lists.
 */
package nl.daldalin.app.ui.controls.search.filter.interfaces

interface ISearchFilterViewListener  {
    fun distanceFilterChanged(values: List<Float>)
    fun timeFilterChanged(values: List<Float>)
}
