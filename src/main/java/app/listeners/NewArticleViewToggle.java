/*
 * Menu action that flips the new-article-view preference and recreates the reader screen. Before
 * recreating, it picks an article to return to: the view model's current article if it lies on the
 * current page, otherwise the current page's first article. That article's display name goes into
 * the static pendingArticleId, which outlives the recreate.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.List;

import app.config2.AppPreferences;
import app.purchase2.PrefsHelper;
import app.reader.ThemedPopupMenu;
import app.article5.Article;
import app.menu.MenuItem2;

public final class NewArticleViewToggle implements MenuItem2.IndexListener {

    @NonNull
    public final NewspaperView newspaperView;
    @NonNull
    public final ThemedPopupMenu popup;

    public NewArticleViewToggle(@NonNull NewspaperView newspaperView,
                                @NonNull ThemedPopupMenu popup) {
        this.newspaperView = newspaperView;
        this.popup = popup;
    }

    @Override
    public void onSelected(int index) {
        newspaperView.dismissAndRefresh(popup);
        AppPreferences settings = newspaperView.settings;
        boolean newArticleView = !settings.isNewArticleView();
        PrefsHelper.putBoolean(settings.prefs, "new_article_view", newArticleView);

        Article article = newspaperView.routerFragment.getViewModel().getCurrentArticle();

        // An article on another page, such as page 4 while priority is 7, is discarded in favour
        // of the current page's first article.
        if (article == null || article.page == null || article.page.number != newspaperView.issue.priority) {
            article = null;
        }
        if (article == null) {
            List<Article> articles = newspaperView.issue.articleIndex.getPage(newspaperView.issue.priority).articles;
            if (articles != null && !articles.isEmpty()) {
                article = articles.get(0);
            }
        }

        if (article != null) {
            // When the current page has no articles, pendingArticleId keeps its previous value.
            NewspaperView.pendingArticleId = article.getDisplayName();
        }
        newspaperView.recreate();
    }
}
