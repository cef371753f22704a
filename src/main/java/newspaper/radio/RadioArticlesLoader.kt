/*
 * Builds a radio navigator from a library item's local layout. RadioRepository.loadIssue runs it
 * through SingleFromCallable on the computation scheduler. First, every layout page is recorded in
 * navigator.articles under its page number. Next, pages that hold articles are merged into
 * sections by section name, keeping the order in which names first appear. A navigator with no
 * sections, including one built for a null issue, makes call throw, which fails the Single.
 */
package newspaper.radio

import app.article5.IssueLayout
import app.article5.Page
import app.issue.ArticleGroup
import app.issue.Article
import app.issue.IssueNavigator
import app.issue.IssuePage
import app.library2.LibraryItem
import com.evsanor.pressreader.android.core.Service
import app.di2.AppComponent2
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Callable

internal class RadioArticlesLoader : Callable<IssueNavigator> {
    private val issue: LibraryItem?
    private val service: Service?

    constructor(issue: LibraryItem?, service: Service?) {
        this.issue = issue
        this.service = service
    }

    override fun call(): IssueNavigator? {
        // The layout is loaded at most once and stored back on the item, so later calls reuse it.
        if (issue != null && issue.articleIndex == null) {
            issue.articleIndex = IssueLayout.load(issue)
        }
        val navigator = IssueNavigator()
        navigator.subtitle = issue?.issueId
        navigator.service = service
        navigator.title = ""
        // A LinkedHashMap keeps sections in the order their names first appear across pages.
        val sections: MutableMap<String, ArticleGroup> = LinkedHashMap()

        if (issue != null) {
            val issueLayout = issue.articleIndex

            if (issueLayout != null) {
                val layoutPages = issueLayout.getPages(false)

                if (layoutPages != null) {
                    val pages = mutableListOf<Page>()
                    for (page in layoutPages) {

                        // Every page is recorded, including pages with no articles, so page sizes
                        // stay available for the whole issue.
                        navigator.articles.put(
                            page.number,
                            IssuePage(
                                page.number.toString(),
                                page.pageName,
                                page.bounds.width,
                                page.bounds.height
                            )
                        )
                        // Pages with null or empty article lists are not grouped.
                        if (!page.articles.isNullOrEmpty()) {
                            pages.add(page)
                        }
                    }

                    for (page in pages) {
                        val articleList: MutableList<Article> = ArrayList()
                        // The section is looked up once per page, before this page's articles are
                        // added. A page that opens a new section therefore sees null here.
                        val section = sections[page.sectionName]
                        val articleSize = page.articles.size
                        val articles = ArrayList<Article>(articleSize)
                        for (article in page.articles) {
                            val item = Article(
                                AppComponent2.getInstance().getAppConfiguration().oemBuildParams.baseUrl,
                                article
                            )
                            // Only articles of an already known section get its title
                            item.caption = section?.title
                            articles.add(item)
                        }
                        articleList.addAll(articles.toList())
                        if (articleList.size > 0) {
                            // The first page of a section creates its group, and later pages with
                            // the same section name extend that group.
                            if (section == null) {
                                sections.put(page.sectionName, ArticleGroup(page.sectionName, articleList))
                            } else section.articles.addAll(articleList)
                        }
                    }

                }
            }
        }
        navigator.sections.addAll(sections.values)
        // Failing here makes the Single emit an error instead of an empty navigator.
        if (navigator.sections.isEmpty()) {
            throw RuntimeException("No data")
        }
        return navigator
    }
}
