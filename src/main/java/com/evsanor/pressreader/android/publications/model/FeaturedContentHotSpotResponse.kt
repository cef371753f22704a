/*
 * One page of mixed featured items with optional paging counts; every field is nullable.
 */
package com.evsanor.pressreader.android.publications.model

data class FeaturedContentHotSpotResponse(
    val items: List<FeaturedContent>?,
    val meta: Meta?
) {
    data class Meta(
        val totalCount: Int?,
        val offset: Int?,
        val limit: Int?
    )
}
