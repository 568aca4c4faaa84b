/*
 * Holds one menu entry's label, icon, tag, section and display flags.
 */
package objects

data class MenuItem @JvmOverloads constructor(var label: String?, var icon: Int, var tag: Int, var section: Int, var template: Boolean = false, var accessoireIcon: Int? = null)
