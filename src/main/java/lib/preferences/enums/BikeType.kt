/*
 * Lists the supported bike types, each with a lowercase string value.
 */
package lib.preferences.enums

enum class BikeType(val value: String){
    REGULAR("regular"),
    EBIKE("e-bike"),
    GRAVELBIKE("gravelbike"),
}
