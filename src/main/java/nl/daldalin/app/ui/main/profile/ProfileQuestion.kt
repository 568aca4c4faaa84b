package nl.daldalin.app.ui.main.profile

import nl.daldalin.app.ui.controls.sheets.SheetConfig

/**
 * One step of the finish-profile questionnaire: which profile field it fills and the options it
 * offers.
 */
data class ProfileQuestion(
    val id: ProfileQuestionId,
    val config: SheetConfig
) {
    enum class ProfileQuestionId {
        Theme,
        Style,
        Bike
    }
}
