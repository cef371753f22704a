/*
 * Click listener that, on each click, calls the auth request's vote with the captured article, a
 * value of -1 and the shared CompositeDisposable, ignoring the clicked view.
 */
package app.reading.widgets;

import android.view.View;

import app.article5.Article;

public final class VoteDownClickListener implements View.OnClickListener {
    public final AuthRequest authRequest;
    public final Article article;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public VoteDownClickListener(AuthRequest authRequest, Article article, io.reactivex.disposables.CompositeDisposable disposables) {
        this.authRequest = authRequest;
        this.article = article;
        this.disposables = disposables;
    }

    @Override
    public final void onClick(View view) {
        authRequest.vote(article, -1, disposables);
    }
}
