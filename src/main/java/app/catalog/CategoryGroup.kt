/*
 * Value holder for a titled, ordered group of newspaper ids; id isn't kept.
 */
package app.catalog

class CategoryGroup(
    id: String,
    val title: String,
    val order: Int,
    val newspaperCids: List<String>
)
