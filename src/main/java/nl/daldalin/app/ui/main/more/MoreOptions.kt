/*
 * Lists the More menu actions, each with a fixed integer used as a menu row's tag.
 */
package nl.daldalin.app.ui.main.more

enum class MoreOptions(val value: Int) {
    MyRoutes(1),
    Premium(2),
    InputCode(3),
    RegisterLocation(4),
    MissingRouteSign(5),
    Support(6),
    Facebook(7),
    Twitter(8),
    Instagram(9),
    Preferences(10),
    Entrepreneurs(11),
    Logout(12),
    LanguageSelect(13),
    Youtube(14),
    Onboarding(15),
    FAQ(16),
    Login(17),
    Shimano(18),
    MijnDaldalin(19),
    SubscriptionSettings(20),
    Tester(22),
    Settings(21),
    SupportForm(23),
    ChatBot(24)
    ;

    companion object {
        /**
         * Looks up by value, not by position, so 22 finds Tester even though it is declared before
         * Settings (21); an unknown value such as 0 gives null.
         */
        fun fromInt(value: Int) = MoreOptions.values().firstOrNull { it.value == value }
    }
}
