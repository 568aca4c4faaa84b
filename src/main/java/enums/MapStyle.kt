package enums

enum class MapStyle {
    Light,
    Dark
}
