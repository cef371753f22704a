/*
 * Groups optional layout settings, each of which may be null, and asks Moshi for an adapter to
 * read and write them.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class Presentation(
    val clippedval:Boolean?,
    val continuous:Boolean?,
    val fit:Fit?,
    val orientation:Orientation?,
    val overflow:Overflow?,
    val spread:Spread?,
    val layout:Layout?
)
