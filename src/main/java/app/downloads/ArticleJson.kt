/*
 * Turns an Article into a JSONObject of article metadata, issue info, flattened text blocks, image
 * entries, tags and, when analytics is on, issue analytics profiles. Settings and services come
 * from the AppComponent singleton. Two Rx results are taken with blockingGet, so the calling
 * thread waits on both. Failures are logged, not thrown: a JSONException returns what was filled
 * so far, and a failure while loading profiles drops only the AnalyticProfiles key.
 */
package app.downloads

import android.annotation.SuppressLint
import android.text.TextUtils
import app.article5.Article
import app.api.ImageUrlProvider
import app.di2.AppComponent2 as AppComponent
import app.ui4.NetworkUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsProfile
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("StringFormatInvalid")
fun Article.toJson(): JSONObject {
    val article = this
    val appConfiguration = AppComponent
        .getInstance().appConfiguration
    val articleMeta = JSONObject()
    try {
        // Output key names differ from the property names (subtitle goes under Uid, displayName
        // under Id). displayName is also what identifies this article among its related articles
        // below.
        articleMeta.put("Uid", article.subtitle)
        articleMeta.put("Id", article.displayName)
        articleMeta.put("ArticleId", article.rootName)
        // Each optional block adds its key only when the block exists, and org.json's put also
        // drops the key when the block's text is null.
        article.summary?.let { articleMeta.put("Byline", it.text) }
        article.abstractBlock?.let { articleMeta.put("Subtitle", it.text) }
        article.subtitleBlock?.let { articleMeta.put("Copyright", it.text) }
        article.headline?.let { articleMeta.put("Annotation", it.text) }
        articleMeta.put("Rate", article.rating)
        articleMeta.put("PostsCount", article.commentCount)
        articleMeta.put("LikeItVotes", article.likes)
        articleMeta.put("HateItVotes", article.dislikes)
        articleMeta.put("CurrentUserVote", article.userVote)
        articleMeta.put("BookmarkId", article.legacyName)
        articleMeta.put("Page", article.page.number)
        articleMeta.put("PageName", article.page.pageName)
        articleMeta.put("Section", article.page.sectionName)
        articleMeta.put("Language", article.issue.language)
        articleMeta.put("OriginalLanguage", article.issue.language)
        articleMeta.put("isDetailed", 1)

        val issue = JSONObject()
        issue.put("Id", article.issue.id)
        issue.put("isRadioAvailable", if (article.issue.publication.isRadioSupported) 1 else 0)
        // With no masthead the value is null, and org.json removes the key instead of storing
        // null.
        issue.put("mid", article.issue.publication.masthead?.colorImageId)
        issue.put("Title", article.issue.title)

        articleMeta.put("Issue", issue)

        // Title is always written: a missing title or a null text both become an empty string.
        article.getTitle(true)?.let { articleMeta.put("Title", it.text ?: "") } ?: articleMeta.put("Title", "")

        // i counts lines across all related articles, so startBlockIdx is this article's first
        // line in Blocks. With A (3 lines) then this article (2 lines), startBlockIdx is 3, Blocks
        // holds 5 lines, and CurrentTextLength sums only the last 2.
        var startBlockIdx = 0
        var i = 0
        var currentTextLength = 0
        val blocks = JSONArray()

        for (art in article.getRelatedArticles(true, true)) {
            if (art.displayName == article.displayName && startBlockIdx == 0) startBlockIdx = i

            for (l in art.collectLines(false, false, true)) {
                val line: CharSequence = l
                blocks.put(line)
                if (art.displayName == article.displayName) {
                    currentTextLength += l.length
                }
                i++
            }
        }

        if (appConfiguration.appMode.showCopyright) {
            blocks.put(
                String.format(
                    AppComponent.getInstance().appContext.resources.getString(R.string.rss_copyright),
                    Calendar.getInstance().get(Calendar.YEAR)
                )
            )
        }

        articleMeta.put("Blocks", blocks)
        // Totals under 10 are reported as 0, so 7 becomes 0 while 10 stays 10.
        articleMeta.put("CurrentTextLength", if (currentTextLength < 10) 0 else currentTextLength)
        articleMeta.put("StartBlockIdx", startBlockIdx)

        val prevLink = article.prevLink
        // These keys are set only when the previous link resolves to an article that has a page.
        prevLink?.findArticle()?.page?.let {
            articleMeta.put("ContinuedFromPage", it.number)
            articleMeta.put("ContinuedFromPageName", it.pageName)
        }

        // The result is used only as a non-empty check. With no current service it is null,
        // TextUtils.isEmpty treats that as empty, and no images are added.
        val urlProvider = AppComponent.getInstance().serviceManager.currentService?.let { ImageUrlProvider.getThumbnailUrls(it).blockingGet() }
        val pictures = JSONArray()

        for ((index, region) in article.regions.withIndex()) {
            region.rect?.let { size ->
                val picture = JSONObject()
                if (NetworkUtils.isNetworkConnected() && !appConfiguration.appMode.isImagesDisabled && !TextUtils.isEmpty(urlProvider)) {
                    picture.put("Url", region.url)
                    // Ids are the 1-based index in regions, and regions without a rect still use
                    // up an index: for [rect, none, rect] the Ids are 1 and 3.
                    picture.put("Id", index + 1)
                    picture.put("Width", size.width)
                    picture.put("Height", size.height)
                    picture.put("Text", region.caption?.text ?: "")
                    picture.put("Byline", region.byline?.text ?: "")
                    pictures.put(picture)
                }
            }
        }
        articleMeta.put("Images", pictures)
        val tags = JSONArray()

        for (t in article.annotations) {
            val tag = JSONObject()
            tag.put("id", t.id)
            tag.put("displayName", t.name)
            tag.put("weight", t.weight)
            tags.put(tag)
        }

        val classification = JSONObject()
        classification.put("Tags", tags)
        articleMeta.put("Classification", classification)
    } catch (e: JSONException) {
        timber.log.Timber.e(e)
        // Returning here also skips the analytics profile step below.
        return articleMeta
    }

    try {
        // Any exception here, including one from blockingGet, is only logged. The object is then
        // returned without AnalyticProfiles, and the key is also left out when there are no
        // profiles.
        if (AppComponent.getInstance().appConfiguration.appBuild.analyticsEnabled) {
            val profiles = AppComponent.getInstance().profileProvider.get().profileManager
                .getIssueProfiles(article.issue)
                .blockingGet()

            if (!profiles.isEmpty()) {
                val profilesJson = JSONArray()
                for (p in profiles) {
                    val profileJson = p.toJson()
                    profilesJson.put(profileJson)
                }
                if (profilesJson.length() > 0) {
                    articleMeta.put("AnalyticProfiles", profilesJson)
                }
            }
        }
    } catch (ex: Exception) {
        timber.log.Timber.e(ex)
    }

    return articleMeta
}

/**
 * Returns true if any one of three holds: the service has a registered user, the OEM build allows
 * tracking, or the app mode allows it. A null service just falls through to the two config flags.
 */
fun isTrackingAllowed(service: Service?): Boolean {
    val appConfiguration = AppComponent.getInstance().appConfiguration

    return service?.isRegisteredUser() == true || appConfiguration.oemBuildParams.allowTracking || appConfiguration.appMode.isTrackingAllowed
}

/**
 * Writes the profile's id, type, tracker id and version. On a JSONException it returns the keys
 * written up to that point.
 */
fun AnalyticsProfile.toJson(): JSONObject {
    val p = this
    val profileMeta = JSONObject()
    try {
        profileMeta.put("Id", p.id)
        profileMeta.put("Type", p.type)
        profileMeta.put("TrackerId", p.trackerID)
        profileMeta.put("Version", p.version)
    } catch (e: JSONException) {
        timber.log.Timber.e(e)
    }

    return profileMeta
}
