package utils

/**
 * Puts each value of [values] in place of its placeholder key ("{price}") wherever it occurs.
 */
fun String.replacePlaceholders(values: Map<String, String>): String =
    values.entries.fold(this) { text, (key, value) -> text.replace(key, value) }
