/*
 * Holds one page of article search hits, with their start offset and query.
 */
package com.evsanor.pressreader.android.publications.model

import app.feed2.FeedItem

data class ArticlesSearchResult(
        val items: List<FeedItem>?,
        val startOffset: Int,
        val query: String)
