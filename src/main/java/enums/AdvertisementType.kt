package enums

enum class AdvertisementType {
    banner,
    fullscreen
}
