/*
 * Points to a place in a publication: a required href plus optional type, title, location, text
 * and sizes.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Locator(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val locations: Location? = null,
    val text: Text? = null,
    val resourceSize: Int? = null,
    val publicationSize: Int? = null,
)
