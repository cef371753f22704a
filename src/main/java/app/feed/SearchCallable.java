/*
 * Callable that runs a local full-text search for the SearchSource's query text and turns the hits
 * into feed items. Each row's issue id is looked up in the library, and the article is then found
 * in that issue's index by its UUID. Rows whose issue, index or article cannot be resolved are
 * dropped. The result is article items followed by a LoadMoreItem, or a single DividerItem when
 * nothing matched.
 */
package app.feed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.article5.Article;
import app.article5.IssueLayout;
import app.di2.AppComponent2;
import app.feed2.ArticleFeedItem;
import app.feed2.DividerItem;
import app.feed2.LoadMoreItem;
import app.library2.LibraryItem;
import app.search.SearchDatabase;
import search.AdvSearchQuery;

public final class SearchCallable implements Callable {
    public final SearchSource task;

    public SearchCallable(SearchSource task) {
        this.task = task;
    }

    @Override
    public Object call() {
        SearchSource task = this.task;
        task.hasMore = true;
        SearchDatabase provider = AppComponent2.getInstance().getSearchProvider();
        AdvSearchQuery params = task.getParams();
        // Quotes are doubled so the text stays inside the SQL string literal
        String text = String.valueOf(params.getText()).replace("'", "''");
        ArrayList<Article> articles = new ArrayList<>();
        // The escaped text is spliced into the MATCH expression, and the LIMIT clause caps results
        // at 1000 rows.
        for (HashMap<String, String> row : (ArrayList<HashMap<String, String>>) (ArrayList) provider.queryRows("SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH '"
                + text + "' LIMIT 1000", 1000)) {
            String articleId = row.get("article_id");
            String issueId = row.get("issue_id");
            LibraryItem item = AppComponent2.getInstance().getDalraVan().findItemById(issueId);
            if (item != null) {
                if (item.articleIndex == null) {
                    // The index is loaded once per library item and kept on it, so later rows from
                    // the same issue reuse it.
                    item.articleIndex = IssueLayout.load(item);
                }
                IssueLayout layout = item.articleIndex;
                if (layout != null) {
                    // UUID.fromString throws on a malformed article id, which ends the whole
                    // search with that exception.
                    UUID uuid = UUID.fromString(articleId);
                    Article article;
                    if (uuid == null) {
                        article = null;
                    } else {
                        // The lookup key is the UUID's canonical lowercase string, so ids that
                        // differ only in letter case still match.
                        article = layout.getArticlesUuidMap().get(String.valueOf(uuid));
                    }
                    if (article != null) {
                        articles.add(article);
                    }
                }
            }
        }
        ArrayList items = new ArrayList<>(articles.size());
        if (articles.isEmpty()) {
            items.add(new DividerItem());
        } else {
            for (Article article : articles) {
                items.add(new ArticleFeedItem(article));
            }
            items.add(new LoadMoreItem());
        }
        return items;
    }
}
