package enums

enum class PoiType {
    Location,
    Advertiser
}
