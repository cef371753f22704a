package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

/**
 * The output keeps the input's order and size, one view per item. Empty content becomes a
 * placeholder so the slot is not lost.
 */
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    val result = ArrayList<HubItemView.FeaturedContent<out HubItem>>(size)
    for (item in this) {
        result.add(when (val content = item.content) {
            is FeaturedContent.Publication2 -> {
                HubItemView.FeaturedContentNewspaper(
                        HubItem.Newspaper(content.toNewspaper(),
                                isAdditional = true, isFeatured = true, isMetricsAllowed = true))
            }
            is FeaturedContent.Document2 -> {
                HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(content.toFeaturedDocument()))
            }
            is FeaturedContent.Empty -> HubItemView.FeaturedContentPlaceholder()
        })
    }
    return result
}

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    val result = ArrayList<HubItemView.Publication>(size)
    for (item in this) {
        result.add(HubItemView.Publication(item))
    }
    return result
}

/**
 * Builds a minimal Issue for display. If latestIssue or its first page is null, issueDate is null
 * and priority and hiddenCount are 0.
 */
fun FeaturedContent.Publication2.toNewspaper(): Issue {
    return Issue().apply {
        cid = this@toNewspaper.cid
        title = this@toNewspaper.displayName
        with(this@toNewspaper.latestIssue) {
            issueDate = this?.issueDate
            priority = this?.firstPage?.height ?: 0
            hiddenCount = this?.firstPage?.width ?: 0
        }
    }
}

fun FeaturedContent.Document2.toFeaturedDocument() = FeaturedDocument(this)
