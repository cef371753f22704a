package app.text

/**
 * Fills the placeholders of a template, such as "{cid}", from a map keyed by the placeholder;
 * a null value leaves an empty string and placeholders missing from the map stay as written.
 */
object TemplateFormatter {
    @JvmStatic
    fun format(template: String, params: Map<String, String?>): String {
        var result = template
        for ((key, value) in params) {
            result = result.replace(key, value ?: "")
        }
        return result
    }
}
