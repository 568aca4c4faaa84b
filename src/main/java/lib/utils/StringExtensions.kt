@file:JvmName("StringExtensions")

package lib.utils

/**
 * The text with its first character upper-cased, e.g. "maandag" gives "Maandag".
 */
val String.ucFirst: String
    get() = replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
