/*
 * Runnable that loads social data for the presenter and shows it once loaded. With an article it
 * zips the article's and the profile's social requests and, after both succeed, hands off to
 * ArticleLoadTask on the main thread; without one it loads only the profile data for
 * ArticleJsonConsumer. Each subscription joins the presenter's CompositeDisposable, so disposing
 * that cancels pending work.
 */
package app.article4;

import app.article5.Article;
import app.model.IssueCollection;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Set;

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
        if (article != null) {
            CompositeDisposable disposables = presenter.disposables;
            // Zip emits only when both requests succeed; if either fails, the task below never
            // runs.
            Single request = Single.zip(
                    presenter.socialRepository.loadArticleSocial(presenter.readingContext, article.getArticleId()),
                    presenter.socialRepository.loadProfileSocial(presenter.readingContext),
                    new com.appsflyer.internal.c_2(presenter));
            // As a Completable the zipped value is dropped, so ArticleLoadTask reads
            // presenter.socialState instead of receiving a result.
            Completable completion = new CompletableFromSingle<>(request).observeOn(AndroidSchedulers.mainThread());
            ArticleLoadTask task = new ArticleLoadTask(presenter, article, ids, callback);
            // Given only an Action, this observer sends errors to RxJava's global error handler
            // rather than to the task.
            CallbackCompletableObserver observer = new CallbackCompletableObserver(task);
            completion.subscribe(observer);
            // If the composite is already disposed, add disposes this observer at once.
            disposables.add(observer);
        } else {
            CompositeDisposable disposables = presenter.disposables;
            Single request = presenter.socialRepository.loadProfileSocial(presenter.readingContext)
                    .observeOn(AndroidSchedulers.mainThread());
            ArticleJsonConsumer consumer = new ArticleJsonConsumer(presenter, ids, callback);
            // With this handler a failed profile request goes to RxJava's global error handler.
            io.reactivex.functions.Consumer onError = Functions.ON_ERROR_MISSING;
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumer, onError);
            request.subscribe(observer);
            disposables.add(observer);
        }
    }
}
