/*
 * Consumer that receives an ActionsConfig, closes the popup presenter's progress dialog and then
 * shows the restricted article at the captured anchor view, position and offset using that config.
 */
package app.article4;

import android.view.View;

import app.actions.ActionsConfig;
import app.article5.Article;
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;
import io.reactivex.functions.Consumer;

public final class ArticleLayoutConsumer implements Consumer {
    public final Article article;
    public final View anchorView;
    public final int position;
    /**
     * The only constructor sets this to false, so every instance passes false to
     * showRestrictedArticle.
     */
    public final boolean fetchLayout;
    public final ArticlePopupPresenter host;
    public final int offset;

    @Override
    public final void accept(Object obj) {
        ArticlePopupPresenter host = this.host;
        Article article = this.article;
        View anchorView = this.anchorView;
        int position = this.position;
        int offset = this.offset;
        boolean fetchLayout = this.fetchLayout;
        ActionsConfig config = (ActionsConfig) obj;
        // Dismissed first so the progress indicator is gone before the article popup appears.
        host.dismissProgressDialog();
        host.showRestrictedArticle(article, anchorView, position, offset, config, fetchLayout);
    }

    public ArticleLayoutConsumer(ArticlePopupPresenter articlePopupPresenter, Article article, View view, int i, int i2) {
        this.host = articlePopupPresenter;
        this.article = article;
        this.anchorView = view;
        this.position = i;
        this.offset = i2;
        this.fetchLayout = false;
    }
}
