/*
 * Action run after social data loads for an article: it copies the presenter's socialState onto
 * the article and then shows the social info for that article, ids and callback.
 */
package app.article4;

import app.article5.Article;
import app.model.IssueCollection;
import io.reactivex.functions.Action;

import java.util.Set;

public final class ArticleLoadTask implements Action {
    public final Set ids;
    public final IssueCollection callback;
    public final Article article;
    public final ArticlePresenter presenter;

    @Override
    public final void run() {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        Set ids = this.ids;
        IssueCollection callback = this.callback;
        // The article is non-null here because ArticleLoadRunnable builds this task only in its
        // non-null branch.
        article.setSocialState(presenter.socialState);
        presenter.showSocialInfo(article, ids, callback, Boolean.FALSE);
    }

    public ArticleLoadTask(ArticlePresenter articlePresenter, Article article, Set set, IssueCollection issueCollection) {
        this.presenter = articlePresenter;
        this.article = article;
        this.ids = set;
        this.callback = issueCollection;
    }
}
