package app.article4;

import app.article5.Article;
import app.model.IssueCollection;
import disposables.DisposableGroup;
import functionsupport.FunctionDefaults;
import observers.CallbackObserver;
import observers.ObserverWrapper;
import operators.SingleCompletion;
import reactive.AsyncCompletion;
import reactive.AsyncValue;
import scheduling.UiSchedulers;

import java.util.Set;

/**
 * Loads social data for the article, or profile-only data when the article is null, and delivers
 * results on the main thread.
 */
public final class ArticleLoadRunnable implements Runnable {
    public final Article article;
    public final Set ids;
    public final IssueCollection callback;
    public final ArticlePresenter presenter;

    public ArticleLoadRunnable(ArticlePresenter articlePresenter, Article article, Set set, IssueCollection issueCollection) {
        this.presenter = articlePresenter;
        this.article = article;
        this.ids = set;
        this.callback = issueCollection;
    }

    @Override
    public final void run() {
        ArticlePresenter presenter = this.presenter;
        Article article = this.article;
        Set ids = this.ids;
        IssueCollection callback = this.callback;
        // With an article, both article and profile social data load together and are combined by
        // the zip function.
        if (article != null) {
            DisposableGroup disposables = presenter.disposables;
            AsyncValue request = AsyncValue.zip(
                    presenter.socialRepository.loadArticleSocial(presenter.readingContext, article.getArticleId()),
                    presenter.socialRepository.loadProfileSocial(presenter.readingContext),
                    new com.appsflyer.internal.c_2(presenter));
            // Only completion is observed here. The merged result reaches the presenter through
            // the zip function, not this observer.
            AsyncCompletion completion = new SingleCompletion<>(request).observeOn(UiSchedulers.mainThread());
            ArticleLoadTask task = new ArticleLoadTask(presenter, article, ids, callback);
            ObserverWrapper observer = new ObserverWrapper(task);
            completion.subscribe(observer);
            // Each observer is added to the presenter's group so the presenter can dispose it
            // together with the others.
            disposables.add(observer);
        } else {
            DisposableGroup disposables = presenter.disposables;
            AsyncValue request = presenter.socialRepository.loadProfileSocial(presenter.readingContext)
                    .observeOn(UiSchedulers.mainThread());
            ArticleJsonConsumer consumer = new ArticleJsonConsumer(presenter, ids, callback);
            // Errors here go to the default missing-error consumer, not to a logger.
            FunctionDefaults.MissingErrorConsumer onError = FunctionDefaults.MISSING_ERROR_CONSUMER;
            CallbackObserver observer = new CallbackObserver<>(consumer, onError);
            request.subscribe(observer);
            disposables.add(observer);
        }
    }
}
