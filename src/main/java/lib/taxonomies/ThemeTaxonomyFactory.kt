package lib.taxonomies

import helpers.LanguageHelper

import models.routestack.team.RoutestackTaxonomyTerm
import models.routestack.team.RoutestackTeamTaxonomy

import nl.daldalin.app.MyApplication

/**
 * Turns the route-theme taxonomy of the team into themes, in the taxonomy's order. A term's label
 * is its text in the app's language, else the Dutch text, else any text it has. Terms without an
 * id or any text are left out.
 */
class ThemeTaxonomyFactory {
    fun createThemes(taxonomy: RoutestackTeamTaxonomy?): List<Theme> {
        val terms = taxonomy?.terms ?: return emptyList()
        val language = LanguageHelper(MyApplication.appContext).plainLocale

        return terms.mapNotNull { term ->
            val id = term?.id ?: return@mapNotNull null
            val label = labelFor(term, language) ?: return@mapNotNull null
            Theme(id, label)
        }
    }

    private fun labelFor(term: RoutestackTaxonomyTerm, language: String): String? {
        val value = term.value ?: return null
        val localized = when (language) {
            "en" -> value.en
            "de" -> value.de
            else -> value.nl
        }

        return listOf(localized, value.nl, value.en, value.de, value.fr).firstOrNull { !it.isNullOrBlank() }
    }
}
