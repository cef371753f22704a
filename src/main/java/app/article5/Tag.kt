/*
 * Immutable tag record pairing an id and a name with a weight.
 */
package app.article5

data class Tag(
    val id: Int,
    val name: String,
    val weight: Double
)
