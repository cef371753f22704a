/*
 * Menu option handler that dismisses the presenter and then opens comments for the captured
 * article, passing a new, default-constructed Comment.
 */
package app.article4;

import app.article5.Article;
import app.menu.MenuItem2;

public final class ArticleShareDialogListener implements MenuItem2.IndexListener {
    public final Article article;
    public final ArticlePresenter presenter;

    @Override
    public final void onSelected(int i) {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.showComments(article, new app.model.Comment());
    }

    public ArticleShareDialogListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }
}
