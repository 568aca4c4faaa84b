package enums

enum class SearchDisplayMode {
    List,
    Map
}
