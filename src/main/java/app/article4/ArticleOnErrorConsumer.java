/*
 * Rx error consumer for a failed request tied to one article. It logs the throwable, closes the
 * presenter's progress dialog, and then shows the article through the presenter's unrestricted
 * path, using the view, x and y coordinates and animation flag captured in the constructor.
 */
package app.article4;

import android.view.View;

import app.article5.Article;
import logging.Logger;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

import java.util.Objects;

    public final class ArticleOnErrorConsumer implements io.reactivex.functions.Consumer {

        public final ArticlePopupPresenter presenter;

        public final Article article;

        public final View view;

        public final int x;

        public final int y;

        public final boolean animated;

    @Override
    public final void accept(Object obj) {
        ArticlePopupPresenter presenter = this.presenter;
        Article article = this.article;
        View view = this.view;
        int x = this.x;
        int y = this.y;
        boolean animated = this.animated;
        // The consumer is used for errors, so the value is cast to Throwable; any other type
        // throws ClassCastException.
        Throwable throwable = (Throwable) obj;
        Objects.requireNonNull(presenter);
        Logger.log(throwable);
        // The progress dialog is closed before the article is shown.
        presenter.dismissProgressDialog();
        presenter.showArticleWithoutRestrictions(article, view, x, y, animated);
    }

        public ArticleOnErrorConsumer(ArticlePopupPresenter presenter, Article article, View view, int x, int y, boolean animated) {
            this.presenter = presenter;
            this.article = article;
            this.view = view;
            this.x = x;
            this.y = y;
            this.animated = animated;
        }
    }
