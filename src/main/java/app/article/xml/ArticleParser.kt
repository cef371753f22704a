/*
 * Builds an Article model from a JSON article payload, choosing one of two key schemes by whether
 * the payload has "Id". The capitalised branch reads keys directly and throws when an
 * unconditionally read key such as "Rate" is absent or "Blocks" is not an array. The lower-case
 * branch reads through JsonUtils helpers with defaults instead. Both branches end by calling
 * parseTags, parseLinks and, when a restrictions object exists, parseRestrictions, which write
 * tags, links and the comments flag onto the same Article.
 */
package app.article.xml

import app.article5.Article
import app.article5.ArticleImage
import app.article5.ArticleVideoItem
import app.article5.Issue
import app.article5.IssueSummary
import app.article5.LinkRel
import app.article5.Page
import app.article5.RelatedLink
import app.article5.Tag
import app.article5.TextBlock
import app.article5.ThumbnailInfo
import app.model.Comment
import json.JsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsProfile
import com.evsanor.pressreader.android.core.layout.ArticleSource

object ArticleParser {
    // Payloads with "Id" use capitalised keys; all others use the lower-case format.
    fun parseArticle(json: JsonObject): Article {
        // Each branch creates and returns its own Article, so nothing runs after the if/else.
        if (json.has("Id")) {
            val article = Article()
            article.id = json["Id"].asString
            article.displayName = json["ArticleId"].asString
            if (json.has("ArticleType")) {
                // isExpanded becomes true only for ArticleType exactly 1; without the key it keeps
                // the Article default.
                article.isExpanded = json["ArticleType"].asInt == 1
            }

            // Optional keys are skipped both when absent, where Gson's get returns null, and when
            // they hold JSON null.
            json["Title"]?.let {
                if (!it.isJsonNull) {
                    article.titleBlock = TextBlock(it)
                }
            }

            json["ArticleSource"]?.let {
                if (!it.isJsonNull) {
                    article.sourceUrl = it.asString
                }
            }

            json["Byline"]?.let {
                if (!it.isJsonNull) {
                    article.summaryBlock = TextBlock(it)
                }
            }

            json["Uid"]?.let {
                if (!it.isJsonNull) {
                    article.subtitle = it.asString
                }
            }

            json["Issue"]?.let {
                if (!it.isJsonNull) {
                    article.issue = Issue.parse(it.asJsonObject)
                }
            }

            // lines is always replaced here, and a non-array "Blocks" aborts the whole parse with
            // an exception, so every article from this branch has text blocks.
            article.lines = ArrayList()
            val blocks = json["Blocks"]
            if (blocks.isJsonArray) {
                for (block in blocks.asJsonArray) {
                    article.lines.add(TextBlock(block))
                }
            } else {
                throw RuntimeException("Article without text not supported!")
            }

            json["Videos"]?.let {
                if (it.isJsonArray) {
                    val videos = it.asJsonArray
                    // blocks and images are only replaced when "Videos" is an array; each video
                    // adds a ThumbnailInfo to blocks and an ArticleVideoItem wrapping it to
                    // images, so both lists line up by index.
                    article.blocks = ArrayList<Any>(videos.size())
                    article.images = ArrayList(videos.size())
                    for (item in videos) {
                        val thumb = ThumbnailInfo(item.asJsonObject)
                        article.blocks.add(thumb)
                        article.images.add(ArticleVideoItem(thumb))
                    }
                }
            }

            json["Images"]?.let {
                if (it.isJsonArray) {
                    for (item in it.asJsonArray) {
                        // Images are appended to the existing regions list rather than replacing
                        // it, and each keeps a back reference to its article.
                        val img = ArticleImage.ArticleImageFactory.create(item.asJsonObject)
                        img.article = article
                        article.regions.add(img)
                    }
                }
            }

            json["Subtitle"]?.let {
                if (!it.isJsonNull) {
                    article.abstractBlock = TextBlock(it)
                }
            }

            json["Annotation"]?.let {
                if (!it.isJsonNull) {
                    article.headlineBlock = TextBlock(it)
                }
            }

            json["Related"]?.let {
                if (!it.isJsonNull && it.isJsonArray) {
                    val related = it.asJsonArray
                    // An empty "Related" array leaves linkedItems and attachments as Article
                    // created them; a non-empty one fills linkedItems with one IssueSummary per
                    // entry.
                    if (related.size() > 0) {
                        article.linkedItems = ArrayList<Any>()
                        article.attachments = ArrayList<Any>()

                        for (i in 0 until related.size()) {
                            val item = related[i].asJsonObject
                            article.linkedItems.add(IssueSummary(item))
                        }
                    }
                }
            }

            json["SocialInfo"]?.let {
                if (it.isJsonObject) {
                    val bookmarks = it.asJsonObject["Bookmarks"]
                    if (bookmarks != null && bookmarks.isJsonArray) {
                        bookmarks.asJsonArray?.let {
                            // Each bookmark contributes only the Name of its first label, and
                            // bookmarks without labels contribute nothing; two bookmarks both
                            // labelled "Saved" give a set of one.
                            article.seenIds = HashSet<String>(it.size())
                            for (i in 0 until it.size()) {
                                val bx = it[i].asJsonObject
                                val labels = bx["Labels"]
                                if (labels != null && labels.isJsonArray) {
                                    labels.asJsonArray?.let {
                                        if (it.size() > 0) {
                                            val label = it[0]
                                            val labelx = label.asJsonObject
                                            article.seenIds.add(labelx["Name"].asString)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // These vote and count keys are read without checks, so a payload missing any of them
            // throws here.
            article.rating = json["Rate"].asDouble

            article.dislikes = json["HateItVotes"].asInt

            article.likes = json["LikeItVotes"].asInt

            article.userVote = json["CurrentUserVote"].asInt

            article.commentCount = json["PostsCount"].asInt

            if (json.has("BookmarkId") && !json["BookmarkId"].isJsonNull) {
                article.legacyName = json["BookmarkId"].asString
            }

            json["PageName"]?.let {
                if (!it.isJsonNull) {
                    // A page is only built when "PageName" is non-null; "Page" wins over
                    // "PageNumber" and "Section" over "SectionName", and with neither key the page
                    // keeps its default number or section.
                    article.page = Page()
                    article.page.pageName = it.asString

                    if (json.has("Page")) {
                        article.page.number = json["Page"].asInt
                    } else if (json.has("PageNumber")) {
                        article.page.number = json["PageNumber"].asInt
                    }

                    if (json.has("Section")) {
                        article.page.sectionName = json["Section"].asString
                    } else if (json.has("SectionName")) {
                        article.page.sectionName = json["SectionName"].asString
                    }
                }
            }

            // A cover page is only set for a positive "ContinuedFromPage"; a value of 0 leaves
            // cover untouched.
            if (json.has("ContinuedFromPage") && json["ContinuedFromPage"].asInt > 0) {
                article.cover = Page()
                article.cover.number = json["ContinuedFromPage"].asInt
                article.cover.pageName = json["ContinuedFromPageName"].asString
            }

            if (json.has("Language") && json["Language"].isJsonPrimitive) {
                article.language =
                    json["Language"].asString
                // originalLanguage defaults to language and is replaced below only when
                // "OriginalLanguage" is a primitive.
                article.originalLanguage = article.language
            }

            if (json.has("OriginalLanguage") && json["OriginalLanguage"].isJsonPrimitive) {
                article.originalLanguage =
                    json["OriginalLanguage"].asString
            }

            if (json.has("Source")) {
                // Gson maps "Source" onto ArticleSource by its field names, unlike the lower-case
                // branch, which calls ArticleSource.parse.
                article.articleSource = Gson().fromJson(
                    json["Source"],
                    ArticleSource::class.java
                )
            }

            if (json.has("Comment") && !json["Comment"].isJsonNull) {
                // Each post under Comment.Posts becomes a Comment in sections; when "Posts" is
                // missing, sections is left unchanged.
                val posts = json.getAsJsonObject("Comment")?.getAsJsonArray("Posts")
                if (posts != null) {
                    article.sections = ArrayList<Comment>(posts.size())
                    for (p in posts) {
                        article.sections.add(Comment(p.asJsonObject))
                    }
                }
            }

            if (json.has("AnalyticProfiles") && !json["AnalyticProfiles"].isJsonNull) {
                val profiles = json.getAsJsonArray("AnalyticProfiles")
                article.analyticsProfiles = ArrayList<AnalyticsProfile>(profiles.size())
                for (profile in profiles) {
                    article.analyticsProfiles.add(
                        AnalyticsProfile.AnalyticsProfileParser.parse(profile.asJsonObject)
                    )
                }
            }

            // "SimilarsCount" is also read without a check, and the dotted paths given to
            // parseTags and parseLinks are passed on as they are to JsonUtils.
            article.similarCount = json["SimilarsCount"].asInt
            parseTags(json, "Classification.Tags", article)
            parseLinks(json, "Links", article)

            json["Restrictions"]?.let {
                if (it.isJsonObject) {
                    parseRestrictions(it.asJsonObject, article)
                }
            }

            return article
        } else {
            val article = Article()
            // The lower-case "id" serves as id, display name and subtitle at once.
            val id = JsonUtils.getString(json, "id", null)
            article.displayName = id
            article.id = id
            article.subtitle = id
            article.sourceUrl = JsonUtils.getString(json, "ArticleSource", null)

            JsonUtils.getString(json, "title", null)?.let {
                article.titleBlock = TextBlock(it)
            }

            JsonUtils.getString(json, "author", null)?.let {
                article.summaryBlock = TextBlock(it)
            }

            JsonUtils.getString(json, "subtitle", null)?.let {
                article.abstractBlock = TextBlock(it)
            }

            val issue = JsonUtils.getObject(json, "issue")
            if (issue != null) {
                article.issue = Issue.parse(issue)
            }

            JsonUtils.getObject(json, "publication")?.let {
                article.articleSource = ArticleSource.parse(it)
            }

            // allImages maps image id to image so that paragraphs of type "image" can later attach
            // captions to the matching region.
            val allImages = HashMap<String?, ArticleImage>()
            JsonUtils.getArray(json, "images")?.let {
                for (e in it) {
                    val imageId = JsonUtils.getString(e, "id", null)
                    val img = ArticleImage.ArticleImageFactory.create(e.asJsonObject)
                    img.article = article
                    article.regions.add(img)
                    allImages[imageId] = img
                }
            }

            // All three lists start empty in this branch, so videos and text lines are appended to
            // fresh lists.
            article.lines = ArrayList()
            article.blocks = ArrayList<Any>()
            article.images = ArrayList()

            // parsed turns true whenever a "paragraphs" array exists, even an empty one.
            var parsed = false
            JsonUtils.getArray(json, "paragraphs")?.let {
                parsed = true
                for (e in it) {
                    val type = JsonUtils.getString(e, "type", null)
                    // Only "text" and "title" paragraphs become lines; "image" paragraphs only set
                    // a caption on an already parsed image, and other types are dropped.
                    if ("text" == type || "title" == type) {
                        article.lines.add(TextBlock(e))
                    } else if ("image" == type) {
                        val imageId = JsonUtils.getString(e, "imageId", null)
                        if (imageId != null) {
                            val image = allImages[imageId]
                            // A caption naming an image id that was not among "images" is ignored.
                            JsonUtils.getString(e, "caption", null)?.let {
                                if (image != null) {
                                    image.caption = TextBlock(it)
                                }
                            }
                        }
                    }
                }
            }

            // "shortContent" is a fallback used only when there were no paragraphs.
            JsonUtils.getString(json, "shortContent", null)?.let {
                if (!parsed) article.lines.add(TextBlock(it))
            }

            // isExpanded is true exactly when "paragraphs" was absent; a payload with only
            // "shortContent" gives one line and isExpanded true.
            article.isExpanded = !parsed

            JsonUtils.getArray(json, "videos")?.let {
                for (item in it) {
                    val thumb = ThumbnailInfo(item.asJsonObject)
                    article.blocks.add(thumb)
                    article.images.add(ArticleVideoItem(thumb))
                }
            }

            JsonUtils.getArray(json, "related")?.let {
                if (it.size() > 0) {
                    article.linkedItems = ArrayList<Any>()
                    article.attachments = ArrayList<Any>()

                    for (i in 0 until it.size()) {
                        val item = it[i].asJsonObject
                        article.linkedItems.add(IssueSummary(item))
                    }
                }
            }

            // With no "rate" element the rating is 0.0.
            article.rating = JsonUtils.getElement(json, "rate")?.asDouble ?: 0.0

            // Votes are only set when a "votes" object exists, with each missing count read as 0.
            JsonUtils.getObject(json, "votes")?.let {
                article.dislikes = JsonUtils.getInt(it, "dislikes", 0)
                article.likes = JsonUtils.getInt(it, "likes", 0)
                article.userVote = JsonUtils.getInt(it, "userVote", 0)
            }

            article.commentCount = JsonUtils.getInt(json, "comments.count", 0)
            // The page comes from the "page" object nested in the issue, not from the article's
            // top level.
            JsonUtils.getObject(issue, "page")?.let {
                article.page = Page()
                article.page.pageName = JsonUtils.getString(it, "name", null)
                article.page.number = JsonUtils.getInt(it, "number", 0)
            }

            article.language = JsonUtils.getString(json, "language", null)
            // originalLanguage falls back to language, so with only "language": "en" both language
            // and originalLanguage are "en".
            article.originalLanguage = JsonUtils.getString(json, "originalLanguage", article.language)

            JsonUtils.getArray(json, "analyticProfiles")?.let {
                article.analyticsProfiles = ArrayList<AnalyticsProfile>(it.size())
                for (p in it) {
                    article.analyticsProfiles.add(AnalyticsProfile.AnalyticsProfileParser.parse(p.asJsonObject))
                }
            }

            article.similarCount = JsonUtils.getInt(json, "similars.count", 0)
            parseTags(json, "classification.tags", article)
            parseLinks(json, "links", article)

            json["restrictions"]?.let {
                if (it.isJsonObject) {
                    parseRestrictions(it.asJsonObject, article)
                }
            }

            // An issue with no language takes it from originalLanguage, the original language or
            // else language.
            article.issue?.let {
                if (it.language == null && article.originalLanguage != null) {
                    it.language = article.originalLanguage
                }
            }

            // readMode is taken from "access", with 2 used when the key is absent.
            article.readMode = JsonUtils.getInt(json, "access", 2)
            return article
        }
    }

    /**
     * Sets article.extraRegions to a new list on every call, so a missing or empty array clears
     * any earlier links.
     */
    fun parseLinks(json: JsonObject, key: String, article: Article) {
        val links = ArrayList<RelatedLink>()

        JsonUtils.getArray(json, key)?.let {
            for (e in it) {
                if (e.isJsonObject) {
                    val j = e.asJsonObject
                    // Both capitalised and lower-case key names are passed to getFromKeys, with
                    // the fallback value as the second argument.
                    val rel = JsonUtils.getFromKeys(j, "Unknown", "Rel", "rel")
                    var link = LinkRel.Continuation
                    // Only a rel equal to LinkRel.Continuation's value maps to Continuation; any
                    // other value, including the "Unknown" fallback, maps to LinkRel.Unknown.
                    if (rel != link.value) {
                        link = LinkRel.Unknown
                    }

                    val href = JsonUtils.getFromKeys(j, "", "Href", "href")
                    val text = JsonUtils.getFromKeys(j, null, "Text", "text")
                    val linkType = JsonUtils.getFromKeys(j, null, "Type", "type")
                    val title = JsonUtils.getFromKeys(j, null, "Title", "title")
                    links.add(RelatedLink(href, text, link, linkType, title))
                }
            }
        }

        article.extraRegions = links
    }

    /**
     * Only article.flags.commentsDisabled is touched, and any other restriction keys are ignored.
     */
    fun parseRestrictions(json: JsonObject, article: Article) {
        // Lower-case payloads name the key "commentsDisabled".
        val commentsDisabled = json["CommentsDisabled"] ?: json["commentsDisabled"]
        // A missing or JSON-null "CommentsDisabled" leaves the flag as it is.
        if (commentsDisabled != null && !commentsDisabled.isJsonNull) {
            article.flags.commentsDisabled = commentsDisabled.asBoolean
        }
    }

    /**
     * Replaces article.annotations on every call, so a missing tag array leaves the article with
     * an empty tag list.
     */
    fun parseTags(obj: JsonObject, path: String, article: Article) {
        val result = ArrayList<Tag>()

        JsonUtils.getArray(obj, path)?.let {
            for (e in it) {
                if (e.isJsonObject) {
                    val j = e.asJsonObject
                    val id = JsonUtils.getIntFromKeys(j, 0, "id", "Id")
                    val text = JsonUtils.getFromKeys(j, null, "displayName", "DisplayName")

                    var weight = 0.0
                    // The first non-zero weight wins: {"weight":0,"Weight":2.5} gives 2.5, and if
                    // neither key holds a non-zero number the weight stays 0.0.
                    for (key in arrayOf("weight", "Weight")) {
                        weight = JsonUtils.getElement(j, key)?.asDouble ?: 0.0
                        if (weight != 0.0) {
                            break
                        }
                    }

                    // Entries with id 0 or no display name are dropped.
                    val tag = if (id != 0 && text != null) Tag(id, text, weight) else null
                    if (tag != null) {
                        result.add(tag)
                    }
                }
            }
        }

        article.annotations = result
    }
}
