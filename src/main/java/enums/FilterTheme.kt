/*
 * Names the theme filters, each carrying a Dutch label that serves as its display text and as the
 * basis of its translation key.
 */
package enums

import helpers.LanguageHelper

enum class FilterTheme(val value: String) {
    UNESCO("Werelderfgoed"),
    Molens("Molens"),
    Landelijk("Landelijk"),
    Cultureel("Cultureel"),
    Historisch("historisch"),
    Lekker("Lekker"),
    Natuurlijk("Natuurlijk"),
    Dorpen("Dorpen"),
    Kastelen("kastelen"),
    Familie("Familie"),
    Vogels("Vogels");

    override fun toString(): String {
        return if (value != "") value else super.toString()
    }

    fun toLocalizedString() : String
    {
        // The key is built from toString(), which gives the label, so UNESCO looks up
        // "enum_Werelderfgoed" and falls back to "Werelderfgoed" when no translation is found.
        return LanguageHelper.getStringByKey("enum_$this", this.toString())
    }
}
