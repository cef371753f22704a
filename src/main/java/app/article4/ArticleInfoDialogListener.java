/*
 * Menu option handler that dismisses the presenter and, when the presenter still has an activity,
 * opens an ArticleCopyDialog for the article given at construction.
 */
package app.article4;

import app.article5.Article;
import app.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.ArticleCopyDialog;

public final class ArticleInfoDialogListener implements MenuItem2.IndexListener {
    public final Article article;
    public final ArticlePresenter presenter;

    @Override
    public final void onSelected(int i) {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.dismiss();
        // With no activity there is nothing to host the dialog, so the choice ends after the
        // dismiss.
        if (presenter.getActivity() != null) {
            new ArticleCopyDialog(presenter.getActivity(), article).show();
        }
    }

    public ArticleInfoDialogListener(ArticlePresenter articlePresenter, Article article) {
        this.presenter = articlePresenter;
        this.article = article;
    }
}
