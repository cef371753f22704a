/*
 * Immutable error payload whose JSON form is handled by ErrorModelJsonAdapter.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorModel(
    val isError: Boolean,
    val message: String,
    val stack: String
)
