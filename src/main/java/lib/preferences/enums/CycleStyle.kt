/*
 * Lists the cycle styles, each paired with a lowercase string value.
 */
package lib.preferences.enums

enum class CycleStyle(val value: String){
    DAY("day"),
    WEEKEND("weekend"),
    HOLIDAY("holiday")
}
