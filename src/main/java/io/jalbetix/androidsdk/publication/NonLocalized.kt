/*
 * Holds one plain string as a LocalizedString and asks Moshi for a matching adapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class NonLocalized(
    val value:String

):LocalizedString()
