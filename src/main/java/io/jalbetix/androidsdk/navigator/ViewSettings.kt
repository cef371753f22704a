/*
 * Holds optional navigator view settings; every field defaults to null, meaning the setting is
 * left unset, so callers pass only the values they want to apply.
 */
package io.jalbetix.androidsdk.navigator

data class ViewSettings(
    val columnGap: Int? = null,
    val maxColumnWidth: Int? = null,
    val minColumnWidth: Int? = null,
    val fontSize: Int? = null,
    val fontFamily: String? = null,
    val spreadMode: SpreadMode? = null,
    val readingMode: ReadingMode? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val textAlign: TextAlignment? = null,
    val hyphens: Hyphens? = null,
    val lineHeight: Double? = null,
    val advancedSettings: AdvancedSettings? = null,
    val defaultsOverride: DefaultsOverride? = null
)
