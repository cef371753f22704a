/*
 * Menu option handler that dismisses the presenter and then asks its action handler to open the
 * captured article in the newspaper view.
 */
package app.article4;

import app.article5.Article;
import app.menu.MenuItem2;

public final class ArticleMarkDialogListener implements MenuItem2.IndexListener {
    public final Article article;
    public final ArticlePresenter presenter;

    @Override
    public final void onSelected(int i) {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.getActionHandler().onOpenInNewspaperView(article);
    }

    public ArticleMarkDialogListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }
}
