/*
 * One page of recommended items, each a publication, with optional paging counts.
 */
package com.evsanor.pressreader.android.publications.model

data class FeaturedContentRecommendedResponse (
    val items: List<FeaturedContent.FeaturedContentPublication>?,
    val meta: Meta?
) {
    data class Meta(
        val totalCount: Int?,
        val offset: Int?,
        val limit: Int?
    )
}
