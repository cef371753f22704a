package app.extensions

import java.util.Locale

/**
 * The resource name a configured title stands for: "More Settings" names R.string.more_settings.
 */
fun String.toResourceName(): String =
    trim().lowercase(Locale.ROOT).replace(Regex("[^a-z0-9_]+"), "_")
