package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass
import io.jalbetix.androidsdk.publication.Locator

/***
 * Selected text information.
 */
@JsonClass(generateAdapter = true)
class SelectionInfo(
    val content: String,
    val rects: List<Rect>,
    val start: Locator,
    val end: Locator,
    val highlights: List<String>
) {

}
