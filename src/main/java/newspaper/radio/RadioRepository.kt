/*
 * Supplies radio navigators in one of two ways: from a local library item through
 * RadioArticlesLoader, or from a get-newspaper-radio server request keyed by cid and date. Results
 * are held in one in-memory LinkedHashMap that has no eviction and no locking. Entries are written
 * only in doOnSuccess, so failed or empty loads are never cached. Every result, whether cached or
 * fresh, passes through RadioTransformer. A cached navigator is handed out as the same instance
 * each time, so saved reading state is applied to it again on each call.
 */
package newspaper.radio

import app.issue.ArticleGroup
import app.issue.Article
import app.issue.IssueNavigator
import app.issue.IssuePage
import app.library2.LibraryItem
import app.network.executor.PushClient
import app.network.request.DqFailure
import app.network.request.DqRequest
import app.network.request.DqSuccess
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.radio.net.NoArticlesForRadioException
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import app.radio.RadioMapper
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class RadioRepository(
    private val requestHelper: PushClient,
    private val mapper: RadioMapper
) {


    /**
     * Navigators are cached by issue id, or by cid and date when loaded by date; a null cid is looked up but never stored.
     */
    private val cache: MutableMap<String, IssueNavigator> = LinkedHashMap()

    fun loadIssue(issue: LibraryItem?, service: Service?): Single<IssueNavigator> {

        // A null issue looks up the null key.
        val cached: IssueNavigator? = cache[issue?.issueId]

        if (cached != null) return Single.just(cached).compose(RadioTransformer)

        // The loader runs once per subscription, on the computation scheduler.
        val loaded = SingleFromCallable(
            RadioArticlesLoader(
                issue,
                service
            )
        ).subscribeOn(io.reactivex.schedulers.Schedulers.computation())

        // The cache write runs only after the loader succeeds, and only for a non-null issue.
        return SingleDoOnSuccess(loaded) {
            if (issue != null) {
                cache[issue.issueId] = it
            }
        }.compose(RadioTransformer)

    }


    fun loadIssueByDate(
        cid: String?,
        date: Date?,
        service: Service?
    ): Single<IssueNavigator> {

        // With both cid and date present, the key is the cid, a bar, and the date formatted as
        // yyyy-MM-dd. With only the cid present, the key is the bare cid.
        val key: String? = if (cid == null || date == null) cid
            else cid + "|" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        val cached: IssueNavigator? = cache[key]

        if (cached != null) return Single.just(cached).compose(RadioTransformer)

        val request = PushClient.sendRequest(
            requestHelper,
            DqRequest(
                service?.toServiceConfig(),
                "get-newspaper-radio",
                if (date == null) "" else String.format(
                    "<cid>%s</cid><issueDate>%s</issueDate>",
                    cid,
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                )
            )
        )

        val mapped = SingleMap(request) { dqResponse ->
            val dr = dqResponse.response
            // Any non-success response is cast to DqFailure and its exception is rethrown, which
            // turns the Single into an error.
            if (dr !is DqSuccess) {
                throw (dr as DqFailure).exception
            }
            // Both arguments are checked only after the request has already returned.
            if (cid == null || date === null) {
                throw IllegalArgumentException("cid and date are required")
            }
            val xml = dr.xml
            val newspaper = mapper.catalog.findByCid(null, cid)

            var result: IssueNavigator = IssueNavigator()
            var issueNode = xml.child("issue");
            result.service = service

            // A non-numeric attribute value makes toInt throw NumberFormatException, which fails
            // the Single.
            val freePlayDuration = issueNode.getAttribute("free-play-duration").toInt()
            val freeArticles = issueNode.getAttribute("free-articles").toInt()
            val isVoteDisabled = "1" == issueNode.getAttribute("vote-disabled")

            // The title holds the page-image URL with two %s placeholders appended for height and
            // page, and they are left unformatted here.
            result.title = xml.child("page-image-url").text + "&height=%s&page=%s"


            // The same variable is reused for the pages node and then for the sections node.
            issueNode = xml.child("pages")
            run {
                for (pageNode in issueNode.children) {
                    val pageNumber =
                        pageNode.getAttribute("page-number").toInt()
                    val pageNumberText =
                        pageNode.getAttribute("page-number")
                    val name = pageNode.getAttribute("page-name")
                    val width = pageNode.getAttribute("page-width").toInt()
                    val height = pageNode.getAttribute("page-height").toInt()
                    // Pages are keyed by their numeric page number, so a repeated number replaces
                    // the earlier page.
                    result.articles.put(
                        pageNumber,
                        IssuePage(pageNumberText, name, width, height)
                    )
                }
            }
            issueNode = xml.child("sections")
            run {
                for (sectionNode in issueNode.children) {
                    val group: ArticleGroup
                    val articleNodes = sectionNode.child("articles").children
                    val articles: MutableList<Article> = ArrayList(articleNodes.size)
                    for (articleNode in articleNodes) {
                        articles.add(
                            Article(
                                articleNode,
                                newspaper,
                                date
                            )
                        )
                    }

                    val section = sectionNode.getAttribute("name")
                    group = ArticleGroup(section, articles)
                    // Sections without articles are left out of the navigator.
                    if (!articles.isEmpty()) {
                        result.sections.add(group)
                    }
                }
            }



            result
        }.observeOn(io.reactivex.schedulers.Schedulers.computation())

        // The article total is the sum of the article counts over all sections. When it is zero
        // the error is thrown before the cache write, so empty results are never stored.
        return SingleDoOnSuccess(mapped) { navigator ->
            val articlesCount =
                navigator.sections
                    .map { section -> section.articles }
                    .map { articles -> articles.size }
                    .sum()
            if (articlesCount == 0) {
                throw NoArticlesForRadioException()
            }
            // A null key, which means no cid was given, is never stored.
            if (key != null) {
                cache[key] = navigator
            }
        }.compose(RadioTransformer)
    }

}
