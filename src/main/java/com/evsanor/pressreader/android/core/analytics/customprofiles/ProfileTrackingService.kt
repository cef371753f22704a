/*
 * Sends article and page events to the analytics profiles tied to an article or issue. Each public
 * track method builds a stream of ProfileTracker instances, subscribes, and calls trackEvent with
 * its event name and one custom placeholder, logging stream errors through Timber. Trackers come
 * from the article's own profiles when present, otherwise from its issue's profiles via the
 * ProfileManager.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import app.article5.Article
import app.article5.Issue
import io.reactivex.Observable

@SuppressLint("CheckResult")
class ProfileTrackingService(context: Context) {
    val profileManager = ProfileManager(context)

    fun trackArticlePreview(article: Article) {
        val trackers = getArticleProfileTrackers(article)
        // Subscription handles are discarded; onComplete and onSubscribe get empty handlers.
        trackers.subscribe({ tracker ->
            tracker.trackEvent("article.preview", article.issue, "{articleId}" to article.displayName)
        },
        { e -> timber.log.Timber.e(e) }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
    }

    fun trackArticleDetailed(article: Article) {
        val trackers = getArticleProfileTrackers(article)
        trackers.subscribe(
            { tracker ->
                tracker.trackEvent(
                    "article.detailed",
                    article.issue,
                    "{articleId}" to article.displayName
                )
            },
            { e -> timber.log.Timber.e(e) },
            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer()
        )
    }

    /**
     * The page number is passed as text, so page 3 fills {page} with "3".
     */
    fun trackPagePreview(page: Int, issue: Issue) {
        getIssueProfileTrackers(issue)
            .subscribe(
                { tracker ->
                    tracker.trackEvent("pageview.preview", issue, "{page}" to page.toString())
                },
                { e -> timber.log.Timber.e(e) },
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            )
    }

    private fun getArticleProfileTrackers(article: Article): Observable<ProfileTracker> {
        val issue = article.issue
        val photos = article.analyticsProfiles

        // Article profiles win over issue profiles; an article with neither, or whose issue lacks
        // a profileId, yields an empty stream, so nothing is tracked.
        return when {
            photos != null -> Observable.fromIterable(photos).flatMap { profileManager.createArticleTrackers(it) }
            issue != null && issue.profileId != null -> getIssueProfileTrackers(issue)
            else -> io.reactivex.internal.operators.observable.ObservableEmpty.INSTANCE as Observable<ProfileTracker>
        }
    }

    fun getIssueProfileTrackers(issue: Issue): Observable<ProfileTracker> {
        // The issue's profile ids arrive as one collection, are flattened to single ids, and each
        // id is expanded into its trackers.
        return profileManager.getIssueProfiles(issue)
            .toObservable()
            .flatMapIterable { it }
            .flatMap { profileId -> profileManager.createIssueTrackers(profileId) }
    }

}
