/*
 * Menu option handler that dismisses the presenter first and then asks its action handler to show
 * the article given at construction against the presenter's content view.
 */
package app.article4;

import app.article5.Article;
import app.menu.MenuItem2;

public final class ArticleDeleteDialogListener implements MenuItem2.IndexListener {
    public final Article article;
    public final ArticlePresenter presenter;

    @Override
    public final void onSelected(int i) {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.getActionHandler().onShowView(article, presenter.getContentView());
    }

    public ArticleDeleteDialogListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }
}
