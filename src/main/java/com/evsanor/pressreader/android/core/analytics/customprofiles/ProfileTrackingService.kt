package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import app.article5.Article
import app.article5.Issue
import wt.o_2

/**
 * The stream results are deliberately ignored; errors go to the logger passed as the second
 * argument.
 */
@SuppressLint("CheckResult")
class ProfileTrackingService(context: Context) {
    private val profileManager = ProfileManager(context)

    /**
     * Sends "article.preview" to every tracker for the article, with the display name filling
     * "{articleId}".
     */
    fun trackArticlePreview(article: Article) {
        val trackers = getArticleProfileTrackers(article)
        trackers.q({ tracker ->
            tracker.trackEvent("article.preview", article.issue, "{articleId}" to article.displayName)
        },
        { e -> i00.a_2.a.d(e) }, bu.a_2.c, bu.a_2.d)
    }

    /**
     * Same as the preview, but sends "article.detailed".
     */
    fun trackArticleDetailed(article: Article) {
        val trackers = getArticleProfileTrackers(article)
        trackers.q(
            { tracker ->
                tracker.trackEvent(
                    "article.detailed",
                    article.issue,
                    "{articleId}" to article.displayName
                )
            },
            { e -> i00.a_2.a.d(e) },
            bu.a_2.c,
            bu.a_2.d
        )
    }

    /**
     * The page number fills "{page}", for example page 3 becomes "3".
     */
    fun trackPagePreview(page: Int, issue: Issue) {
        getIssueProfileTrackers(issue)
            .q(
                { tracker ->
                    tracker.trackEvent("pageview.preview", issue, "{page}" to page.toString())
                },
                { e -> i00.a_2.a.d(e) },
                bu.a_2.c,
                bu.a_2.d
            )
    }

    /**
     * Photo-based trackers come first; issue profiles are used only when there are no photos and
     * the issue has a profileId.
     */
    private fun getArticleProfileTrackers(article: Article): o_2<ProfileTracker> {
        val issue = article.issue
        val photos = article.photos

        return when {
            photos != null -> o_2.l(photos).j { profileManager.createArticleTrackers(it) }
            issue != null && issue.profileId != null -> getIssueProfileTrackers(issue)
            else -> iu.i_2.b as o_2<ProfileTracker>
        }
    }

    /**
     * Issue profiles are fetched, mapped to a list, then each profile id becomes trackers.
     */
    fun getIssueProfileTrackers(issue: Issue): o_2<ProfileTracker> {
        return profileManager.getIssueProfiles(issue)
            .E()
            .j(JsonMapper.LIST_MAPPER)
            .j { profileId -> profileManager.createIssueTrackers(profileId) }
    }

}
