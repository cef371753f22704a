/*
 * Builds a flat article record in one of two ways: from the attributes of an XML node, or from an
 * app.article5.Article. Both constructors fill the same identifier, title, bounds, picture, audio,
 * page, section and logo fields, so callers can treat the two sources alike. The XML constructor
 * waits on masthead image loads through blockingGet, so it holds up the calling thread. The
 * article5 constructor keeps the source article in article5 and picks a primary picture from its
 * layout, images and regions.
 */
package app.issue

import android.annotation.SuppressLint
import android.graphics.Rect
import app.article5.ArticleImage
import app.article5.IntRect
import display.DisplayUtils
import logging.Logger
import app.ui4.AudioUrlBuilder
import xml.XmlNode
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import java.util.Date
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min

class Article {
    val articleId: String
    val articleKey: String
    val articleIdLong: String
    val title: String
    val bounds: IntRect
    val pictureUrl: String
    val pictureBounds: Rect?
    val regionId: String
    val issueDate: Date?
    val audioUrl: String
    val pageNumber: Int

    val sectionName: String
    val sectionId: String
    var caption: String? = null
    var whiteImageUrl: String? = null
    var colorImageUrl: String? = null
    /**
     * Null when built from XML; holds the source article when built through the article5
     * constructor.
     */
    val article5: app.article5.Article?

    constructor(xmlNode: XmlNode, issue: Issue?, issueDate: Date) {
        articleId = xmlNode.getAttribute("article-id")
        articleIdLong = xmlNode.getAttribute("article-id-long")
        articleKey = xmlNode.getAttribute("article-key")
        title = xmlNode.getAttribute("title")
        bounds = IntRect(xmlNode.getAttribute("article-x"), xmlNode.getAttribute("article-y"), xmlNode.getAttribute("article-width"), xmlNode.getAttribute("article-height"))
        audioUrl = xmlNode.getAttribute("article-audio-url")
        pictureUrl = xmlNode.getAttribute("picture-url") ?: ""
        val pictureWidth:String? = xmlNode.getAttribute("picture-width")
        val pictureHeight:String? = xmlNode.getAttribute("picture-height")
        // Set only when both picture attributes are present, anchored at the origin; for example,
        // 300 and 200 give Rect(0, 0, 300, 200), and toInt throws NumberFormatException on
        // non-numeric text.
        pictureBounds = if (pictureWidth != null && pictureHeight != null) {
            Rect(0, 0, pictureWidth.toInt(), pictureHeight.toInt())
        } else {
            null
        }
        xmlNode.getAttribute("user-vote").toInt()
        xmlNode.getAttribute("like-it-votes").toInt()
        xmlNode.getAttribute("hate-it-votes").toInt()
        pageNumber = xmlNode.getAttribute("page-number").toInt()

        regionId = xmlNode.getAttribute("article-id-long")

        sectionName = issue?.title ?: ""
        sectionId = issue?.cid ?: ""

        article5 = null


        issue?.masthead?.let { masthead ->
            val targetResolution = (24 * DisplayUtils.density).toInt()
            // blockingGet waits for each load, so this constructor does not return until both logo
            // URLs arrive.
            whiteImageUrl = MastheadInfo.MastheadImageLoader.loadImage(masthead.whiteImageId, targetResolution).blockingGet()
            colorImageUrl = MastheadInfo.MastheadImageLoader.loadImage(masthead.colorImageId, targetResolution).blockingGet()
        }

        this.issueDate = issueDate
    }

    @SuppressLint("CheckResult")
    constructor(baseUrl: String?, article: app.article5.Article) {
        // Uses the subtitle as articleId when present and falls back to longArticleId.
        articleId = article.subtitle ?: article.longArticleId
        articleKey = article.longArticleId
        articleIdLong = article.longArticleId
        title = article.getTitle(true)?.text ?: ""
        val bounds = article.getBounds(true)
        // Missing bounds give an all-zero rect; pictureBounds reuses the article's size rather
        // than a picture size.
        this.bounds = if (bounds != null) { IntRect(bounds.left, bounds.top, bounds.width(), bounds.height())
        } else { IntRect(0, 0, 0, 0) }
        pictureBounds = if (bounds != null) { Rect(0, 0, bounds.width(), bounds.height())
        } else { null }
        // A null baseUrl, a null result or any thrown exception leaves audioUrl empty; the
        // exception is logged.
        audioUrl = try {
            if (baseUrl != null) {
                AudioUrlBuilder.buildAudioUrl(baseUrl, articleId, article.languageIso, article.originalLanguageIso) ?: ""
            } else {
                ""
            }
        } catch (ex: Exception) {
            Logger.d(ex)
            ""
        }


        // A non-null layout becomes the picture directly, and the search below runs only without
        // it.
        var primaryImage = article.layout
        if (primaryImage == null) {
            val allImages: MutableList<ArticleImage> = LinkedList<ArticleImage>()
            article.images?.let { allImages.addAll(it) }
            // Images are added before regions, and the width test below is strict, so on a width
            // tie the earlier entry wins.
            allImages.addAll(article.regions)

            // Pick the widest image whose aspect ratio does not exceed 7:1
            var maxWidth = 0
            for (image in allImages) {
                val imageBounds: IntRect? = image.rect
                if (imageBounds != null) {
                    // Scale is long side over short side, e.g. 700x100 gives 7.0 and is kept,
                    // 800x100 gives 8.0 and is skipped.
                    val max = max(imageBounds.height, imageBounds.width)
                    val shortSide = min(imageBounds.height, imageBounds.width)
                    // A zero side gives a scale of 0, which the next check skips along with ratios
                    // above 7.
                    val scale = if ((max == 0) || (shortSide == 0)) {
                        0f
                    } else {
                        1f * max / shortSide
                    }
                    if (scale == 0f || scale > 7.0) {
                        continue
                    }
                    if (imageBounds.width > maxWidth) {
                        maxWidth = imageBounds.width
                        primaryImage = image
                    }
                }
            }

        }

        pictureUrl = primaryImage?.url ?: ""
        pageNumber = article.page?.number ?: 0
        regionId = article.regionId

        article5 = article


        val currentIssue = article.issue
        sectionName = currentIssue?.getTitle() ?: ""
        sectionId = currentIssue?.getCid() ?: ""
        // Only this constructor sets caption; the XML constructor leaves it null.
        caption = article.sectionName

        val targetResolution= (24 * DisplayUtils.density).toInt()
        // The dark logo fills whiteImageUrl and the light logo fills colorImageUrl, both at the
        // same density-scaled 24-pixel target.
        whiteImageUrl = currentIssue?.getDarkLogoUrl(targetResolution)
        colorImageUrl = currentIssue?.getLightLogoUrl(targetResolution)
        // Falls back to the article source's creation time when there is no issue; it can still
        // end up null.
        issueDate = if (currentIssue != null) currentIssue.getIssueDate() else article.articleSource?.created
    }
}
